/*
 * Full-screen overlay for typing a short message with either the soft keyboard or an emoji panel,
 * with an input bar at the top and the panel added at the bottom in code. Clicks on the switcher,
 * the text field and the send button flip between keyboard and panel and share the isKeyboardShown
 * flag. The global layout listener also sets that flag from the measured window height. It learns
 * the keyboard height and sizes the panel to match, so the panel takes the keyboard's place when
 * they are swapped. Length reports from the edit text set mOverCount, which decides whether text
 * may go to the OnSendTextListener.
 */
package com.torlato.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.video.emoji.EmojiManager;
import com.qihoo.video.emoji.view.EmojiEditText;
import com.qihoo.video.emoji.view.EmojiPanel;
import com.qihoo.video.emoji.view.EmojiSelectListener;
import com.qihoo.video.emoji.view.OnTextLengthChangeListener;
import com.torlato.movie.R;

/**
 * 支持表情面板的输入文本框
 */
public class BaseFullEmojiInputWidget extends RelativeLayout implements View.OnClickListener,
		EmojiSelectListener, OnTextLengthChangeListener {

	// 表情大小
	private int mEmojiTextSize = 0;

	protected EmojiEditText mEmojiEditText;
	protected TextView mOverCountText;
	/**
	 * Limit checked in onTextLengthChanged against the count the edit text reports; changed
	 * through setMaxTextLength.
	 */
	private int TEXT_MAX_LENGTH = 30;

	protected ImageView mPanelSwitcher;
	protected EmojiPanel mEmojiPanel;
	protected TextView btn_send;

	protected InputMethodManager imm;

	private OnSendTextListener mOnSendTextListener;

	public BaseFullEmojiInputWidget(Context context) {
		this(context, null);
	}

	public BaseFullEmojiInputWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflates straight into this view, so the findViewById calls below search whatever layout
		// getLayoutResourceId returns, which subclasses may override.
		LayoutInflater.from(context).inflate(getLayoutResourceId(), this);

		// 保证其覆盖在屏幕上
		setBackgroundColor(Color.TRANSPARENT);
		// A clickable root consumes taps outside the input bar and panel instead of passing them
		// to views underneath.
		setClickable(true);

		// 输入框置顶
		RelativeLayout mInputBar = findViewById(R.id.emojiinput_inputbar);
		LayoutParams params = (LayoutParams) mInputBar.getLayoutParams();
		// The top rule puts the input bar at the top of this layout, while the emoji panel below
		// is aligned to the bottom.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mInputBar.setClickable(true);
		mInputBar.setBackgroundColor(Color.parseColor("#C8000000"));

		mEmojiEditText = findViewById(R.id.emojiinput_edittext);
		mEmojiEditText.setOnClickListener(this);
		mEmojiEditText.setOnTextLengthChangeListener(this);
		mEmojiEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mEmojiEditText.setTextColor(Color.WHITE);
		// Target height for emoji bitmaps in generateFace; zero or less keeps each bitmap's own
		// size.
		mEmojiTextSize = mEmojiEditText.getEmojiconSize();

		mPanelSwitcher = findViewById(R.id.emojiinput_switcher);
		mPanelSwitcher.setImageResource(getEmojiIcon());
		mPanelSwitcher.setOnClickListener(this);

		mEmojiPanel = new EmojiPanel(getContext(), attrs);
		LayoutParams emojiPanelLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		emojiPanelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Starts hidden; its height is set to the keyboard height once the layout listener
		// measures it.
		mEmojiPanel.setVisibility(INVISIBLE);
		mEmojiPanel.setBackgroundColor(Color.parseColor("#C8000000"));
		mEmojiPanel.setClickable(true);
		addView(mEmojiPanel, emojiPanelLayoutParams);
		mEmojiPanel.setOnEmojiItemClickListener(this);

		mOverCountText = findViewById(R.id.emojiinput_over_count);

		btn_send = findViewById(R.id.emojiinput_send);
		btn_send.setOnClickListener(this);

		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	protected int getLayoutResourceId() {
		return R.layout.layout_emojiinput;
	}

	public void registerGlobalLayout() {
		// 监听屏幕高度变化
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
	}

	public void unRegisterGlobalLayout() {
		// 反监听屏幕高度变化
		getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
		// With lastDiff back at 0, the next registration treats the first nonzero difference as
		// the keyboard appearing; keyboardHeight is kept, so the panel keeps its learned height.
		lastDiff = 0;
		isKeyboardShown = false;
	}

	Activity getActivity() {
		// Requires an Activity context; any other context makes this cast throw
		// ClassCastException.
		return (Activity) getContext();
	}

	// 处理软键盘与表情面板的转换
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.emojiinput_switcher) {
			Log.e("emoji", "switcher onClick()");
			// A visible panel means the user is switching back to typing: keyboard shown, panel
			// hidden, icon back to emoji.
			if (mEmojiPanel.getVisibility() == VISIBLE) {
				Log.e("emoji", "show softInput");
				imm.showSoftInput(mEmojiEditText, 0);
				mPanelSwitcher.setImageResource(getEmojiIcon());
				mEmojiPanel.setVisibility(INVISIBLE);
				isKeyboardShown = true;
			} else {
				// The panel is made visible before the keyboard is dismissed, and the icon then
				// offers the keyboard again.
				mEmojiPanel.setVisibility(VISIBLE);
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				isKeyboardShown = false;
				mPanelSwitcher.setImageResource(getKeyboardIcon());
			}
		} else if (v.getId() == R.id.emojiinput_edittext) {
			// Tapping the field lets the system open the keyboard, so only the panel, icon and
			// flag need updating here.
			isKeyboardShown = true;
			mPanelSwitcher.setImageResource(getEmojiIcon());
			mEmojiPanel.setVisibility(INVISIBLE);
		} else if (v.getId() == R.id.emojiinput_send) {
			NeedSendText();
		}
	}

	private void NeedSendText() {
		// The over-limit check runs before the empty check, and the listener gets getRealText
		// rather than the spanned Editable.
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

	public void hide() {
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		mEmojiPanel.setVisibility(INVISIBLE);
		setVisibility(GONE);
		unRegisterGlobalLayout();
		isKeyboardShown = false;
	}

	@Override
	public void onEmojiSelected(EmojiPanel.ExtEmoji emoji) {
		// The delete item acts as a backspace; normal items replace the selection, with min/max
		// covering a selection made backwards.
		if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_DEL)
			backspace(mEmojiEditText);
		else if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_NORMAL) {
			int start = mEmojiEditText.getSelectionStart();
			int end = mEmojiEditText.getSelectionEnd();
			// Replacing with range 0 to 1 of the generated string inserts only its first
			// character, the one carrying the ImageSpan.
			mEmojiEditText.getText().replace(Math.min(start, end), Math.max(start, end), generateFace(getContext(), emoji.emojiItem.bitmap,
					"" + EmojiManager.getInstance().getCharForName(emoji.emojiItem.toEmojiText()), mEmojiTextSize), 0, 1);
		}
	}

	private SpannableString generateFace(Context context, Bitmap bitmap, String aText, int emojiTextSize) {

		// Returns null when the emoji name maps to empty text.
		if (TextUtils.isEmpty(aText)) {
			return null;
		}

		Bitmap bitmap2;
		if (emojiTextSize > 0) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			// Keeps the aspect ratio at the target height: a 64 by 48 bitmap with emojiTextSize 36
			// gives width 64*36/48 = 48.
			int width = drawable.getIntrinsicWidth() * emojiTextSize / drawable.getIntrinsicHeight();
			bitmap2 = Bitmap.createScaledBitmap(bitmap, width, emojiTextSize, true);
		} else {
			bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		}
		ImageSpan span = new ImageSpan(context, bitmap2);
		SpannableString spannableString = new SpannableString(aText);
		// The span covers only index 0, so that character is drawn as the image.
		spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	private void backspace(EditText editText) {
		// A single ACTION_DOWN DEL event with soft-keyboard flags, so the edit text's own key
		// handling deletes before the cursor or removes the selection.
		editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	}

	public Editable getText() {
		return mEmojiEditText.getText();
	}

	public String getRealText() {
		return mEmojiEditText.getRealText();
	}

	public void setText(Editable text) {
		if (null != text) {
			mEmojiEditText.setText(text);
			// Moves the cursor to the end; a null argument leaves the current text alone.
			mEmojiEditText.setSelection(text.toString().length());
		}
	}

	public interface OnSendTextListener {
		void onSendText(String text);
	}

	public void setOnSendTextListener(OnSendTextListener l) {
		mOnSendTextListener = l;
	}

	public void clearInputText() {
		mEmojiEditText.getText().clear();
	}

	int keyboardHeight = 0;

	ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			getWindowVisibleDisplayFrame(r);
			View rootView = getRootView();
			Log.e("emoji", "rootView: " + rootView);
			int screenHeight = rootView.getHeight();
			// Distance from the visible frame's bottom to the root view's bottom: about the
			// keyboard height while it is up, otherwise 0. Negative values are ignored.
			int diff = screenHeight - r.bottom;
			Log.e("emoji", "onGlobalLayout():" + diff);
			if (diff >= 0) {
				// keyboardHeight 0 means not yet learned; a zero diff keeps it 0, so this branch
				// runs again on later layouts.
				if (keyboardHeight == 0) {// first layout
					keyboardHeight = diff;

					if (keyboardHeight != 0) {
						Log.e("emoji", "init keyboradHeight: " + keyboardHeight);
						LayoutParams param = (LayoutParams) mEmojiPanel.getLayoutParams();
						param.height = keyboardHeight;
						mEmojiPanel.setLayoutParams(param);
						isKeyboardShown = true;
					}
				} else if (lastDiff != diff) {
					// The product is zero only when one side is zero, meaning the keyboard
					// appeared or vanished: lastDiff 0 and diff 800 means shown, 800 to 0 means
					// hidden.
					if (lastDiff * diff == 0) {// keyboard state changed
						if (diff == 0) {
							isKeyboardShown = false;
							mPanelSwitcher.setImageResource(getKeyboardIcon());
						} else {
							isKeyboardShown = true;
							mPanelSwitcher.setImageResource(getEmojiIcon());
						}
						if (mOnKeyboardStateChangeListener != null)
							mOnKeyboardStateChangeListener.onKeyboardStateChange(isKeyboardShown);
					} else {// keyboard height changed
						keyboardHeight = diff;
						LayoutParams param = (LayoutParams) mEmojiPanel.getLayoutParams();
						param.height = keyboardHeight;
						mEmojiPanel.setLayoutParams(param);
					}
				}
				// Stored on every non-negative layout for comparison on the next call.
				lastDiff = diff;
			}
		}
	};

	int lastDiff = 0;
	private boolean isKeyboardShown = false;

	@Override
	public void onTextLengthChanged(int inputCount, boolean isSendAble) {
		int len = inputCount;
		// mOverCount goes negative by the excess: with limit 30, 33 characters give -3 in the
		// counter. Returning within the limit resets it to 0 and clears the counter.
		if (len > TEXT_MAX_LENGTH) {
			mOverCount = TEXT_MAX_LENGTH - inputCount;
			mOverCountText.setText(String.valueOf(mOverCount));
		} else {
			if (mOverCount < 0) {
				mOverCount = 0;
				mOverCountText.setText("");
			}
		}
		// isSendAble from the edit text runs the same checks as the send button.
		if (isSendAble) {
			NeedSendText();
		}
	}

	public void showKeyboard() {
		isKeyboardShown = true;
		imm.showSoftInput(mEmojiEditText, 0);
	}

	public EmojiPanel getEmojiPanel() {
		return mEmojiPanel;
	}

	public static interface OnKeyboardStateChangeListener {
		public void onKeyboardStateChange(boolean shown);
	}

	private OnKeyboardStateChangeListener mOnKeyboardStateChangeListener;

	protected int getEmojiIcon() {
		return R.drawable.switcher_emoji_light;
	}

	protected int getKeyboardIcon() {
		return R.drawable.switcher_keyboard_light;
	}

	public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener l) {
		mOnKeyboardStateChangeListener = l;
	}

	private int mOverCount = 0;

	public void setMaxTextLength(int length) {
		// Takes effect at the next length report; any over-count already shown stays until then.
		TEXT_MAX_LENGTH = length;
	}
}
