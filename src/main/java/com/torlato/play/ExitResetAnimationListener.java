package com.torlato.play;

import android.view.animation.Animation;

/**
 * Listener whose only work is at animation end, when it calls playExitAnimation with false and
 * null; start and repeat events are ignored.
 */
class ExitResetAnimationListener
  implements Animation.AnimationListener
{
  final PlayerFullControlView controlView;
  
  ExitResetAnimationListener(PlayerFullControlView paramPlayerFullControlView)
  {
    this.controlView = paramPlayerFullControlView;
  }
  
  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.controlView.playExitAnimation(false, null);
  }
  
  @Override
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  @Override
  public void onAnimationStart(Animation paramAnimation) {}
}
