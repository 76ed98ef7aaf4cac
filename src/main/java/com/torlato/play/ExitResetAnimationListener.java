/*
 * Listens to an animation and acts only when it ends, asking the held control view to play its
 * exit animation with false and null; start and repeat callbacks do nothing.
 */
package com.torlato.play;

import android.view.animation.Animation;

class ExitResetAnimationListener
  implements Animation.AnimationListener
{
  final PlayerFullControlView controlView;
  
  ExitResetAnimationListener(PlayerFullControlView controlView)
  {
    this.controlView = controlView;
  }
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.controlView.playExitAnimation(false, null);
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
