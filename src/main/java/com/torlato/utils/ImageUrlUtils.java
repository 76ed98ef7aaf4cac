/*
 * Rewrites image URLs from one host so they request a size-specific image.
 */
package com.torlato.utils;

import android.text.TextUtils;

public class ImageUrlUtils {

    /**
     * 根据屏幕情况返回图片裁剪 URL
     * 
     * @param url
     * @return
     */
    public static String resizeImageUrl(String url, float screenWidth, float imageRatio) {
        // Empty or null input gives a single space, not null.
        String resultUrl = " ";
        if (TextUtils.isEmpty(url)) {
            return resultUrl;
        }
        resultUrl = url;
        if (url.contains("img.videoapp.example")) {
            resultUrl = resultUrl.replace("img.videoapp.example", "pic.videoapp.example");
            // For example, screenWidth 1080 and imageRatio 1.5 append "@1080w_720h." after the
            // host swap. URLs on other hosts come back unchanged.
            int width = (int) (screenWidth / 1.0f);
            int height = (int) (screenWidth / imageRatio);
            String tail = "@" + width + "w_" + height + "h.";
            resultUrl += tail;
        }
        return resultUrl;
    }
}
