package com.torlato.play;

class PlayerFullControlView$2
  implements ItemSelectionListener
{
  final PlayerFullControlView controlView;
  final ItemSelectionListener listener;
  
  PlayerFullControlView$2(PlayerFullControlView paramPlayerFullControlView, ItemSelectionListener paramItemSelectionListener)
  {
    this.controlView = paramPlayerFullControlView;
    this.listener = paramItemSelectionListener;
  }
  
  /**
   * A null listener is allowed; selection then only updates the view.
   */
  @Override
  public void onItemSelected(String paramString, int paramInt)
  {
    // The chosen text is shown and the popup hidden before the wrapped listener runs, so the view
    // updates even when no listener was given.
    this.controlView.selectedText.setText(paramString);
    this.controlView.popupController.hide();
    if (this.listener != null) {
      this.listener.onItemSelected(paramString, paramInt);
    }
  }
}
