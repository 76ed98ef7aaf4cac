/*
 * MovieDetailWidget calls this with true when showInput makes the input box visible.
 */
package com.torlato.widget;

public interface InputBoxListener {
  void onInputVisibilityChanged(Boolean isVisible);
}
