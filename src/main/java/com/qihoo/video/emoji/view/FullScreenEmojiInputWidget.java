/*
 * Full-screen overlay that puts a text input bar at the top and an emoji panel at the bottom,
 * switching between the soft keyboard and that panel. Once registered, a global layout listener
 * measures how much of the window the keyboard covers, sizes the panel to match, and tracks
 * whether the keyboard is shown. Emoji picks insert image spans into the edit text. Length
 * callbacks keep an over-limit count that blocks sending, and valid text goes to the send
 * listener.
 */
package com.qihoo.video.emoji.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.video.emoji.EmojiManager;
import com.qihoo.video.emoji.R;

public class FullScreenEmojiInputWidget extends RelativeLayout
		implements View.OnClickListener, EmojiSelectListener, OnTextLengthChangeListener {
	/** 表情文本大小 */
	private int mEmojiTextSize = 0;
	/** 默认最大输入长度 */
	private int TEXT_MAX_LENGTH = 30;

	protected EmojiEditText mEmojiEditText;
	protected ImageView mPanelSwitcher;
	protected EmojiPanel mEmojiPanel;
	protected InputMethodManager imm;
	protected TextView mOverCountText;
	protected Button btn_send;

	/**
	 * This constructor delegates to the attribute constructor with no attributes, so the layout is
	 * inflated and the child views are looked up the same way.
	 */
	public FullScreenEmojiInputWidget(Context context) {
		this(context, null);
	}

	public FullScreenEmojiInputWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be inflated before the findViewById calls below, or they would find
		// nothing.
		LayoutInflater.from(context).inflate(getLayoutResourceId(), this);
		setBackgroundColor(Color.TRANSPARENT);
		setClickable(true);

		RelativeLayout inputBar = findViewById(R.id.emojiinput_inputbar);
		LayoutParams param = (LayoutParams) inputBar.getLayoutParams();
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		inputBar.setClickable(true);
		inputBar.setBackgroundColor(Color.parseColor("#C8000000"));

		mEmojiEditText = findViewById(R.id.emojiinput_edittext);
		mEmojiEditText.setOnClickListener(this);
		mEmojiEditText.setOnTextLengthChangeListener(this);
		mEmojiEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mEmojiEditText.setTextColor(Color.WHITE);
		mEmojiTextSize = mEmojiEditText.getEmojiconSize();

		mPanelSwitcher = findViewById(R.id.emojiinput_switcher);
		mPanelSwitcher.setImageResource(getEmojiIcon());
		mPanelSwitcher.setOnClickListener(this);

		// The panel is built in code and pinned to the bottom; it starts INVISIBLE, and its height
		// is later set to the measured keyboard height.
		mEmojiPanel = new EmojiPanel(getContext(), attrs);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mEmojiPanel.setVisibility(View.INVISIBLE);
		mEmojiPanel.setBackgroundColor(Color.parseColor("#C8000000"));
		mEmojiPanel.setClickable(true);

		addView(mEmojiPanel, params);
		mEmojiPanel.setOnEmojiItemClickListener(this);

		mOverCountText = findViewById(R.id.emojiinput_over_count);
		btn_send = findViewById(R.id.emojiinput_send);
		btn_send.setOnClickListener(this);
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	protected int getLayoutResourceId() {
		return R.layout.layout_emojiinput;
	}

	/**
	 * The cast in getActivity requires the context to be an Activity. Pan mode keeps the window
	 * from resizing, so the visible frame shrinks by the keyboard height.
	 */
	public void registerGlobalLayout() {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
	}

	/**
	 * keyboardHeight is kept, so the panel keeps the last measured height after a later register.
	 */
	public void unRegisterGlobalLayout() {
		getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
		lastDiff = 0;
		isKeyboardShown = false;
	}

	/**
	 * Zero means no keyboard height has been measured yet.
	 */
	int keyboardHeight = 0;
	/**
	 * Height difference from the previous layout pass, used to tell show/hide transitions from
	 * size changes.
	 */
	int lastDiff = 0;

	ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			// r will be populated with the coordinates of your view that area still visible.
			FullScreenEmojiInputWidget.this.getWindowVisibleDisplayFrame(r);

			final View rootView = getRootView();
			Log.e("emoji", "rootView: " + rootView);
			int screenHeight = rootView.getHeight();
			// Root view height minus the bottom of the visible frame, which is the space the
			// keyboard takes under pan mode.
			int heightDifference = screenHeight - r.bottom;
			Log.e("emoji", "onGlobalLayout():" + heightDifference);
			// Negative differences are ignored entirely, and lastDiff is not updated for them.
			if (heightDifference >= 0) {
				if (keyboardHeight == 0) {
					keyboardHeight = heightDifference;
					if (keyboardHeight != 0) {
						Log.e("emoji", "init keyboradHeight: " + keyboardHeight);
						LayoutParams param = (LayoutParams) mEmojiPanel.getLayoutParams();
						param.height = keyboardHeight;
						mEmojiPanel.setLayoutParams(param);
						isKeyboardShown = true;
					}
				} else if (lastDiff != heightDifference) {
					// A zero product means one side is zero, so the keyboard appeared or
					// disappeared. Example: lastDiff 0 and diff 700 means shown; lastDiff 700 and
					// diff 0 means hidden.
					if (lastDiff * heightDifference == 0) {
						if (heightDifference == 0) {
							isKeyboardShown = false;
							mPanelSwitcher.setImageResource(getKeyboardIcon());
						} else {
							isKeyboardShown = true;
							mPanelSwitcher.setImageResource(getEmojiIcon());
						}
						if (mOnKeyboardStateChangeListener != null)
							mOnKeyboardStateChangeListener.onKeyboardStateChange(isKeyboardShown);
					} else {
						// Both values are non-zero, so the keyboard changed height (e.g. 700 to
						// 760), and the panel is resized to the new value.
						keyboardHeight = heightDifference;
						LayoutParams param = (LayoutParams) mEmojiPanel.getLayoutParams();
						param.height = keyboardHeight;
						mEmojiPanel.setLayoutParams(param);
					}

				}
				lastDiff = heightDifference;
			}
		}
	};

	/**
	 * Updated by clicks, showKeyboard and the layout listener, and reported to the keyboard state
	 * listener.
	 */
	private boolean isKeyboardShown = false;
	/**
	 * Zero while within the limit; otherwise the negative number of characters over it.
	 */
	private int mOverCount = 0;

	Activity getActivity() {
		return (Activity) getContext();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.emojiinput_switcher) {
			Log.e("emoji", "switcher onClick()");
			// A visible panel means the switcher currently shows the keyboard icon, so tapping
			// returns to the keyboard.
			if (mEmojiPanel.getVisibility() == View.VISIBLE) {
				Log.e("emoji", "show softInput");
				imm.showSoftInput(mEmojiEditText, 0);
				mPanelSwitcher.setImageResource(getEmojiIcon());
				mEmojiPanel.setVisibility(View.INVISIBLE);
				isKeyboardShown = true;
			} else {
				mEmojiPanel.setVisibility(View.VISIBLE);
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				isKeyboardShown = false;
				mPanelSwitcher.setImageResource(getKeyboardIcon());
			}
			return;
		}
		// Tapping the text field brings the keyboard back, so the panel is hidden and the switcher
		// offers emoji again.
		if (v.getId() == R.id.emojiinput_edittext) {
			isKeyboardShown = true;
			mPanelSwitcher.setImageResource(getEmojiIcon());
			mEmojiPanel.setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.emojiinput_send) {
			NeedSendText();
		}
	}

	private void NeedSendText() {
		// The over-limit check comes first, so text that is too long is rejected even if it is not
		// empty.
		if (mOverCount < 0) {
			Toast.makeText(getContext(), R.string.emojiinput_over_count, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(getText())) {
			Toast.makeText(getContext(), R.string.emojiinput_input_empty, Toast.LENGTH_SHORT).show();
		} else {
			if (mOnSendTextListener != null) {
				mOnSendTextListener.onSendText(getRealText());
			}
		}
	}

	/**
	 * Hides the keyboard and panel, then removes the layout listener and resets its transition
	 * state.
	 */
	public void hide() {
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		mEmojiPanel.setVisibility(View.INVISIBLE);
		setVisibility(View.GONE);
		unRegisterGlobalLayout();
		isKeyboardShown = false;
	}

	@Override
	public void onEmojiSelected(EmojiPanel.ExtEmoji emoji) {
		if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_DEL) {
			backspace(mEmojiEditText);
			return;
		}
		// Types other than delete and normal are ignored. min/max handle a selection made
		// backwards, and replace inserts only the first character of the generated span text.
		if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_NORMAL) {
			int start = mEmojiEditText.getSelectionStart();
			int end = mEmojiEditText.getSelectionEnd();
			mEmojiEditText.getText()
					.replace(Math.min(start, end), Math.max(start, end),
							generateFace(getContext(), emoji.emojiItem.bitmap, EmojiManager.getInstance().getCharForName(emoji.emojiItem.toEmojiText()) + "",
									mEmojiTextSize),
							0, 1);
		}
	}

	/**
	 * create emoji
	 */
	private SpannableString generateFace(Context context, Bitmap bitmap, String spannableString, int textSize) {
		if (TextUtils.isEmpty(spannableString)) {
			return null;
		}

		Bitmap localBitmap;
		if (textSize > 0) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			// Scales to the text size while keeping the aspect ratio. Example: a 64x48 drawable
			// with textSize 36 gives width 64*36/48 = 48; integer division truncates.
			int width = (drawable.getIntrinsicWidth() * textSize) / drawable.getIntrinsicHeight();
			localBitmap = Bitmap.createScaledBitmap(bitmap, width, textSize, true);
		} else {
			// Without a text size, the bitmap is copied at its own dimensions.
			localBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		}

		ImageSpan localImageSpan = new ImageSpan(context, localBitmap);
		SpannableString localSpannableString = new SpannableString(spannableString);
		// The image covers only the first character, matching the single character inserted by
		// onEmojiSelected.
		localSpannableString.setSpan(localImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return localSpannableString;
	}

	/**
	 * Backspace, EditText only
	 *
	 * @param editText
	 */
	private void backspace(EditText editText) {
		// The soft keyboard and keep-touch-mode flags make the delete behave like a soft keyboard
		// key press.
		editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	}

	public Editable getText() {
		return mEmojiEditText.getText();
	}

	public String getRealText() {
		return mEmojiEditText.getRealText();
	}

	/**
	 * Null is ignored. The cursor is placed at the end of the new text.
	 */
	public void setText(Editable editable) {
		if (editable != null) {
			mEmojiEditText.setText(editable);
			mEmojiEditText.setSelection(editable.toString().length());
		}
	}

	private OnSendTextListener mOnSendTextListener;

	public void setOnSendTextListener(OnSendTextListener l) {
		mOnSendTextListener = l;
	}

	public static interface OnSendTextListener {
		void onSendText(String text);
	}

	public void clearInputText() {
		mEmojiEditText.getText().clear();
	}

	@Override
	public void onTextLengthChanged(int textLength, boolean isSendAble) {
		// Example: with limit 30 and length 33, mOverCount becomes -3 and that number is shown.
		// Going back within the limit clears the count only if it was negative.
		if (textLength > TEXT_MAX_LENGTH) {
			mOverCount = TEXT_MAX_LENGTH - textLength;
			mOverCountText.setText(String.valueOf(mOverCount));
		} else if (mOverCount < 0) {
			mOverCount = 0;
			mOverCountText.setText("");
		}

		// A sendable change runs the same checks as the send button.
		if (isSendAble) {
			NeedSendText();
		}
	}

	/**
	 * The flag is set before the input method is asked to show, without waiting for the layout
	 * listener to confirm it.
	 */
	public void showKeyboard() {
		isKeyboardShown = true;
		imm.showSoftInput(mEmojiEditText, 0);
	}

	public EmojiPanel getEmojiPanel() {
		return mEmojiPanel;
	}

	/**
	 * Overridable icon shown while the keyboard is up, offering a switch to emoji.
	 */
	protected int getEmojiIcon() {
		return R.drawable.switcher_emoji_light;
	}

	/**
	 * Overridable icon shown while the emoji panel is up, offering a switch back to the keyboard.
	 */
	protected int getKeyboardIcon() {
		return R.drawable.switcher_keyboard_light;
	}

	public static  interface OnKeyboardStateChangeListener {
		void onKeyboardStateChange(boolean isShown);
	}

	private OnKeyboardStateChangeListener mOnKeyboardStateChangeListener;

	public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener l) {
		this.mOnKeyboardStateChangeListener = l;
	}

	/**
	 * The new limit applies from the next length callback; the current over-limit count is not
	 * recomputed.
	 */
	public void setMaxTextLength(int len) {
		TEXT_MAX_LENGTH = len;
	}
}
