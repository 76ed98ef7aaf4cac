/*
 * A white input bar that combines an emoji-aware text field, a switcher icon, a send button, an
 * over-count label and an EmojiPanel added below the bar, and swaps between the soft keyboard and
 * that panel. After registerGlobalLayout, a global layout listener takes the keyboard height as
 * root view height minus the visible frame's bottom, sizes the panel to match and tracks
 * isKeyboardShown. Clicks on the switcher and the text field move the panel between VISIBLE,
 * INVISIBLE and GONE and switch the window between adjustResize and adjustPan. Picked emojis are
 * inserted as image spans at the selection, the delete key sends a backspace, and sending passes
 * length and emptiness checks before reaching the OnSendTextListener.
 */
package com.qihoo.video.emoji.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
import com.qihoo.video.emoji.EmojiViewLengthFliter;
import com.qihoo.video.emoji.R;

public class EmojiInputWidgetGone extends RelativeLayout implements OnClickListener, EmojiSelectListener, OnTextLengthChangeListener {
    /**
     * Text longer than this shows a negative over-count and blocks sending; separate from the
     * limit passed to the input filter.
     */
    private static final int TEXT_MAX_LENGTH = 25;

    /**
     * Pixel height for inserted emoji images taken from the edit text; zero or less makes
     * generateFace keep the bitmap's own size.
     */
    private int mEmojiTextSize = 0;

    EmojiEditText mEmojiEditText;
    ImageView mPanelSwitcher;
    EmojiPanel mEmojiPanel;

    boolean isKeyboardShown = false;

    /**
     * Last measured keyboard height in pixels; zero means none measured yet, which makes the panel
     * go GONE rather than INVISIBLE when switching to the keyboard.
     */
    int keyboardHeight = 0;

    InputMethodManager imm;

    private MyHandler mHandler;

    /**
     * MSG_HIDE_PANEL removes the panel and restores adjustResize; it is posted after the keyboard
     * opens, or with a delay when the keyboard closes while the panel is INVISIBLE.
     */
    class MyHandler extends Handler {
        public static final int MSG_HIDE_PANEL = 1;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_HIDE_PANEL:
                Log.e("emoji", "set emojiPanel gone");
                mEmojiPanel.setVisibility(GONE);

