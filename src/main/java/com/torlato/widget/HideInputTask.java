/*
 * Runnable that calls MovieDetailWidget.hideInput; KeyboardStateListener posts it with a delay.
 */
package com.torlato.widget;

final class HideInputTask implements Runnable {
  private final MovieDetailWidget widget;

  HideInputTask(MovieDetailWidget widget) {
    this.widget = widget;
  }

  @Override
  public void run() {
    this.widget.hideInput();
  }
}
