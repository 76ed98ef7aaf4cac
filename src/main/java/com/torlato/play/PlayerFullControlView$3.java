package com.torlato.play;

class PlayerFullControlView$3
  implements StringItemSelectListener
{
  final PlayerFullControlView controlView;
  final StringItemSelectListener listener;
  
  PlayerFullControlView$3(PlayerFullControlView paramPlayerFullControlView, StringItemSelectListener paramStringItemSelectListener)
  {
    this.controlView = paramPlayerFullControlView;
    this.listener = paramStringItemSelectListener;
  }
  
  @Override
  public void onItemSelected(String paramString, int paramInt)
  {
    // The popup is hidden before forwarding, and unlike the item selection wrapper, no text is
    // set. A null listener is skipped.
    this.controlView.popupController.hide();
    if (this.listener != null) {
      this.listener.onItemSelected(paramString, paramInt);
    }
  }
}
