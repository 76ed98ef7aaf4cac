/*
 * Provides a text input bar with a switchable emoji panel that takes the keyboard's place at the
 * same height. A global layout listener, added by attachKeyboardListener and removed by
 * detachKeyboardListener, measures the keyboard height from the visible window frame, sizes the
 * emoji panel to match it and flips the switcher icon as the keyboard appears or hides. Emoji
 * picks insert an image-spanned character at the cursor, and length changes update a
 * remaining-count label. Send taps or the enter key pass the text to OnSendTextListener2 after
 * length and emptiness checks. Subclasses can swap the layout and icons through the three
 * protected getters.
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
import com.torlato.R;

/**
 * 输入表情面板
 */
public class EmojiInputView2 extends RelativeLayout implements
        View.OnClickListener, OnTextLengthChangeListener, EmojiSelectListener {
    protected ImageView switcherIcon;
    protected EmojiEditText inputEditText;
    protected InputMethodManager inputMethodManager;
    protected EmojiPanel emojiPanel;
    protected TextView remainingCountView;
    protected TextView sendButton;
    private OnSendTextListener2 sendTextListener;
    /**
     * Target height for emoji images, read from the edit text in the constructor; 0 or less keeps
     * each bitmap's own size.
     */
    private int emojiconSize = 0;
    private int maxTextLength = 30;
    /**
     * Stays 0 while within the limit and becomes negative (limit minus length) once over it;
     * sendText refuses to send while it is negative.
     */
    private int remainingCount = 0;
    OnKeyboardStateChangeListener keyboardStateListener;

    /**
     * Last measured nonzero keyboard height in pixels; it survives detach, so the panel keeps its
     * size between attaches.
     */
    int keyboardHeight = 0;
    /**
     * Keyboard height seen on the previous layout pass, compared with the new one to spot show and
     * hide transitions.
     */
    int lastLayoutHeight = 0;
    /**
     * Set true when the keyboard is shown or detected, and false when it hides or the emoji panel
     * takes its place; this is the value passed to keyboardStateListener.
     */
    boolean emojiPanelVisible = false;

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            // 获取屏幕的高度
            View rootView = getRootView();
            Log.e("emoji", "rootView: " + rootView);
            int screenHeight = rootView.getHeight();
            // 获取键盘高度
            int heightDifference = screenHeight - r.bottom;
            Log.e("emoji", "onGlobalLayout():" + heightDifference);
            // 0 保持原样 ， >0 设置高度

            if (heightDifference >= 0) {
                // The first nonzero height sizes the emoji panel to match. A zero here leaves
                // keyboardHeight at 0, so measuring is retried on the next pass.
                if (keyboardHeight == 0) {
                    keyboardHeight = heightDifference;
                    if (keyboardHeight != 0) {
                        Log.e("emoji", "init keyboradHeight: "
                                + keyboardHeight);
                        RelativeLayout.LayoutParams para = (LayoutParams) emojiPanel
                                .getLayoutParams();
                        para.height = keyboardHeight;
                        emojiPanel.setLayoutParams(para);
                        emojiPanelVisible = true;
                    }
                } else {
                    if (lastLayoutHeight != heightDifference) {
                        // The heights differ, so a zero product means exactly one of them is zero
                        // and the keyboard has just appeared or hidden: 720 then 0 turns the flag
                        // false and shows the keyboard icon. Two different nonzero heights, such
                        // as 720 then 800, mean the keyboard resized, and the panel is resized to
                        // 800.
                        if (lastLayoutHeight * heightDifference == 0) {
                            if (heightDifference == 0) {
                                emojiPanelVisible = false;
                                switcherIcon
                                        .setImageResource(getKeyboardIcon());
                            } else {
                                emojiPanelVisible = true;
                                switcherIcon.setImageResource(getEmojiIcon());
                            }
                            if (keyboardStateListener != null) {
                                keyboardStateListener
                                        .onKeyboardStateChanged(emojiPanelVisible);
                            }
                        } else {
                            keyboardHeight = heightDifference;
                            RelativeLayout.LayoutParams para = (LayoutParams) emojiPanel
                                    .getLayoutParams();
                            para.height = keyboardHeight;
                            emojiPanel.setLayoutParams(para);
                        }
                    }

                }
                lastLayoutHeight = heightDifference;
            }
        }
    };

    protected int getLayoutResourceId() {
        return R.layout.view_emoji_input_gift;
    }

    protected int getEmojiIcon() {
        return R.drawable.input_widget_emoji_button;
    }

    protected int getKeyboardIcon() {
        return R.drawable.input_widget_keyboard_button;
    }

    /**
     * Builds the widget through the two-argument constructor with no attributes.
     */
    public EmojiInputView2(Context context) {
        this(context, null);
    }

    /**
     * Pins the edit panel to the top, then adds the emoji panel, built in code here, at the bottom
     * with wrap-content height until the listener measures the keyboard.
     */
    public EmojiInputView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this);
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(true);

        RelativeLayout editPanel = findViewById(R.id.rl_input);
        LayoutParams para = (LayoutParams) editPanel.getLayoutParams();
        para.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        editPanel.setClickable(true);
        editPanel.setBackgroundColor(Color.parseColor("#c8000000"));


        inputEditText = findViewById(R.id.et_sendmessage);
        inputEditText.setOnClickListener(this);
        inputEditText.setOnTextLengthChangeListener(this);
        // Keeps the keyboard from opening its full-screen extract editor, so this bar stays in
        // view while typing.
        inputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputEditText.setTextColor(Color.WHITE);
        emojiconSize = inputEditText.getEmojiconSize();
        switcherIcon = findViewById(R.id.iv_emoji);
        switcherIcon.setImageResource(getEmojiIcon());
        switcherIcon.setOnClickListener(this);
        emojiPanel = new EmojiPanel(getContext(), attrs);
        para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Starts INVISIBLE; the switcher click makes it visible in place of the keyboard.
        emojiPanel.setVisibility(View.INVISIBLE);
        emojiPanel.setBackgroundColor(Color.parseColor("#c8000000"));
        emojiPanel.setClickable(true);
        addView(emojiPanel, para);
        emojiPanel.setOnEmojiItemClickListener(this);
        remainingCountView = findViewById(R.id.tv_remainingcharacter);
        sendButton = findViewById(R.id.bt_send);
        sendButton.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Returns null for an empty target. With imageSize above 0 the bitmap is scaled to that
     * height, keeping the aspect ratio of the drawable's intrinsic size: a 64x48 image with
     * imageSize 36 becomes 48x36. The image span covers only the first character of target.
     */
    private SpannableString createEmojiSpan(Context context, Bitmap bitmap,
            String target, int imageSize) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        Bitmap requestBitmap;
        if (imageSize > 0) {
            BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
            int drawableWidth = d.getIntrinsicWidth();
            int drawableHeight = d.getIntrinsicHeight();
            int requestWidth = drawableWidth * imageSize / drawableHeight;
            requestBitmap = Bitmap.createScaledBitmap(bitmap, requestWidth,
                    imageSize, true);
        } else {
            requestBitmap = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth(), bitmap.getHeight(), true);
        }
        ImageSpan span = new ImageSpan(context, requestBitmap);
        SpannableString destBitmap = new SpannableString(target);
        destBitmap.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return destBitmap;
    }

    /**
     * Sends a single ACTION_DOWN delete key event, so the edit text deletes as a keyboard
     * backspace would, removing the character before the cursor or the selected text.
     */
    private void deleteLastChar(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0,
                0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    /**
     * Length is checked before emptiness. The listener receives getRealText, while emptiness is
     * judged on the displayed Editable. With no listener set, a valid send does nothing.
     */
    private void sendText() {
        if (remainingCount < 0) {
            Toast.makeText(getContext(), R.string.toast_text_too_long,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(getText())) {
            Toast.makeText(getContext(), R.string.toast_text_empty,
                    Toast.LENGTH_SHORT).show();
        } else if (sendTextListener != null) {
            sendTextListener.onSendText(getRealText());
        }
    }

    /**
     * 监听keyboard状态
     */
    public void attachKeyboardListener() {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onTextLengthChanged(int length, boolean enterPressed) {
        if (length > maxTextLength) {
            remainingCount = maxTextLength - length;
            remainingCountView.setText(String.valueOf(remainingCount));
        } else if (remainingCount < 0) {
            remainingCount = 0;
            remainingCountView.setText("");
        }
        if (enterPressed) {
            sendText();
        }
    }

    @Override
    public void onEmojiSelected(EmojiPanel.ExtEmoji emoji) {
        // The delete entry acts as backspace. A normal emoji replaces the current selection,
        // ordered with min and max because the selection can run backwards, with character 0 of
        // the span string, which carries the image span. Other types are ignored.
        if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_DEL) {
            deleteLastChar(inputEditText);
        } else if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_NORMAL) {
            int selectIndex = inputEditText.getSelectionStart();
            int selectEnd = inputEditText.getSelectionEnd();
            inputEditText.getText().replace(Math.min(selectIndex, selectEnd),
                    Math.max(selectIndex, selectEnd),
                    createEmojiSpan(getContext(), emoji.emojiItem.bitmap,
                            "" + EmojiManager.getInstance().getCharForName(emoji.emojiItem.toEmojiText()),
                            emojiconSize), 0, 1);
        }
    }

    /**
     * Resets the transition state but keeps keyboardHeight, so after the next attach the first
     * nonzero pass counts as a show transition rather than a first measure.
     */
    public void detachKeyboardListener() {
        getViewTreeObserver().removeGlobalOnLayoutListener(
                globalLayoutListener);

        lastLayoutHeight = 0;
        emojiPanelVisible = false;
    }


    /**
     * Hides the keyboard, the emoji panel and this whole view, then stops listening;
     * attachKeyboardListener must be called again when the bar is shown.
     */
    public void hideInputPanel() {
        inputMethodManager
                .hideSoftInputFromWindow(getWindowToken(), 0);
        emojiPanel.setVisibility(View.INVISIBLE);
        setVisibility(View.GONE);
        detachKeyboardListener();
        emojiPanelVisible = false;
    }

    public void clearText() {
        inputEditText.getText().clear();
    }

    /**
     * Sets the flag at once; the layout listener sees the keyboard rise later and flips the icon
     * then.
     */
    public void showKeyboard() {
        emojiPanelVisible = true;
        inputMethodManager
                .showSoftInput(inputEditText, 0);
    }

    /**
     * This view must be built with an Activity context, or this cast throws ClassCastException.
     */
    Activity getActivity() {
        return (Activity) getContext();
    }

    public EmojiPanel getEmojiPanel() {
        return emojiPanel;
    }

    /**
     * 实际的文本信息
     */
    public String getRealText() {
        return inputEditText.getRealText();
    }

    /**
     * 文本信息
     */
    public Editable getText() {
        return inputEditText.getText();
    }

    @Override
    public void onClick(View v) {
        // The switcher toggles between the emoji panel and the keyboard based on the panel's
        // visibility. The icon is set to show what the next tap would switch to. Tapping the edit
        // text brings the keyboard back, so the panel is hidden.
        if (v.getId() == R.id.iv_emoji) {
            Log.e("emoji", "switcher onClick()");
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                Log.e("emoji", "show softInput");
                inputMethodManager.showSoftInput(
                        inputEditText, 0);
                switcherIcon.setImageResource(getEmojiIcon());
                emojiPanel.setVisibility(View.INVISIBLE);
                emojiPanelVisible = true;
            } else {
                emojiPanel.setVisibility(View.VISIBLE);
                inputMethodManager
                        .hideSoftInputFromWindow(getWindowToken(), 0);
                emojiPanelVisible = false;
                switcherIcon.setImageResource(getKeyboardIcon());
            }

        } else if (v.getId() == R.id.et_sendmessage) {
            emojiPanelVisible = true;
            switcherIcon.setImageResource(getEmojiIcon());
            emojiPanel.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.bt_send) {
            sendText();
        }
    }

    /**
     * Takes effect on the next length change; the current remaining count is not recomputed here.
     */
    public void setMaxTextLength(int length) {
        maxTextLength = length;
    }

    public void setOnKeyboardStateChangeListener(
            OnKeyboardStateChangeListener l) {
        keyboardStateListener = l;
    }

    public void setOnSendTextListener(OnSendTextListener2 l) {
        sendTextListener = l;
    }

    /**
     * Null is ignored; otherwise the cursor is placed at the end of the new text.
     */
    public void setText(Editable editable) {
        if (editable != null) {
            inputEditText.setText(editable);
            inputEditText.setSelection(editable.toString().length());
        }
    }
}
