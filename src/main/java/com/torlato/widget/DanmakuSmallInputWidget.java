/*
 * A small emoji input bar whose layout and emoji and keyboard icons are given to
 * BaseEmojiInputWidget, with set background colours and a changeable hint.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torlato.movie.R;

public class DanmakuSmallInputWidget extends BaseEmojiInputWidget {
	
	public DanmakuSmallInputWidget(Context context) {
		this(context, null);
	}
	
	public DanmakuSmallInputWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Passes a maximum text length of 30 to the base class.
		setMaxTextLength(30);
		initView();
		
		setBackgroundColor(getResources().getColor(R.color.chat_item_bg));
	}

	private void initView() {
		// Colours the emoji panel differently from the bar, whose colour is set just below.
		mEmojiPanel.setBackgroundColor(getResources().getColor(R.color.action_bar_theme));
	}

	public void changeHint(String hint) {
		mEmojiEditText.setHint(hint);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.chat_inputpanel;
	}

	@Override
	protected int getEmojiIcon() {
		return R.drawable.emoji_normal;
	}

	@Override
	protected int getKeyboardIcon() {
		return R.drawable.keyboard_icon;
	}
}
