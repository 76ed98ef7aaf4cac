/*
 * Reacts to keyboard visibility changes for MovieDetailWidget. Only a closed keyboard with the
 * emoji panel exactly INVISIBLE posts the hide task, after 350 ms; a GONE or VISIBLE panel takes
 * the cancel branch instead.
 */
package com.torlato.widget;

import android.os.Handler;
import android.view.View;

import com.torlato.utils.LogUtils;
import com.qihoo.video.emoji.view.KeyboardVisibilityListener;
import com.torlato.manager.MainThreadHandler;

final class KeyboardStateListener implements KeyboardVisibilityListener {
  private final MovieDetailWidget widget;
  private final Runnable hideTask;

  KeyboardStateListener(MovieDetailWidget widget, Runnable hideTask) {
    this.widget = widget;
    this.hideTask = hideTask;
  }

  @Override
  public void onKeyboardVisibilityChanged(boolean isShow) {
    LogUtils.d("onKeyboardStateChange isShow:" + isShow);
    // 键盘收起且表情面板未显示时，延迟隐藏输入框
    if (!isShow && this.widget.chatInput.getEmojiPanel().getVisibility() == View.INVISIBLE) {
      Handler handler = MainThreadHandler.getMainHandler();
      Runnable task = this.hideTask;
      handler.postDelayed(task, 350L);
    } else {
      // Cancelling the same Runnable instance means reopening the keyboard within 350 ms keeps the
      // input box open.
      MainThreadHandler.getMainHandler().removeCallbacks(this.hideTask);
    }
  }
}
