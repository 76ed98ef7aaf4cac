/*
 * Receives the danmaku checkbox's new state after it is saved to settings.
 */
package com.torlato.widget;

public interface DanmakuChangedListener2 {
	public void onDanmakuToggled(boolean enabled);
}
