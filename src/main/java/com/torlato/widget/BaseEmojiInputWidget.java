/*
 * An input bar that combines an emoji edit text, a button toggling between the soft keyboard and
 * an emoji panel placed below the bar, and a send button. Picked emojis replace the selection as
 * image spans, and the delete item sends a backspace key. Sending passes through NeedSendText,
 * which checks login state, blank text, a three-second throttle and a repeat of the last message
 * before calling the listener. Length changes reported by the edit text cut text beyond the
 * maximum and can also trigger a send.
 */
package com.torlato.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.video.emoji.EmojiManager;
import com.qihoo.video.emoji.view.EmojiEditText;
import com.qihoo.video.emoji.view.EmojiKeyboardSwitcher;
import com.qihoo.video.emoji.view.EmojiPanel;
import com.qihoo.video.emoji.view.EmojiSelectListener;
import com.qihoo.video.emoji.view.OnTextLengthChangeListener;
import com.qihoo.video.emoji.view.ISwitcher;
import com.torlato.manager.LoginManagerNew;
import com.torlato.manager.MainThreadHandler;
import com.torlato.movie.R;
import com.torlato.utils.ToastUtils;

public class BaseEmojiInputWidget extends RelativeLayout implements View.OnClickListener, EmojiSelectListener, OnTextLengthChangeListener, ISwitcher {
    protected ImageView mPanelSwitcher;
    private OnSendTextListener mOnSendTextListener;

    /**
     * Maximum length in characters, 25 unless setMaxTextLength changes it; enforced in
     * onTextLengthChanged.
     */
    private int TEXT_MAX_LENGTH=25;

    protected EmojiEditText mEmojiEditText;
    protected EmojiPanel mEmojiPanel;
    protected TextView mOverCountText;
    protected TextView btn_send;
    protected EmojiKeyboardSwitcher mSwitcher;
    protected InputMethodManager imm;
    protected int mEmojiTextSize = 0;
    private int mOverCount=0;
    /**
     * Trimmed real text of the last message sent, used to refuse an identical resend.
     */
    private String oldTxt;

