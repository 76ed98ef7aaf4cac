/*
 * Declares switch callbacks, panel resizing, and view accessors for emoji and keyboard toggling.
 */
package com.qihoo.video.emoji.view;

import android.app.Activity;
import android.view.View;

public interface ISwitcher {
	void onSwitchToEmoji();
	void onSwitchToKeyboard();
	void changeEmojiPanelHeight(int height);
	EmojiEditText getEditText();
	Activity getActivity();
	View getView();
	View getEmojiPanelView();
}
