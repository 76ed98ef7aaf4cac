/*
 * Handles taps on the more-comments footer. Over 300 ms the detail panel slides out left by one
 * screen width while the comment panel slides in from the right. The comment panel is also
 * inserted into panelContainer.
 */
package com.torlato.widget;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.torlato.utils.DisplayUtils;

final class ShowPanelClickListener implements View.OnClickListener {
  private final MovieDetailWidget widget;

  ShowPanelClickListener(MovieDetailWidget widget) {
    this.widget = widget;
  }

  @Override
  public void onClick(View view) {
    this.widget.commentPanel.setClickable(true);
    TranslateAnimation enterAnimation = new TranslateAnimation(DisplayUtils.getScreenWidth(this.widget.context), 0.0F, 0.0F, 0.0F);
    enterAnimation.setDuration(300L);
    enterAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    TranslateAnimation exitAnimation = new TranslateAnimation(0.0F, -DisplayUtils.getScreenWidth(this.widget.context), 0.0F, 0.0F);
    exitAnimation.setDuration(300L);
    exitAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    this.widget.detailPanel.startAnimation(exitAnimation);
    this.widget.commentPanel.startAnimation(enterAnimation);
    // Index 1 places the panel after the container's first child; MovieDetailWidget.onClose
    // removes that same index.
    this.widget.panelContainer.addView(this.widget.commentPanel, 1);
  }
}
