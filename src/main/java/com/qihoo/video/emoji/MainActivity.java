/*
 * Demo screen that links an emoji input widget to a text view. onCreate loads emojis into the
 * EmojiManager singleton from an EmojiLoader before inflating the layout. It then registers a send
 * listener that appends each non-empty message to an accumulated string, redisplays the whole
 * string and clears the input box. The back key first asks the widget's switcher to close its
 * panel.
 */
package com.qihoo.video.emoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import com.qihoo.video.emoji.view.EmojiEditText;
import com.qihoo.video.emoji.view.EmojiInputWidget;
import com.qihoo.video.emoji.view.OnSendTextListener;
import com.qihoo.video.emoji.view.EmojiTextView;

public class MainActivity extends Activity {
    EmojiTextView textView;
    EmojiEditText editText;
    String text;
    SpannableString spannable;
    Bitmap textDrawable;
    Thread thread;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        EmojiLoader emojiFactory = new EmojiLoader( this );
        EmojiManager.getInstance().loadFrom(emojiFactory);

        setContentView(R.layout.demo_activity_main);

        textView = (EmojiTextView) findViewById(R.id.textView_status_title);

        // The accumulated text starts empty and only grows, so each send redisplays every message
        // sent so far.
        text = "";
        Log.d("meng", text);

        textView.setText(text);
        textView.setTextSize(24);

        final EmojiInputWidget emojiWidget = (EmojiInputWidget) findViewById(R.id.emojiinput);
        emojiWidget.getSwitcher().attach();
        
        emojiWidget.setOnSendTextListener(new OnSendTextListener() {
            @Override
            public void onSendText(final String text) {
                // Empty input only shows a short toast saying there is nothing to send; the text
                // and the input box stay unchanged.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(MainActivity.this, "没有内容，不能发送！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                
                MainActivity.this.text = MainActivity.this.text + text;
                textView.setText(
                		MainActivity.this.text);
                
                EmojiManager.getInstance().findEmojiSpans(MainActivity.this, MainActivity.this.text, 50);
                emojiWidget.getEditText().setText("");
            }
        });
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Looked up again because onCreate keeps the widget only in a local variable.
            final EmojiInputWidget emojiWidget = (EmojiInputWidget) findViewById(R.id.emojiinput);
            // When hidePanel returns true, the key press was used to close the panel, so the
            // default back handling is skipped.
            if (emojiWidget.getSwitcher().hidePanel()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {

        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

}
