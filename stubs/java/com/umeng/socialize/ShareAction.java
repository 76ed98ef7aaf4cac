// Stand-in for the Umeng social SDK (com.umeng.socialize), which isn't served: there is no share
// sheet, so open() answers at once with onCancel for the first platform on the display list, as
// when the sheet is closed without choosing.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public void withTitle(String title) {
        this.title = title;
    }

    public void withText(String text) {
        this.text = text;
    }

    public void withMedia(UMImage media) {
        this.media = media;
    }

    public void withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms == null ? new SHARE_MEDIA[0] : platforms.clone();
    }

    public void setCallback(UMShareListener callback) {
        this.callback = callback;
    }

    public void open() {
        if (callback != null && displayList.length > 0) {
            callback.onCancel(displayList[0]);
        }
    }
}