                Log.e("emoji", "set adjustResize");
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            }
        }
    }

    /**
     * Creates the widget in code, inflating the same layout with no attributes.
     */
    public EmojiInputWidgetGone(Context context) {
        this(context, null);
    }

    public EmojiInputWidgetGone(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the input bar into this layout, so the findViewById calls below look only in
        // it.
        LayoutInflater.from(context).inflate(R.layout.layout_emojiinput, this);
        setBackgroundColor(Color.WHITE);
        //be clickable to capture click even in parent
        setClickable(true);

        mEmojiEditText = (EmojiEditText) findViewById(R.id.emojiinput_edittext);
        mEmojiEditText.setOnClickListener(this);
        mEmojiEditText.setOnTextLengthChangeListener(this);
        mEmojiEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEmojiEditText.setFilters(new InputFilter[] { new EmojiViewLengthFliter(40) });
        mEmojiTextSize = mEmojiEditText.getEmojiconSize();

        mPanelSwitcher = (ImageView) findViewById(R.id.emojiinput_switcher);
        mPanelSwitcher.setOnClickListener(this);

        // The panel is created in code, placed below the input bar and starts GONE, so only the
        // bar shows at first.
        mEmojiPanel = new EmojiPanel(getContext(), attrs);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.emojiinput_inputbar);
        mEmojiPanel.setVisibility(View.GONE);
        mEmojiPanel.setBackgroundColor(Color.WHITE);
        addView(mEmojiPanel, params);
        mEmojiPanel.setOnEmojiItemClickListener(this);
        mOverCountText = (TextView) findViewById(R.id.emojiinput_over_count);

        btn_send = (Button) findViewById(R.id.emojiinput_send);
        btn_send.setOnClickListener(this);

        Log.e("emoji", "set adjustResize");
        // Starts with the keyboard hidden and adjustResize set, so an opening keyboard shrinks the
        // visible frame and the layout listener can measure it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mHandler = new MyHandler();
    }

    /**
     * Must be called to start keyboard tracking; pair it with unRegisterGlobalLayout.
     */
    public void registerGlobalLayout() {
        Log.e("emoji", "set adjustResize");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Resetting lastDiff and isKeyboardShown makes the next registration treat its first nonzero
     * difference as the keyboard opening.
     */
    public void unRegisterGlobalLayout() {
        getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        lastDiff = 0;
        isKeyboardShown = false;
    }

    /**
     * Height difference from the previous layout pass; compared with the new one to tell opening
     * or closing apart from resizing.
     */
    int lastDiff = 0;
    OnGlobalLayoutListener mGlobalLayoutListener = new OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);

            View rootView = getRootView();
            Log.e("emoji", "rootView: " + rootView);

            int screenHeight = rootView.getHeight();

            // E.g. a root height of 1920 and a visible bottom of 1200 give 720, taken as the
            // keyboard height; 0 means no keyboard.
            int heightDifference = screenHeight - r.bottom;

            Log.e("emoji", "screenHeight: " + screenHeight);
            Log.e("emoji", "displayFrame: bottom=" + r.bottom + ";top=" + r.top + ";left=" + r.left + ";right=" + r.right);
            Log.e("emoji", "onGlobalLayout():" + heightDifference);

            if (heightDifference >= 0) {
                if (lastDiff != heightDifference) {
                    // The product is zero only when one side is zero, i.e. a change between closed
                    // and open: 0 to 720 is opening, 720 to 0 is closing, while 720 to 800 goes to
                    // the resize branch.
                    if (lastDiff * heightDifference == 0) {

                        if (heightDifference == 0) {
                            isKeyboardShown = false;

                            // The panel is INVISIBLE only after a switch to the keyboard; once the
                            // keyboard has closed again it is removed after 300 ms.
                            if (mEmojiPanel.getVisibility() == INVISIBLE) {
                                //delay to make transition smoothly
                                mHandler.sendMessageDelayed(mHandler.obtainMessage(MyHandler.MSG_HIDE_PANEL), 300);
                            }
                        } else {// was hidden and about to be shown by popup method

                            if (keyboardHeight != heightDifference) {
                                keyboardHeight = heightDifference;

                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mEmojiPanel.getLayoutParams();
                                param.height = keyboardHeight;
                                mEmojiPanel.setLayoutParams(param);
                            }

                            // The keyboard now takes the panel's place, so the panel is removed at
                            // once and adjustResize restored.
                            mHandler.sendMessage(mHandler.obtainMessage(MyHandler.MSG_HIDE_PANEL));

                            isKeyboardShown = true;
                        }

                        if (mOnKeyboardStateChangeListener != null) {
                            mOnKeyboardStateChangeListener.onKeyboardStateChange(isKeyboardShown);
                        }

                        Log.e("emoji", "keyborad shown: " + isKeyboardShown);
                    } else {// keyboard height has changed
                        // Keyboard stayed open but changed height; the panel follows the new
                        // height.
                        keyboardHeight = heightDifference;

                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mEmojiPanel.getLayoutParams();
                        param.height = keyboardHeight;
                        mEmojiPanel.setLayoutParams(param);
                    }
                }

                // Only nonnegative differences are recorded; negative ones leave all state
                // unchanged.
                lastDiff = heightDifference;
            }
        }
    };

    /**
     * The cast requires the widget to be created with an Activity as its context.
     */
    Activity getActivity() {
        return (Activity) getContext();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emojiinput_switcher) {
            Log.e("emoji", "switcher onClick()");
            // Panel showing, so switch to the keyboard: with a known keyboard height the panel
            // goes INVISIBLE and keeps its space until the layout listener sees the keyboard and
            // posts MSG_HIDE_PANEL; with no height known yet it is removed at once.
            if (mEmojiPanel.getVisibility() == VISIBLE) {
                Log.e("emoji", "show softInput");
                imm.showSoftInput(mEmojiEditText, 0);
                mPanelSwitcher.setImageResource(R.drawable.switcher_emoji);

                if (keyboardHeight == 0) {
                    Log.e("emoji", "set emojiPanel gone");
                    mEmojiPanel.setVisibility(GONE);
                } else {
                    Log.e("emoji", "set emojiPanel invisible");
                    mEmojiPanel.setVisibility(INVISIBLE);
                }

                Log.e("emoji", "emojiPanel visibility: " + mEmojiPanel.getVisibility());
            } else if (mEmojiPanel.getVisibility() == GONE) {
                if (!mEmojiEditText.hasFocus()) {
                    mEmojiEditText.requestFocus();
                }
                Log.e("emoji", "set emojiPanel visible");
                mEmojiPanel.setVisibility(VISIBLE);
                mPanelSwitcher.setImageResource(R.drawable.switcher_keyboard);

                //が出てる場合は　adjustResize 　が効かないので　adjustPan を設置
                if (keyboardHeight != 0) {
                    Log.e("emoji", "set adjustPan");
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }

                // The keyboard is hidden only after the panel is visible and the soft-input mode
                // set, so the panel is in place as the keyboard goes.
                if (isKeyboardShown) {
                    Log.e("emoji", "hide soft input");
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            }
        } else if (v.getId() == R.id.emojiinput_edittext) {
            // Tapping the text field while the panel shows hands over to the keyboard using the
            // same GONE or INVISIBLE choice as the switcher.
            if (mEmojiPanel.getVisibility() == VISIBLE) {
                if (keyboardHeight == 0) {
                    Log.e("emoji", "EditText onClick(), set emojiPanel gone");
                    mEmojiPanel.setVisibility(GONE);
                } else {
                    Log.e("emoji", "EditText onClick(), set emojiPanel invisible");
                    mEmojiPanel.setVisibility(INVISIBLE);

                    mPanelSwitcher.setImageResource(R.drawable.switcher_emoji);
                }
            }
        } else if (v.getId() == R.id.emojiinput_send) {
            NeedSendText();
        }
    }

    /**
     * Over-limit is checked before emptiness, so overlong text gets the over-count toast; the
     * listener is called only with nonempty text within the limit.
     */
    private void NeedSendText() {
        if (mOverCount < 0) {
            Toast.makeText(getContext(), R.string.emojiinput_over_count, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(getText())) {
            Toast.makeText(getContext(), R.string.emojiinput_input_empty, Toast.LENGTH_SHORT).show();
        } else {
            if (mOnSendTextListener != null) {
                mOnSendTextListener.onSendText(getText().toString());
            }
        }
    }

    public interface OnSendTextListener {
        public void onSendText(String s);
    }

    private OnSendTextListener mOnSendTextListener;
    private Button btn_send;
    TextView mOverCountText;
    private int mOverCount = 0;

    /**
     * Returns true only if the panel was VISIBLE or INVISIBLE; adjustResize is restored and the
     * keyboard hidden in every case.
     */
    public boolean hideEmojiPanel() {
        boolean ret = false;

        if (mEmojiPanel.getVisibility() != View.GONE) {
            Log.e("emoji", "set emojiPanel gone");
            mEmojiPanel.setVisibility(View.GONE);
            mPanelSwitcher.setImageResource(R.drawable.switcher_emoji);
            ret = true;
        }

        Log.e("emoji", "set adjustResize");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        /** 隐藏软键盘*/
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        return ret;
    }

    @Override
    public void onEmojiSelected(EmojiPanel.ExtEmoji emoji) {
        if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_DEL) {
            // A delete cell dispatches a backspace key so the text field applies its own deletion.
            backspace(mEmojiEditText);
        } else if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_NORMAL) {
            int start = mEmojiEditText.getSelectionStart();
            int end = mEmojiEditText.getSelectionEnd();
            // Min and max handle a selection made backwards; the range, or just the cursor
            // position when nothing is selected, is replaced with only the first character of the
            // generated text, the one carrying the image span.
            mEmojiEditText.getText().replace(Math.min(start, end), Math.max(start, end), generateFace(getContext(), emoji.emojiItem.bitmap, "" + EmojiManager.getInstance().getCharForName(emoji.emojiItem.toEmojiText()), mEmojiTextSize), 0, 1);
        }
    }
    /**
     * 根据Bitmap，生成SpannableString
     * @param context 上下文
     * @param bitmap 写入的图片
     * @param spannableString 图片对应的文字
     * @param textSize 大于0时按该高度等比缩放，否则使用原图大小
     * @return 带图片的SpannableString，文字为空时返回null
     */
    private SpannableString generateFace(Context context, Bitmap bitmap, String spannableString, int textSize) {
        SpannableString spannable = null;
        if (TextUtils.isEmpty(spannableString)) {
            return null;
        }
        Bitmap pictureBitmap;
        if (textSize > 0) {
            //按照保持比例缩放
            BitmapDrawable d = new BitmapDrawable(this.getResources(), bitmap);
            int mH = textSize;
            // Width is scaled to keep the aspect ratio with integer division, e.g. a 64x48 bitmap
            // at textSize 36 becomes 48x36.
            int mW = d.getIntrinsicWidth() * mH / d.getIntrinsicHeight();
            pictureBitmap = Bitmap.createScaledBitmap(bitmap, mW, mH, true);
        } else {
            // Without a target size the bitmap is copied at its own width and height.
            pictureBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        }
        ImageSpan span = new ImageSpan(context, pictureBitmap);
        spannable = new SpannableString(spannableString);
        // The span covers only the first character, matching the single character inserted by
        // onEmojiSelected.
        spannable.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void backspace(EditText editText) {
        // Only a key-down for KEYCODE_DEL is sent, as the soft keyboard would, with zeroed times,
        // repeat count, meta state and device.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    public Editable getText() {
        return mEmojiEditText.getText();
    }

    public void setText(Editable text) {
        if (text != null) {
            mEmojiEditText.setText(text);
            // Places the cursor after the new text.
            mEmojiEditText.setSelection(text.toString().length());
        }
    }

    public void setOnSendTextListener(OnSendTextListener l) {
        this.mOnSendTextListener = l;
    }

    public void clearInputText() {
        mEmojiEditText.getText().clear();
    }

    @Override
    public void onTextLengthChanged(int textLength, boolean isSendAble) {
        if (textLength > TEXT_MAX_LENGTH) {
            mOverCount = TEXT_MAX_LENGTH - textLength;
            mOverCountText.setText(String.valueOf(mOverCount));
        } else if (mOverCount < 0) {
            mOverCount = 0;
            mOverCountText.setText("");
        }

        if (isSendAble) {
            NeedSendText();
        }
    }

    public void showKeyboard() {
        Log.e("emoji", "mEmojiPanel.getVisibility():" + mEmojiPanel.getVisibility());
        // The keyboard is requested only when the panel is GONE, so it is not opened over a
        // showing or space-holding panel.
        if (mEmojiPanel.getVisibility() == View.GONE) {
            Log.e("emoji", "showKeyboard()");
            imm.showSoftInput(mEmojiEditText, 0);
        }
    }

    private OnKeyboardStateChangeListener mOnKeyboardStateChangeListener;

    public interface OnKeyboardStateChangeListener {
        public void onKeyboardStateChange(boolean isKeyboardShown);
    }

    public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener l) {
        this.mOnKeyboardStateChangeListener = l;
    }

    public EmojiPanel getEmojiPanel() {
        return mEmojiPanel;
    }
}
