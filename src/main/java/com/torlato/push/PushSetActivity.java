/*
 * Screen that reads a comma-separated tag list and an alias from two text fields and hands them to
 * the shared handler as messages 1002 and 1001, which forward them to JPush. The handler and both
 * callbacks are built with this activity and keep a reference to it, so a callback can post a
 * retry back through the same handler. onCreate sets the layout before bindViews and binds the
 * views before setClickListeners, and that order is required for the lookups and listeners to
 * succeed.
 */
package com.torlato.push;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.TagAliasCallback;

import com.torlato.R;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushSetActivity extends InstrumentedActivity implements
        View.OnClickListener {
    private Button tagButton;
    private Button aliasButton;

    /**
     * Package-visible so TagAliasHandler and the callbacks can reach them; the handler picks
     * aliasCallback or tagCallback by message code.
     */
    final TagAliasCallback aliasCallback = new AliasCallback(this);
    final TagAliasCallback tagCallback = new TagCallback(this);
    final Handler handler = new TagAliasHandler(this);

    private void bindViews() {
        tagButton = (Button) findViewById(R.id.btn_set_tag);
        aliasButton = (Button) findViewById(R.id.btn_set_alias);

    }

    private void setClickListeners() {
        tagButton.setOnClickListener(this);
        aliasButton.setOnClickListener(this);
    }

    private void submitTags() {
        String tag = ((EditText) findViewById(R.id.et_tags)).getText()
                .toString().trim();

        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(this, "tag不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Pieces are not trimmed, so "a, b" yields "a" and " b"; split drops trailing empty
        // strings, so "a,b," yields just two pieces.
        String[] tagArray = tag.split(",");

        // LinkedHashSet drops duplicate tags and keeps input order; one piece failing
        // PushUtils.isValid aborts the whole submission and no message is sent.
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String t : tagArray) {
            if (!PushUtils.isValid(t)) {
                Toast.makeText(this, "tag不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            tagSet.add(t);
        }
        // 1002: set tags
        handler.sendMessage(handler.obtainMessage(1002, tagSet));
    }

    private void submitAlias() {
        String alias = ((EditText) findViewById(R.id.et_alias)).getText()
                .toString().trim();
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, "alias不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!PushUtils.isValid(alias)) {
            Toast.makeText(this, "alias不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // 1001: set alias
        handler.sendMessage(handler.obtainMessage(1001, alias));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_tag:
                submitTags();
                break;
            case R.id.btn_set_alias:
                submitAlias();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_set);
        bindViews();
        setClickListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
