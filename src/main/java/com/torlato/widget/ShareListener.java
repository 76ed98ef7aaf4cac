/*
 * Callback MovieDetailWidget invokes when its share icon is clicked.
 */
package com.torlato.widget;

public interface ShareListener {
  void onShare();
}
