/*
 * Default callbacks for overriding: onGetActivity returns null and onBackClick does nothing.
 */
package com.torlato.widget;

import android.app.Activity;

public class SimpleViewListener {
    /** 获取activity */
    public Activity onGetActivity() {
        return null;
    }

    /** 返回按钮 */
    public void onBackClick() {

    }
}
