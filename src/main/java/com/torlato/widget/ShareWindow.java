/*
 * Presents a full-width dialog pinned to the bottom of the screen with four share targets, and
 * sends the stored ShareParam through the SDK API matching the tapped target. setShareParam must
 * be called before any share, because share reads shareParam without a null check; that call also
 * starts an image load that fills in the thumbnail when it finishes. A click sets the shared flag,
 * shares if the API is supported, optionally records a click event, and dismisses the dialog. The
 * dismiss listener then passes the flag to ShareWindowListener and clears it.
 */
package com.torlato.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.qq.QQShareAPI;
import com.qihoo.share.util.ShareUtil;
import com.qihoo.share.weibo.WeiboShareAPI;
import com.qihoo.share.weixin.WXShareSessionAPI;
import com.qihoo.share.weixin.WXShareTimeLineAPI;

import com.torlato.utils.NetworkUtils;
import com.torlato.utils.UmengClickUtils;

import image.loader.core.ImageLoader;
import image.loader.core.load.listener.ImageTarget;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ShareWindow implements View.OnClickListener {
    ShareParam shareParam;
    ShareWindowListener listener;
    /**
     * Held weakly so the window does not keep the activity alive, which means get() can return
     * null.
     */
    WeakReference<Activity> activityRef;
    private Dialog dialog;
    private HashMap<String, String> statParams;
    private int shareType;

    /**
     * Builds a web-page share payload; message type 2 is passed to the SDK unchanged.
     */
    public static ShareParam createShareParam(String title, String url, String desc, String imageUrl) {
        ShareParam shareData = new ShareParam();
        shareData.setMessageType(2);
        shareData.setTitle(title);
        shareData.setWebUrl(url);
        shareData.setDescription(desc);
        shareData.setImageUrl(imageUrl);
        return shareData;

    }

    public ShareWindow(Activity activity) {
        this.activityRef = new WeakReference<>(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.third_sare, null);

        dialog = new Dialog(activity, R.style.dialog);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 显示在底部
        dialogWindow.setWindowAnimations(R.style.dimbackgrount); // 设置窗口弹出动画
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reports whether a target was tapped before this dismissal, then clears the flag
                // so a later dismissal by tapping outside reports false.
                if (listener != null) {
                    listener.onDismiss(shared);
                }
                shared = false;
            }
        });
        // The window width is set to the screen width in pixels, so the sheet spans the display.
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels; // 设置宽度
        dialog.getWindow().setAttributes(lp);
        view.findViewById(R.id.ll_wechat).setOnClickListener(this);// 微信好友
        view.findViewById(R.id.ll_wechat_circle).setOnClickListener(this);// 朋友圈
        view.findViewById(R.id.ll_xlweibo).setOnClickListener(this);// 新浪微博
        view.findViewById(R.id.ll_qq_zone).setOnClickListener(this);// QQ空间
        // Returning true marks every touch on this view as handled here.
        view.findViewById(R.id.windows).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Shows the dialog and fires onShow only when it is not already showing, so repeated calls
     * fire onShow once per showing.
     */
    public void show3() {
        if (!dialog.isShowing()) {
            dialog.show();
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    public void setShareType(int type) {
        this.shareType = type;
    }

    /**
     * Set by onClick before the dialog is dismissed, then read and reset by the dismiss listener.
     */
    boolean shared = false;
    public void share(BaseShareAPI api) {

        // With no network, only a toast appears: nothing is shared and no event is recorded.
        if (!NetworkUtils.isNetworkAvailable(this.activityRef.get())) {
            Toast.makeText(activityRef.get(), R.string.bad_network, Toast.LENGTH_SHORT).show();
        } else {
            // If the thumbnail load started by setShareParam has not finished, the default image
            // is used instead. This step is skipped when the activity is gone.
            if(shareParam.getThumbData() == null) {
                Activity activity = activityRef.get();
                if(activity!=null){
                    Bitmap src = BitmapFactory.decodeResource(activity.getResources(), R.drawable.movie_default);
                    shareParam.setThumbData(ShareUtil.bmpToByteArray(src, true));
                }
            }

            // For Weibo, a tag is put in front of the description and a suffix is added after the
            // title.
            if (api instanceof WeiboShareAPI) {
                shareParam.setDescription("#先看#" + shareParam.getDescription());
                shareParam.setTitle(shareParam.getTitle() + "@先看");
            }
            api.setCallBackListener(shareCallback);//增加分享后的结果回调
            api.share(shareParam, activityRef.get());

            // The event name is a prefix chosen by shareType plus a suffix for the target. For
            // example, shareType 2 with QQShareAPI gives articleShare_qq, and any other shareType
            // gives movieShare_qq. An API of none of the four kinds leaves only the prefix.
            if(statParams != null){
                String shareApi = "movieShare_";
                if(shareType == 2){
                    shareApi = "articleShare_";
                }
                if (api instanceof QQShareAPI) {
                    shareApi += "qq";
                } else if(api instanceof WeiboShareAPI) {
                    shareApi += "weibo";
                } else if(api instanceof WXShareSessionAPI) {
                    shareApi += "wxfriend";
                } else if(api instanceof WXShareTimeLineAPI) {
                    shareApi += "wxtimeline";
                }
                UmengClickUtils.onEvent(shareApi, statParams);
            }
        }
    }

    public void setShareParam(ShareParam shareParam) {
        this.shareParam = shareParam;
        // On success, the loaded bitmap becomes the thumbnail of whichever ShareParam is stored
        // when the load completes.
        ImageLoader.getInstance().displayImage(this.shareParam.getImageUrl(), new ImageTarget() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ShareWindow.this.shareParam.setThumbData(ShareUtil.bmpToByteArray(loadedImage, false));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Each call replaces the map, so only the latest name and id pair is sent with events.
     */
    public void setStatParams(String key, String value){
        statParams = new HashMap();
        statParams.put("name", key);
        statParams.put("id", value);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // An id matching none of the four targets falls back to a WXSession share.
        ShareSdk.API_NAME type = ShareSdk.API_NAME.WXSession;//默认分享类型为微信会话
        if (id == R.id.ll_wechat) {//分享至微信会话
            type = ShareSdk.API_NAME.WXSession;

        } else if (id == R.id.ll_wechat_circle) {//分享至微信朋友圈
            type = ShareSdk.API_NAME.WXTimeLine;

        } else if (id == R.id.ll_qq_zone) {//分享至QQ
            type = ShareSdk.API_NAME.QQ;

        } else if (id == R.id.ll_xlweibo) {//分享至微博
            type = ShareSdk.API_NAME.Weibo;
        }
        // Set before sharing, so the dismissal below reports true even when the API is not
        // supported.
        shared = true;
        BaseShareAPI sharApi = ShareSdk.getShareAPI(type, this.activityRef.get());
        if (sharApi.isSurpport()) {
            share(sharApi);
        } else {
            Toast.makeText(activityRef.get(), R.string.not_install_wechat, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    private ShareCallBackListener shareCallback = new ShareCallBackListener() {

        @Override
        public void callback(ShareResult arg0) {
            Log.e("ShareWindow", "resultMsg:" + arg0.resultMsg);
            HashMap<String, String> params = new HashMap<>();
            if(shareParam!=null && !TextUtils.isEmpty(shareParam.getTitle())){
                params.put("movie_name",shareParam.getTitle());
            }
            // Only result codes -2 and 0 produce a toast; any other result is just logged.
            if (arg0.resultCode == -2) {
                Toast.makeText(activityRef.get(), R.string.cancel, Toast.LENGTH_SHORT).show();
            } else if (arg0.resultCode == 0) {
                Toast.makeText(activityRef.get(), R.string.share_ok, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