    /**
     * False for three seconds after a send; runnable sets it back to true.
     */
    private boolean isSend=true;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isSend=true;
        }
    };

    public BaseEmojiInputWidget(Context context) {
        this(context, null);
    }

    public BaseEmojiInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);


        // getLayoutResourceId is called from the constructor, so an override runs before the
        // subclass's own fields are set and must not rely on them.
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        mEmojiEditText = (EmojiEditText) findViewById(R.id.emojiinput_edittext);
        mEmojiEditText.setOnClickListener(this);
        mEmojiEditText.setOnTextLengthChangeListener(this);
        mEmojiEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Read once here; generateFace scales every inserted emoji to this height.
        mEmojiTextSize = mEmojiEditText.getEmojiconSize();
        mPanelSwitcher = (ImageView) findViewById(R.id.emojiinput_switcher);
        mPanelSwitcher.setOnClickListener(this);
        mEmojiPanel = new EmojiPanel(getContext(), attrs);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The panel is laid out under the input bar and starts hidden; the switcher shows it.
        params.addRule(RelativeLayout.BELOW, R.id.emojiinput_inputbar);
        mEmojiPanel.setVisibility(GONE);
        mEmojiPanel.setBackgroundColor(Color.WHITE);
        addView(mEmojiPanel, params);
        mEmojiPanel.setOnEmojiItemClickListener(this);

        mOverCountText = (TextView) findViewById(R.id.emojiinput_over_count);

        btn_send=(TextView) findViewById(R.id.emojiinput_send);
        btn_send.setOnClickListener(this);
    }

    protected int getLayoutResourceId() {
        return R.layout.layout_emojiinput;
    }

    public void registerGlobalLayout() {
        getSwitcher().register();
    }

    public void unRegisterGlobalLayout() {
        getSwitcher().unregister();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emojiinput_switcher) {
            getSwitcher().doSwitch();
        } else if(v.getId()==R.id.emojiinput_send){
            NeedSendText();
        }
    }

    /**
     * Branches are tested in order: logged in with blank text shows a toast; logged out with blank
     * text passes the trimmed real text straight to the listener; otherwise a send within three
     * seconds of the last shows a too-fast toast, and one equal to the last sent text shows a
     * repeat toast. Blankness is judged on the displayed text, while what is sent is getRealText.
     */
    private void NeedSendText(){
        if(LoginManagerNew.getInstance().isLogin() && TextUtils.isEmpty(getText().toString().trim())){
            ToastUtils.show(getContext(),getResources().getString(R.string.emojiinput_input_empty));
        }else if(!LoginManagerNew.getInstance().isLogin() && TextUtils.isEmpty(getText().toString().trim())){
            mOnSendTextListener.onSendText(getRealText().trim());
        }else if(isSend!=true){
            ToastUtils.show(getContext(),"您发言太快了");

        }else {
            if (mOnSendTextListener != null) {
                if(getRealText().trim().equals(oldTxt)){
                    ToastUtils.show(getContext(),"不能发送相同内容");
                }else{
                    // Example: sending "hi" sets isSend false; a second send within 3 seconds is
                    // refused as too fast, and "hi" again after that is refused as a repeat.
                    oldTxt=getRealText().trim();
                    mOnSendTextListener.onSendText(getRealText().trim());
                    isSend=false;


                    // Removing first keeps a single pending reset, so the three seconds count from
                    // the latest send.
                    MainThreadHandler.getMainHandler().removeCallbacks(runnable);
                    MainThreadHandler.getMainHandler().postDelayed(runnable, 3000);
                }

            }
        }

    }

    public boolean hideEmojiPanel() {
        return getSwitcher().hideEmojiPanel();
    }

    @Override
    public void onEmojiSelected(EmojiPanel.ExtEmoji emoji) {
        if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_DEL) {
            backspace(mEmojiEditText);
        } else if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_NORMAL) {
            int start = mEmojiEditText.getSelectionStart();
            int end = mEmojiEditText.getSelectionEnd();
            // min and max order the bounds in case the selection is reversed; replace inserts only
            // the first character of the face string, which carries the image span.
            mEmojiEditText
                    .getText()
                    .replace(
                            Math.min(start, end),
                            Math.max(start, end),
                            generateFace(getContext(), emoji.emojiItem.bitmap, EmojiManager.getInstance().getCharForName(emoji.emojiItem.toEmojiText())+"", mEmojiTextSize), 0, 1);
        }
    }

    /**
     * 生成表情
     *
     * @param context
     * @param str
     * @return
     */
    private SpannableString generateFace(Context context, Bitmap resid, String str, int size) {
        // Returns null for an empty string; otherwise the image span covers only the first
        // character of str.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        Bitmap bitmap;
        if (size > 0) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), resid);
            int height = size;
            // Keeps the aspect ratio: size 40 with a 64x48 image gives width 40 * 64 / 48 = 53 in
            // integer math.
            int width = size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            bitmap = Bitmap.createScaledBitmap(resid, width, height, true);
        } else {
            // With no size set, the bitmap is copied at its own size.
            bitmap = Bitmap.createScaledBitmap(resid, resid.getWidth(), resid.getHeight(), true);
        }

        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * 回格键
     *
     * @param mEditText
     */
    private void backspace(EditText mEditText) {
        // Only a key-down is dispatched, flagged as coming from the soft keyboard.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0,
                0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mEditText.dispatchKeyEvent(event);
    }

    /**
     * 包含表情文本的真实内容
     * @return
     */
    public String getRealText(){
        return mEmojiEditText.getRealText();
    }

    /**
     * 获取编辑框内的文本
     *
     * @return
     */
    public Editable getText() {
        return mEmojiEditText.getText();
    }

    /**
     * Null is ignored; otherwise the cursor is moved to the end of the new text.
     */
    public void setText(Editable string){
        if(string!=null){
            mEmojiEditText.setText(string);
            mEmojiEditText.setSelection(string.length());
        }

    }

    /**
     * 设置文本发送监听
     *
     * @param l
     */
    public void setOnSendTextListener(OnSendTextListener l) {
        mOnSendTextListener = l;
    }

    public interface OnSendTextListener {
        public void onSendText(String msg);
    }

    public void clearInputText() {
        mEmojiEditText.getText().clear();
    }

    @Override
    public void onTextLengthChanged(int textLength,boolean isSendAble) {
        Editable editable = mEmojiEditText.getText(); //获取EditText的文字
        int len = textLength; //获取长度

        // Text beyond the limit is cut to its first TEXT_MAX_LENGTH characters and the cursor is
        // clamped: with limit 25 and the cursor at 30, it ends at 25.
        if(len > TEXT_MAX_LENGTH)
        {

            int selEndIndex = Selection.getSelectionEnd(editable); //获取光标所在位置
            String str = editable.toString(); //获取原字符串
            String newStr = str.substring(0, TEXT_MAX_LENGTH ); //截取新字符串
            mEmojiEditText.setText(newStr);                                    //替换文本
            editable = mEmojiEditText.getText();
            int newLen = editable.length(); //新字符串长度
            if(selEndIndex > newLen)
            {
                selEndIndex = editable.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }

        // A length change reported as send-able runs the same send checks as the button.
        if(isSendAble){
            NeedSendText();
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        getSwitcher().showKeyboard();
    }

    protected int getEmojiIcon() {
        return R.drawable.switcher_emoji;
    }

    protected int getKeyboardIcon() {
        return R.drawable.switcher_keyboard;
    }

    /**
     * Created lazily, so every switcher call, including register and unregister, uses one
     * instance.
     */
    public EmojiKeyboardSwitcher getSwitcher() {
        if (mSwitcher == null) {
            mSwitcher = new EmojiKeyboardSwitcher(this);
        }
        return mSwitcher;
    }

    public void setOnKeyboardStateChangeListener(EmojiKeyboardSwitcher.OnKeyboardStateChangeListener l) {
        getSwitcher().setOnKeyboardStateChangeListener(l);
    }

    public EmojiPanel getEmojiPanel() {
        return mEmojiPanel;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public View getEmojiPanelView() {
        return mEmojiPanel;
    }

    @Override
    public EmojiEditText getEditText() {
        return mEmojiEditText;
    }

    @Override
    public void changeEmojiPanelHeight(int height) {
        RelativeLayout.LayoutParams param = (LayoutParams) mEmojiPanel.getLayoutParams();
        param.height = height;
        mEmojiPanel.setLayoutParams(param);
    }

    /**
     * The button shows the mode it would switch to: the keyboard icon while the panel is showing,
     * the emoji icon while typing.
     */
    @Override
    public void onSwitchToEmoji() {
        mPanelSwitcher.setImageResource(getKeyboardIcon());
    }

    @Override
    public void onSwitchToKeyboard() {
        mPanelSwitcher.setImageResource(getEmojiIcon());
    }

    @Override
    public Activity getActivity() {
        // Requires the widget to be created with an Activity context; any other context fails this
        // cast.
        return (Activity) getContext();
    }

    /**
     * Applies from the next length change; text already longer is not cut until then.
     */
    public void setMaxTextLength(int len){
        TEXT_MAX_LENGTH=len;
    }
}
