/*
 * An input bar that combines an EmojiEditText, a switcher icon, a send button, a remaining-count
 * label and an EmojiPanel added below the bar. Choosing an emoji inserts a one-character image
 * span at the cursor, the delete cell sends a backspace key, and the switcher icon toggles the
 * panel through a lazily made EmojiPanelSwitcher built with this widget as host. Each text change
 * reports a length; past maxTextLength the label shows the negative remainder and sending is
 * refused, and a typed line break also triggers a send.
 */
package com.qihoo.video.emoji.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.video.emoji.EmojiDrawable;
import com.qihoo.video.emoji.EmojiId;
import com.qihoo.video.emoji.EmojiLayout;
import com.qihoo.video.emoji.EmojiManager;
import com.qihoo.video.emoji.EmojiString;

public class EmojiInputWidget extends RelativeLayout
        implements View.OnClickListener, OnTextLengthChangeListener, EmojiSelectListener, EmojiPanelHost {
    protected EmojiEditText editText;
    protected ImageView switcherIcon;
    protected EmojiPanel emojiPanel;
    protected TextView countView;
    protected Button sendButton;
    private OnSendTextListener sendListener;
    private int maxTextLength = 25;

    protected EmojiPanelSwitcher switcher;
    protected int emojiconSize = 0;

    private int remainingCount = 0;

    /**
     * Creates the widget in code, inflating the same layout with no attributes.
     */
    public EmojiInputWidget(Context context) {
        this(context, null);
    }

    public EmojiInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout from getLayoutResourceId, so a subclass that overrides it must still
        // provide every id looked up below.
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        editText = findViewById(EmojiId.emojiinput_edittext);
        editText.setOnClickListener(this);
        editText.setOnTextLengthChangeListener(this);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Read once here; a later setEmojiconSize on the edit text does not reach this copy.
        emojiconSize = editText.getEmojiconSize();
        switcherIcon = findViewById(EmojiId.emojiinput_switcher);
        switcherIcon.setOnClickListener(this);
        // The panel gets this widget's attributes, so EmojiPanel's column and row attributes can
        // be set on the widget itself.
        emojiPanel = new EmojiPanel(getContext(), attrs);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW, EmojiId.emojiinput_inputbar);
        // Starts GONE, so only the input bar shows until the panel is made visible.
        emojiPanel.setVisibility(GONE);
        emojiPanel.setBackgroundColor(Color.WHITE);
        addView(emojiPanel, lp);
        emojiPanel.setOnEmojiItemClickListener(this);
        countView = findViewById(EmojiId.emojiinput_over_count);
        sendButton = findViewById(EmojiId.emojiinput_send);
        sendButton.setOnClickListener(this);
    }

    /**
     * Returns null for an empty string; otherwise scales the bitmap to height size with the width
     * kept in proportion, e.g. size 48 on a 64x32 bitmap gives 96x48, with integer division
     * truncating.
     */
    private SpannableString createEmojiSpan(Context context, Bitmap bitmap, String emoji, int size) {
        if (TextUtils.isEmpty(emoji)) {
            return null;
        }
        int reSizeHeight;
        int reSizeWidth;
        Bitmap zoomBitmap;
        if (size > 0) {
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            reSizeHeight = size;
            reSizeWidth = size * d.getIntrinsicWidth() / d.getIntrinsicHeight();
            zoomBitmap = Bitmap.createScaledBitmap(bitmap, reSizeWidth, reSizeHeight, true);
        } else {
            reSizeWidth = bitmap.getWidth();
            reSizeHeight = bitmap.getHeight();
            zoomBitmap = Bitmap.createScaledBitmap(bitmap, reSizeWidth, reSizeHeight, true);
        }
        ImageSpan span = new ImageSpan(context, zoomBitmap);
        SpannableString spannable = new SpannableString(emoji);
        // Only the first character carries the image, which matches the single character inserted
        // in onEmojiSelected.
        spannable.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void sendDeleteKey(EditText editView) {
        // KEYCODE_DEL is the platform's delete (backspace) key, so the edit text removes the
        // character or span before the cursor.
        editView.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    private void sendText() {
        // Checked first, so over-long text is refused even when it is non-empty; remainingCount
        // only goes negative when the length exceeds maxTextLength.
        if (remainingCount < 0) {
            Toast.makeText(this.getContext(), EmojiString.emojiinput_over_count,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.getText())) {
            Toast.makeText(this.getContext(), EmojiString.emojiinput_input_empty,
                    Toast.LENGTH_SHORT).show();
        } else {
            // With no listener set the text is dropped and the field is not cleared.
            if (sendListener != null) {
                sendListener.onSendText(getRealText());
            }
        }
    }

    @Override
    public Activity getActivity() {
        // Throws ClassCastException if the widget was built with a context that is not an
        // Activity.
        return (Activity) getContext();
    }

    protected int getEmojiIcon() {
        return EmojiDrawable.switcher_emoji;
    }

    @Override
    public EmojiEditText getEditText() {
        return editText;
    }

    public EmojiPanel getEmojiPanel() {
        return emojiPanel;
    }

    @Override
    public View getEmojiPanelView() {
        return emojiPanel;
    }

    protected int getKeyboardIcon() {
        return EmojiDrawable.switcher_keyboard;
    }

    protected int getLayoutResourceId() {
        return EmojiLayout.layout_emojiinput;
    }

    public String getRealText() {
        return editText.getRealText();
    }

    public EmojiPanelSwitcher getSwitcher() {
        // Created on first use, with this widget passed in as the switcher's host.
        if (switcher == null) {
            switcher = new EmojiPanelSwitcher(this);
        }
        return switcher;
    }

    public Editable getText() {
        return editText.getText();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == EmojiId.emojiinput_switcher) {
            getSwitcher().toggle();
        } else if (v.getId() == EmojiId.emojiinput_send) {
            sendText();
        }
    }

    @Override
    public void onEmojiSelected(EmojiPanel.ExtEmoji emoji) {
        if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_DEL) {
            sendDeleteKey(editText);
        } else if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_NORMAL) {
            Context mContext = getContext();

            Bitmap bp = emoji.emojiItem.bitmap;
            SpannableString ss = createEmojiSpan(mContext, bp,
                    EmojiManager.getInstance().getCharForName(emoji.emojiItem.toEmojiText())
                            + "", emojiconSize);
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();

            Editable e = editText.getText();
            // Min and max allow for a selection made backwards, where start is past end; the
            // selected range is replaced by the first character of the span string.
            e.replace(Math.min(start, end), Math.max(start, end), ss, 0, 1);
        }
    }

    @Override
    public void onPanelHidden() {
        switcherIcon.setImageResource(getEmojiIcon());
    }

    @Override
    public void onPanelShown() {
        switcherIcon.setImageResource(getKeyboardIcon());
    }

    @Override
    public void setKeyboardHeight(int height) {
        // Sets a fixed panel height; EmojiPanel.onMeasure applies a height smaller than its
        // content only while the panel is INVISIBLE.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emojiPanel
                .getLayoutParams();
        lp.height = height;
        emojiPanel.setLayoutParams(lp);
    }

    public void setMaxTextLength(int length) {
        this.maxTextLength = length;
    }

    @Override
    public void onTextLengthChanged(int length, boolean over) {
        // With maxTextLength 25 and length 28, remainingCount becomes -3 and the label shows it.
        if (length > maxTextLength) {
            remainingCount = maxTextLength - length;
            countView.setText(String.valueOf(remainingCount));
        } else if (remainingCount < 0) {
            remainingCount = 0;
            countView.setText("");
        }
        if (over) {
            // over comes from a removed line break, so pressing enter sends with the same checks
            // as the send button.
            sendText();
        }
    }

    public void setOnKeyboardStateChangeListener(KeyboardVisibilityListener listener) {
        getSwitcher().setKeyboardListener(listener);
    }

    public void setOnSendTextListener(OnSendTextListener listener) {
        this.sendListener = listener;
    }

    public void setText(Editable text) {
        if (text != null) {
            editText.setText(text);
            // Moves the cursor to the end; null is ignored and leaves the current text in place.
            editText.setSelection(text.length());
        }
    }
}
