/*
 * MovieDetailWidget hands each danmaku text it counts to onSendDanmaku.
 */
package com.torlato.widget;

public interface SendDanmakuListener {
  void onSendDanmaku(String text);
}
