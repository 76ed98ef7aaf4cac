/*
 * Displays the private chat screen from the chat layout under a back-enabled title bar, and
 * reports page start and end to the analytics agent as the activity resumes and pauses.
 */
package com.torlato.movie;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class PrivateChatActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.privatechat);
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PrivateChatActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PrivateChatActivity");
    }

}
