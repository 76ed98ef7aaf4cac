/*
 * Callback MovieDetailWidget invokes when its btn_share view is clicked.
 */
package com.torlato.widget;

public interface MovieVRListener {
  void onVrClick();
}
