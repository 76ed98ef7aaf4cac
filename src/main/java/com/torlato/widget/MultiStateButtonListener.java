/*
 * Receives select and deselect events, each passing the MultiStateButton concerned.
 */
package com.torlato.widget;

public interface MultiStateButtonListener {
  void onButtonSelected(MultiStateButton v);

  void onButtonDeselected(MultiStateButton v);
}
