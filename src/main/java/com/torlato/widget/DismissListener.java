/*
 * Single-method callback with no arguments, signalled through onDismiss.
 */
package com.torlato.widget;

public interface DismissListener {

  void onDismiss();
}
