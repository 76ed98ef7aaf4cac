/*
 * Callback that MovieDetailWidget gives the danmaku toggle state when it changes or syncs.
 */
package com.torlato.widget;

public interface DanmakuChangedListener {
  void setTranslucentStatus(boolean chkd);
}
