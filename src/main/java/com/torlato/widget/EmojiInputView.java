/*
 * An input bar that mixes keyboard text with emoji images and passes the text to a send listener.
 * The constructor inflates the layout named by getLayoutResourceId and adds a hidden emoji panel
 * below the bar. The view acts as host for one lazily built switcher that moves between keyboard
 * and panel. Picked emoji become image spans in the edit text, and text longer than maxTextLength
 * is cut. Sending goes through trySend, which enforces a three-second cooldown and, for logged-in
 * users, rejects blank text or a repeat of the last sent text.
 */
package com.torlato.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.video.emoji.EmojiManager;
import com.qihoo.video.emoji.view.EmojiEditText;
import com.qihoo.video.emoji.view.EmojiPanel;
import com.qihoo.video.emoji.view.EmojiPanelHost;
import com.qihoo.video.emoji.view.EmojiPanelSwitcher;
import com.qihoo.video.emoji.view.EmojiSelectListener;
import com.qihoo.video.emoji.view.KeyboardVisibilityListener;
import com.qihoo.video.emoji.view.OnTextLengthChangeListener;
import com.torlato.R;
import com.torlato.manager.MainThreadHandler;
import com.torlato.manager.UserManager;
import com.torlato.utils.ToastUtils;

public class EmojiInputView extends RelativeLayout implements View.OnClickListener,
        OnTextLengthChangeListener,
        EmojiSelectListener,
        EmojiPanelHost{

    protected EmojiEditText inputEditText;
    protected EmojiPanel emojiPanel;
    protected EmojiPanelSwitcher keyboardSwitcher;
    protected ImageView switchButton;
    protected TextView titleView;
    protected TextView sendButton;
    protected ImageView extraIconView;
    protected int emojiSize = 0;

    private int lastLength = 0;
    /**
     * Checked on each length change; text beyond it is cut in onTextLengthChanged.
     */
    private int maxTextLength = 25; //最大允许输入字数

    public EmojiInputView(Context context){
        this(context, null);
    }

    public EmojiInputView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater.from(context).inflate(getLayoutResourceId(), this);
        setBackgroundColor(0xFFFFFFFF);
        // Clickable, so touches on the bar's blank parts are consumed rather than passed to views
        // behind it.
        setClickable(true);

        inputEditText = findViewById(R.id.input_edittext);
        inputEditText.setOnClickListener(this);
        inputEditText.setOnTextLengthChangeListener(this);
        // Keeps the IME from opening its full-screen extract editor, e.g. in landscape.
        inputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        emojiSize = inputEditText.getEmojiconSize();
        switchButton = findViewById(R.id.switch_button);
        switchButton.setOnClickListener(this);

        // The panel is built in code, starts hidden and sits below input_bar. Its height is set
        // later by setKeyboardHeight.
        emojiPanel = new EmojiPanel(getContext(), attrs);
        RelativeLayout.LayoutParams emojiPanelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emojiPanelLayoutParams.addRule(RelativeLayout.BELOW, R.id.input_bar);

        emojiPanel.setVisibility(View.GONE);
        emojiPanel.setBackgroundColor(0xFFFFFFFF);
        addView(emojiPanel, emojiPanelLayoutParams);
        emojiPanel.setOnEmojiItemClickListener(this);
        titleView = findViewById(R.id.input_title);
        sendButton = findViewById(R.id.send_button);
        extraIconView = findViewById(R.id.extra_icon);
        sendButton.setOnClickListener(this);
    }

    /**
     * Returns null for empty chars. Otherwise the bitmap is scaled to emojiSize high, keeping its
     * aspect ratio: 64x48 with emojiSize 36 gives 48x36. With no size set it is copied at its own
     * size. The image covers only the first character.
     */
    private SpannableString createEmojiSpan(Context context, Bitmap emojiBitmap, String chars, int emojiSize) {
        SpannableString spannableString = null;
        if(!TextUtils.isEmpty(chars)){
            Bitmap emojiScaledBitmap = null;
            if(emojiSize > 0){
                BitmapDrawable emojiDrawable = new BitmapDrawable(getResources(), emojiBitmap);
                int emojiW = emojiDrawable.getIntrinsicWidth();
                int emojiH = emojiDrawable.getIntrinsicHeight();

                int zoomedWidth = emojiW * emojiSize / emojiH;
                emojiScaledBitmap = Bitmap.createScaledBitmap(emojiBitmap, zoomedWidth, emojiSize, true);
            } else{
                emojiScaledBitmap = Bitmap.createScaledBitmap(emojiBitmap,
                        emojiBitmap.getWidth(), emojiBitmap.getHeight(), true);
            }

            ImageSpan span = new ImageSpan(context, emojiScaledBitmap);
            spannableString = new SpannableString(chars);
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void deleteLastChar(EditText editText) {
        // Sends a delete key press flagged as coming from the soft keyboard, so the edit text
        // removes what is before the cursor through its normal key handling.
        editText.dispatchKeyEvent(new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    /**
     * The checks run in this order. Logged-in users get a toast for blank text, while logged-out
     * users have the text passed straight to the listener. While the cooldown runs, a too-fast
     * toast is shown. Otherwise a logged-in user cannot resend lastSentText. Blankness is judged
     * on the visible text; the duplicate check and the sent value use the trimmed getRealText.
     */
    private void trySend() {
        if (UserManager.getInstance().isLogin2() && TextUtils.isEmpty(getText().toString().trim())) {
            ToastUtils.show(getContext(), getResources().getString(R.string.empty_msg));
        } else if (!UserManager.getInstance().isLogin2() && TextUtils.isEmpty(getText().toString().trim())) {
            sendListener.onSendDanmaku(getRealText().trim());
        } else if (!canSend) {
            ToastUtils.show(getContext(), "您发言太快了");
        } else if (sendListener != null) {
            if (UserManager.getInstance().isLogin2() && getRealText().trim().equals(lastSentText)) {
                ToastUtils.show(getContext(), "不能发送相同内容");
            } else {
                lastSentText = getRealText().trim();
                sendListener.onSendDanmaku(getRealText().trim());
                // Sending is blocked until resetSendTask runs 3000 ms later. Removing it first
                // leaves only one reset pending.
                canSend = false;
                MainThreadHandler.getMainHandler().removeCallbacks(resetSendTask);
                MainThreadHandler.getMainHandler().postDelayed(resetSendTask, 3000);
            }
        }
    }

    @Override
    public void onPanelShown() {
        switchButton.setImageResource(getKeyboardIcon());
    }

    @Override
    public void setKeyboardHeight(int keyboardHeight) {
        // The panel takes the keyboard's reported height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emojiPanel.getLayoutParams();
        params.height = keyboardHeight;
        emojiPanel.setLayoutParams(params);
    }

    @Override
    public void onTextLengthChanged(int length, boolean send) {
        Editable text = inputEditText.getText();
        // Keeps the first maxTextLength characters and puts the cursor back, clamped to the new
        // end. With a limit of 25 and the cursor at 27, it lands at 25.
        if(length > maxTextLength) {
            int selectionStart = Selection.getSelectionEnd(text);
            String newString = text.toString().substring(0, maxTextLength);
            inputEditText.setText(newString);
            Editable newText = inputEditText.getText();

            int newPos = selectionStart > newText.length() ? newText.length() : selectionStart;
            Selection.setSelection(newText, newPos);
        }
        // When the edit text reports send, the same checks as the send button apply.
        if (send)
            trySend();
    }

    @Override
    public void onEmojiSelected(EmojiPanel.ExtEmoji extEmoji) {
        if(extEmoji.getType()== EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_DEL){
            deleteLastChar(inputEditText);
        }else if(extEmoji.getType()== EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_NORMAL){
            int selStart = inputEditText.getSelectionStart();
            int selEnd = inputEditText.getSelectionEnd();

            // Ordering the two ends handles a selection made backwards. The emoji replaces the
            // whole selection, or is inserted at the cursor when nothing is selected.
            int min = Math.min(selStart, selEnd);
            int max = Math.max(selStart, selEnd);
            Editable editable = inputEditText.getText();
            SpannableString emojiSpan = createEmojiSpan(
                    getContext(),
                    extEmoji.emojiItem.bitmap,
                    EmojiManager.getInstance().getCharForName(extEmoji.emojiItem.toEmojiText()) + "",
                    emojiSize);

            // Only the span's first character, the one carrying the image, is inserted.
            editable.replace(min, max, emojiSpan, 0, 1);
        }
    }

    @Override
    public void onPanelHidden() {
        switchButton.setImageResource(getEmojiIcon());
    }

    public void setExtraIcon(int resId) {
        extraIconView.setImageResource(resId);
    }

    public void showEmojiPanel() {
        getSwitcher().attach();
    }

    public void hideEmojiPanel(){
        getSwitcher().detach();
    }

    public boolean interceptBack = true;
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // With interceptBack set, Back goes straight to the activity's onKeyDown before the IME
        // sees it, and is consumed. The context must be an Activity.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && interceptBack){
            Activity a = (Activity)getContext();
            a.onKeyDown(KeyEvent.KEYCODE_BACK, event);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**不允许连续发送或者发送相同内容*/
    boolean canSend = true;
    /**
     * Re-enables sending once the cooldown posted by trySend has passed.
     */
    Runnable resetSendTask = new Runnable() {
        @Override
        public void run() {
            canSend = true;
        }
    };

    /** 上一次发送的内容*/
    private String lastSentText;

    /**
     * Lets the previous text be sent again.
     */
    public void resetLastText(){
        lastSentText = "";
    }

    public boolean isEmojiPanelShowing() {
        // Delegates to the switcher's hidePanel and returns its result as is.
        boolean panelHidden = getSwitcher().hidePanel();
        return panelHidden;
    }

    public void clearText() {
        inputEditText.getText().clear();
    }

    @Override
    public Activity getActivity() {
        return (Activity) getContext();
    }

    //默认的表情图标
    protected int getEmojiIcon() {
        return R.drawable.chat_bottom_smile_normal;
    }

    @Override
    public EmojiEditText getEditText() {
        return inputEditText;
    }

    public EmojiPanel getEmojiPanel() {
        return emojiPanel;
    }

    @Override
    public View getEmojiPanelView() {
        return emojiPanel;
    }

    /**
     * Icon set while the panel is up. Subclasses may override it, as with getEmojiIcon.
     */
    protected int getKeyboardIcon() {
        return R.drawable.chat_bottom_keyboard_normal;
    }

    /**
     * Subclasses may supply another layout, which must still hold every id looked up in the
     * constructor. It is called from the constructor, before subclass fields are initialized.
     */
    protected int getLayoutResourceId() {
        return R.layout.emoji_input_layout;
    }

    public String getRealText() {
        return inputEditText.getRealText();
    }

    public EmojiPanelSwitcher getSwitcher(){
        // Built on first use and kept, so every panel call shares one switcher.
        if(keyboardSwitcher==null){
            keyboardSwitcher = new EmojiPanelSwitcher(this);
        }
        return keyboardSwitcher;
    }

    public Editable getText() {
        return inputEditText.getText();
    }

    @Override
    public View getView() {
        return this;
    }

    public void hideKeyboard() {
        getSwitcher().showKeyboard2();
    }


    @Override
    public void onClick(View v)
    {
        // The switch button toggles between keyboard and panel and the send button sends. Clicks
        // on the edit text itself do nothing here.
        if (v.getId() == R.id.switch_button)
        {
            getSwitcher().toggle();
            return;
        }
        if (v.getId() != R.id.send_button)
            return;

        trySend();
    }

    public void setText(Editable editable) {
        if (editable != null) {
            // Moves the cursor to the end of the new text; null is ignored.
            inputEditText.setText(editable);
            inputEditText.setSelection(editable.length());
        }
    }

    public void setMaxTextLength(int value) {
        // Applies from the next length change; the current text is not cut.
        maxTextLength = value;
    }

    public void setOnKeyboardStateChangeListener(KeyboardVisibilityListener listener) {
        getSwitcher().setKeyboardListener(listener);
    }

    private OnSendTextListener sendListener;
    public void setOnSendTextListener(OnSendTextListener listener) {
        sendListener = listener;
    }
}
