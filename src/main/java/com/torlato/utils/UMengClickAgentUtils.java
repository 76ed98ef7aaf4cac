/*
 * Reports analytics events through Umeng's MobclickAgent with the application context. Each event
 * is first logged at error level, since SHOW_LOG is true. The single key/value overloads wrap the
 * pair in a map and delegate to the map overloads. Duration events go out through onEventValue.
 */
package com.torlato.utils;

import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.torlato.application.XKApplication;

import java.util.HashMap;
import java.util.Map;

public class UMengClickAgentUtils {

    private static final boolean SHOW_LOG = true;
    private static final String TAG = "UMengClickAgentUtils";

    public static void onEvent(String eventId) {
        log(eventId);
        MobclickAgent.onEvent(XKApplication.getAppContext(), eventId);
    }

    public static void onEvent(String eventId, String key, String value) {
        HashMap<String, String> paramap = new HashMap<String, String>();
        paramap.put(key, value);
        onEvent(eventId, paramap);
    }

    public static void onEvent(String eventId, Map<String, String> paramap) {
        // paramap must not be null, because toString is called on it before sending.
        log(eventId + ":" + paramap.toString());
        MobclickAgent.onEvent(XKApplication.getAppContext(), eventId, paramap);
    }

    public static void onEventDuration(String eventId, String key, String value,
            long du) {
        HashMap<String, String> paramap = new HashMap<String, String>();
        paramap.put(key, value);
        onEventDuration(eventId, paramap, du);
    }

    public static void onEventDuration(String eventId, Map<String, String> paramap,
            long du) {
        log(eventId + ":" + paramap.toString() + ", value: " + du);
        // The duration is narrowed to int, so values above Integer.MAX_VALUE wrap around.
        MobclickAgent.onEventValue(XKApplication.getAppContext(),
                eventId, paramap, (int) du);
    }

    private static void log(String log) {
        if (SHOW_LOG && !TextUtils.isEmpty(log)) {
            Log.e(TAG, log);
        }
    }


}
