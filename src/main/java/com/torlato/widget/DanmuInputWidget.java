/*
 * Live-input bar built on EmojiInputView2. It supplies its own layout and icons, hides the
 * switcher icon, and recolours the input row and its text so the field reads against the tinted
 * row.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlato.movie.R;

public class DanmuInputWidget extends EmojiInputView2 {


    /**
     * This constructor calls super(context) rather than delegating to the two-argument one, so the
     * setup below is repeated in both; a change to one must be copied to the other.
     */
    public DanmuInputWidget(Context context) {
        super(context);
        switcherIcon.setVisibility(View.GONE);
        // The cast holds only while widget_live_input declares lay_input as a RelativeLayout.
        RelativeLayout inputLayout=(RelativeLayout)this.findViewById(R.id.lay_input);
        inputLayout.setBackgroundColor(Color.parseColor("#C8ffbf3f"));
        inputEditText.setTextColor(Color.parseColor("#000000"));
    }

    public DanmuInputWidget(final Context context, AttributeSet attrs) {
        super(context, attrs);
        switcherIcon.setVisibility(View.GONE);
        RelativeLayout inputLayout=(RelativeLayout)this.findViewById(R.id.lay_input);
        inputLayout.setBackgroundColor(Color.parseColor("#C8ffbf3f"));
        inputEditText.setTextColor(Color.parseColor("#000000"));
    }

    public void setInputHint(String hint) {
        inputEditText.setHint(hint);
    }

    @Override
    protected int getEmojiIcon() {
        return R.drawable.icon_biaoqing;
    }

    @Override
    protected int getKeyboardIcon() {
        return R.drawable.but_jianpian;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.widget_live_input;
    }

}
