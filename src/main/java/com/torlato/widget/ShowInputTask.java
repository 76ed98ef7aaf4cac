/*
 * Runnable that showInput posts 300 ms later; it opens the widget's emoji panel through chatInput.
 */
package com.torlato.widget;

final class ShowInputTask implements Runnable {
  private final MovieDetailWidget widget;

  ShowInputTask(MovieDetailWidget widget) {
    this.widget = widget;
  }

  @Override
  public void run() {
    this.widget.chatInput.showEmojiPanel();
  }
}
