/*
 * Reads String and boolean extras from an Intent and swallows any exception the lookup throws, so
 * callers get null or their given default instead.
 */
package com.torlato.utils;

import android.annotation.SuppressLint;
import android.content.Intent;

@SuppressLint("NewApi")
public class IntentExtras {
    /**
     * 读取Intent中的stringExtra
     */
    public static String readStringExtra(String key, Intent intent){
        String result = null;
        try {
            // A null intent also lands in the catch, which leaves result null.
            result = intent.getStringExtra(key);
        } catch (Exception e) {
        }
        return result;
    }
    
    /**
     * 读取Intent中的BooleanExtra
     */
    public static boolean readBooleanExtra(String key, boolean defaultValue, Intent intent){
        boolean result = defaultValue;
        try {
            result = intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
        }
        return result;
    }
}
