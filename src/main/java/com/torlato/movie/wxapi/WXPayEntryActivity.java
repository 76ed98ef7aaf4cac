/*
 * Declares an entry activity that adds nothing to WXBaseActivity.
 */
package com.torlato.movie.wxapi;

import com.qihoo.share.weixin.WXBaseActivity;

public class WXPayEntryActivity extends WXBaseActivity {
}
