/*
 * Handles the result of a JPush tag request: logs it and shows it through PushUtils.showToast. On
 * timeout code 6002 it re-posts the returned tag set to the activity's handler as message 1002
 * after 60 seconds if PushUtils reports a network, and otherwise only logs. It mirrors
 * AliasCallback except that the tags, not the alias, are resent.
 */
package com.torlato.push;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagCallback implements TagAliasCallback {
    final PushSetActivity activity;

    TagCallback(PushSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i("JPush", logs);
                break;
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i("JPush", logs);
                // retry setting the tags after 60 seconds
                if (PushUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    activity.handler
                            .sendMessageDelayed(
                                    activity.handler.obtainMessage(
                                            1002,
                                            tags),
                                    60000L);
                } else {
                    Log.i("JPush", "No network");
                }
                break;
            default:
                logs = "Failed with errorCode = " + code;
                Log.e("JPush", logs);
        }
        PushUtils.showToast(logs, activity.getApplicationContext());

    }
}
