/*
 * Turns messages from PushSetActivity and its callbacks into JPush calls. Code 1001 carries an
 * alias String and code 1002 a Set of tags; each is sent with null for the other argument and with
 * the activity's matching callback, so a timeout can re-post the same message here.
 */
package com.torlato.push;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

class TagAliasHandler extends Handler {
    final PushSetActivity activity;

    TagAliasHandler(PushSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // set alias
            case 1001:
                Log.d("JPush", "Set alias in handler.");
                JPushInterface.setAliasAndTags(activity.getApplicationContext(),
                        (String) msg.obj, null, activity.aliasCallback);
                break;
            // set tags
            case 1002:
                Log.d("JPush", "Set tags in handler.");
                // Unchecked cast: obj must be a Set<String>, as submitTags and TagCallback post
                // it.
                JPushInterface.setAliasAndTags(activity.getApplicationContext(),
                        null, (Set<String>) msg.obj, activity.tagCallback);
                break;
            default:
                Log.i("JPush", "Unhandled msg - " + msg.what);
        }
    }
}
