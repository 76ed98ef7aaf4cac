/*
 * Reports counting events to Umeng analytics with the application context. Each event id and its
 * attribute map are logged at error level first.
 */
package com.torlato.utils;

import android.text.TextUtils;
import android.util.Log;

import com.torlato.application.XKApplication;

import java.util.HashMap;
import java.util.Map;

public class UmengClickUtils {
    /**
     * 统计计数事件
     *
     * @param eventId
     */
    public static void onEvent(String eventId) {
        logError(eventId);
        com.umeng.analytics.MobclickAgent.onEvent(XKApplication.getAppContext(), eventId);
    }

    /**
     * 统计计数事件
     *
     * @param eventId
     */
    public static void onEvent(String eventId, String key, String value) {
        // Wraps a single key and value in a map so they go through the map form, which logs and
        // reports them.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        onEvent(eventId, map);
    }

    /**
     * 统计计算事件
     *
     * @param eventId
     * @param map
     */
    public static void onEvent(String eventId, Map<String, String> map) {
        logError(eventId + ":" + map.toString());
        com.umeng.analytics.MobclickAgent.onEvent(XKApplication.getAppContext(), eventId, map);
    }

    private static void logError(String content) {
        // Empty content is skipped, so an empty event id is reported without a log line.
        if (!TextUtils.isEmpty(content)) Log.e("UMengClickAgentUtils", content);
    }

}
