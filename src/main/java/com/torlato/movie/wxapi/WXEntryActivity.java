/*
 * Payment-entry activity that only defers to WXBaseActivity's creation logic.
 */
package com.torlato.movie.wxapi;

import android.os.Bundle;

import com.qihoo.share.weixin.WXBaseActivity;

public class WXEntryActivity extends WXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
