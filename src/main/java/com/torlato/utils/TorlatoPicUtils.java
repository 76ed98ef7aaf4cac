/*
 * Swaps an image URL's host and appends a size suffix; for example, width 300 and scaleValue 1.5
 * append "@300w_200h.". Empty input returns a single space.
 */
package com.torlato.utils;

import android.text.TextUtils;

public class TorlatoPicUtils {

    public static String dealPic(String pic, float width, float scaleValue) {
        if (TextUtils.isEmpty(pic)) {
            return " ";
        }
        pic = pic.replace("img.host.example", "pic.host.example");
        float realWidth = width / 1.0f;
        int realHight = (int) (realWidth / scaleValue);
        pic+="@"+(int)realWidth+"w_"+realHight+"h.";

        return pic;
    }

}
