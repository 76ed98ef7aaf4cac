/*
 * Turns a JSON push payload into a MessageBean and decides whether to show it. The checks run in
 * order: Wi-Fi requirement, app version list, channel, and whether the timestamp is newer than the
 * last one stored. The accepted timestamp is saved before anything is displayed. On API 16 and
 * above a message with a cover loads that image asynchronously after a random delay, with one
 * retry, and shows a big-view notification; otherwise a text-only notification is posted. Tapping
 * either kind opens MainActivity with the whole bean attached as a serializable extra.
 */
package com.torlato.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.torlato.application.XKApplication;
import com.torlato.movie.MainActivity;
import com.torlato.movie.R;
import com.torlato.utils.AppInfo;
import com.torlato.utils.AppSettings;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.utils.UMengClickAgentUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * push 消息管理者
 * 
 */
public class PushMessageManager
{

    private static PushMessageManager INSTANCE;

    /**
     * Synchronized on the class, so only one instance is ever created.
     */
    public static synchronized PushMessageManager getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new PushMessageManager();
        }
        return INSTANCE;
    }

    private PushMessageManager()
    {
    }

    /**
     * Each rejected check logs an analytics event and returns before pushTime is updated, so a
     * rejected message can still be shown if it arrives again with the same timestamp and passes.
     */
    private void pushMessage(final MessageBean message)
    {
        UMengClickAgentUtils.onEvent("messageReach");
        // Any nonzero onlyWifi value means Wi-Fi only.
        boolean isOnlyWifi = message.onlyWifi != 0 ? true : false;
        if (isOnlyWifi && !NetworkUtils.isWifi(XKApplication.getAppContext()))
        {
            UMengClickAgentUtils.onEvent("wifiNotMatch");
            Log.e("PushMessageManager", "no wifi ");
            //非WiFi网络，且通知要求WiFi的，则不发送通知
            return;
        }
        // A null or empty list targets all versions; otherwise the current version code must
        // appear in it. For example, with [10, 12] and current version 11, the message is dropped.
        if (message.versionList != null && message.versionList.size() > 0)
        {
            boolean update = false;
            int currCode = AppInfo.getVersionCode();
            for (Integer versionCode : message.versionList)
            {
                if (versionCode == currCode)
                {
                    update = true;
                    break;
                }
            }
            if (!update)
            {
                //版本不匹配
                UMengClickAgentUtils.onEvent("versionNotMatch");
                return;
            }
        }
        // An empty marketId matches every channel; a non-empty one must equal the app's channel
        // exactly.
        if (!TextUtils.isEmpty(message.marketId) && !message.marketId.equals(AppInfo.getChannel()))
        {
            Log.e("PushMessageManager", "marketNotMatch: ");
            //渠道不匹配
            UMengClickAgentUtils.onEvent("marketNotMatch");
            return;
        }
        final long timeStamp = message.time;
        AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
        // The timestamp must be strictly newer than the stored one. With a stored value of 1000, a
        // message with time 1000 is dropped and one with time 1001 is shown. Any message older
        // than the newest one already shown is dropped even if it was never displayed.
        if (timeStamp <= settings.pushTime)
        {
            //已经推送过
            Log.e("PushMessageManager", "pushOldMessage timeStamp: " + timeStamp + ", settings.pushTime: "
                    + settings.pushTime);
            UMengClickAgentUtils.onEvent("pushOldMessage");
            return;
        }
        //记录推送
        settings.pushTime = timeStamp;
        // Saved before the image load and the display, so a message whose image later fails or is
        // cancelled is still counted as pushed and will not be shown again.
        settings.save();
        UMengClickAgentUtils.onEvent("pushReach");

        //如果cover 是空的，就仅仅显示文字提醒
        if (Build.VERSION.SDK_INT >= 16 && message.hasPushCover())
        {
            UMengClickAgentUtils.onEvent("pushBigShow");
            // The big view needs API 16 and a non-empty cover URL; every other case falls through
            // to the text-only notification.
            delayLoadPushBitmap(message);
        }
        else
        {
            UMengClickAgentUtils.onEvent("pushNormalShow");
            showNotifications(message, null);
        }
    }

    /**
     * 随机延迟0-5秒加载图片，尽量减少卡顿
     * 
     * @param message
     */
    private void delayLoadPushBitmap(final MessageBean message)
    {
        Random random = new Random();
        // Random delay of 0 to 4999 ms.
        int delayMillis = random.nextInt(5000);
        Log.i("PushMessageManager", "delayLoadPushBitmap delayMillis: " + delayMillis);
        // The load is started on the HandlerThreadManager default handler, not on the thread that
        // received the push.
        HandlerThreadManager.getInstance().getDefaultThreadHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadPushBitmap(message);
            }
        }, delayMillis);
    }

    /**
     * load push bitmap
     * 
     * @param message
     */
    private Bitmap loadPushBitmap(final MessageBean message)
    {
        Log.d("PushMessageManager", "loadPushBitmap: " + message.bgCover);
        FinalBitmap.getInstance().loadImage(message.bgCover, new ImageLoadingListener()
        {

            // Nothing happens at start; display waits for the completion or failure callback.
            @Override
            public void onLoadingStarted(String url, View view)
            {
            }

            @Override
            public void onLoadingFailed(String url, View view)
            {
                Log.e("PushMessageManager", "loadPushBitmap onLoadingFailed message.retryTime: " + message.retryTime);
                //加载失败
                if (message.canRetry())
                {
                    //重新加载
                    message.retryTime ++;
                    // retryTime is raised before retrying, so with canRetry requiring retryTime
                    // below 1 there is at most one immediate retry. The first failure retries with
                    // retryTime 1, and a second failure posts the text-only notification.
                    loadPushBitmap(message);
                }
                else
                {
                    //直接显示没有图片的通知
                    showNotifications(message, null);
                }
            }

            @Override
            public void onLoadingComplete(String url, View view, Bitmap bitmap)
            {

                Log.e("PushMessageManager", "loadPushBitmap onLoadingComplete message.retryTime: " + message.retryTime);
                // A null bitmap here still works, because showNotifications falls back to the
                // text-only form.
                showNotifications(message, bitmap);
            }

            // A cancelled load posts no notification at all, even though pushTime was already
            // saved.
            @Override
            public void onLoadingCancelled(String url, View view)
            {
            }
        });
        return null;
    }

    private void showNotifications(MessageBean message, Bitmap coverBitmap)
    {
        // Both branches post under the default id, so each new push replaces the previous push
        // notification. noSound is passed as the sound flag, so 0 plays the default sound.
        Log.i("PushMessageManager", "showNotifications coverBitmap " + coverBitmap);
        NotificationManagers nManager = NotificationManagers.getInstance();
        RemoteViews view = null;
        Intent intent = createPushIntent(message);
        // The SDK level is checked again because the failure path reaches here with a null bitmap,
        // and the big view is built only when both conditions hold.
        if (coverBitmap != null && Build.VERSION.SDK_INT >= 16)
        {
            view = createRemoteView(R.layout.push_video_play_notification_layout, message.covertxt,
                    coverBitmap);
            nManager.showNotifications(intent, message.title, message.subtitle, view, message.noSound);
        }
        else
        {
            nManager.showNotifications(intent, message.title, message.subtitle, message.noSound);
        }
    }

    private Intent createPushIntent(MessageBean message)
    {
        Intent intent = new Intent(XKApplication.getAppContext(), MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and closes activities above it instead
        // of stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // The whole bean is stored under the key "push", which is why MessageBean implements
        // Serializable.
        bundle.putSerializable("push", message);
        intent.putExtras(bundle);
        return intent;
    }

    private RemoteViews createRemoteView(int layoutId, String content, Bitmap bitmap)
    {
        Context context = XKApplication.getAppContext();
        RemoteViews contentView = new RemoteViews(context.getPackageName(), layoutId);
        // The bitmap fills the background image and covertxt fills the title text in the push
        // layout.
        contentView.setImageViewBitmap(R.id.push_style_bg_image, bitmap);
        contentView.setTextViewText(R.id.push_style_video_title, content);
        return contentView;
    }

    public void pushMessage(String extra)
    {
        // A null or empty payload is ignored. JSON errors and any exception thrown while filtering
        // or displaying are caught and printed here, so the caller never sees them.
        if (!TextUtils.isEmpty(extra))
        {
            try
            {
                MessageBean message = new MessageBean(extra);
                pushMessage(message);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static class MessageBean implements Comparable<MessageBean>, Serializable
    {

        /**
         * Fixed so that a serialized bean in the intent extras deserializes under the same class
         * version.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 默认
         */
        public static final int DEFAULT = 0;

        /**
         * 推送时间戳
         */
        public long time;
        /**
         * 渠道ID
         */
        public String marketId;

        /**
         * 标题
         */
        public String title;
        /**
         * 副标题
         */
        public String subtitle;
        /**
         * 视频ID
         */
        public String videoId;
        /**
         * url
         */
        public String url;
        /**
         * uri
         */
        public String uri;

        /**
         * push video cover
         */
        public String bgCover;
        /**
         * the textual content of push
         */
        public String covertxt;
        /**
         * if onlyWifi is true, just push to user use wifi net state
         */
        public int onlyWifi;

        /**
         * if noSound is true, just disable push sound
         */
        public int noSound;

        /**
         * version message will be push
         */
        public ArrayList<Integer> versionList;

        /**
         * retry time when download image error
         */
        public int retryTime;

        public MessageBean()
        {

        }

        public MessageBean(String str) throws JSONException
        {
            // Malformed JSON throws here. A missing key takes the opt default instead: time
            // becomes 0 and marketid becomes an empty string, which passes the channel check.
            // Without a content object, the title and other text fields stay null.
            JSONObject jObj = new JSONObject(str);
            time = jObj.optLong("time");
            marketId = jObj.optString("marketid");
            onlyWifi = jObj.optInt("onlyWifi");
            noSound = jObj.optInt("noSound");
            JSONArray array = jObj.optJSONArray("versionlist");
            parseVersionList(array);
            JSONObject contentObject = jObj.optJSONObject("content");
            if (contentObject != null)
            {
                title = contentObject.optString("title");
                subtitle = contentObject.optString("subtitle");
                videoId = contentObject.optString("videoid");
                url = contentObject.optString("url");
                bgCover = contentObject.optString("cover");
                covertxt = contentObject.optString("covertxt");
                uri = contentObject.optString("uri");
                if (!TextUtils.isEmpty(uri))
                {
                    // Removes every space from the uri.
                    uri = uri.replaceAll(" ", "");
                }
            }
        }

        @Override
        public int compareTo(MessageBean message)
        {
            // Sorts newer messages first. With this.time 5 and other.time 9, the result is 4, so
            // this bean sorts after the newer one.
            return (int) (message.time - time);
        }

        @Override
        public String toString()
        {
            return "MessageBean [time=" + time + ", marketId=" + marketId + ", title=" + title + ", subtitle="
                    + subtitle + ", videoId=" + videoId + ", url=" + url + ", uri=" + uri + "]";
        }

        private void parseVersionList(JSONArray array) throws JSONException
        {
            if (array != null)
            {
                int size = array.length();
                versionList = new ArrayList<Integer>(size);
                for (int i = 0;i < size;i ++)
                {
                    // Each entry is read through toString, so both JSON numbers and numeric
                    // strings are accepted. Empty and non-numeric entries are skipped, so ["12",
                    // 13, "x"] becomes [12, 13].
                    String code = array.get(i).toString();
                    if (code != null && !"".equals(code))
                    {
                        try
                        {
                            versionList.add(Integer.parseInt(code));
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public boolean hasPushCover()
        {
            // A cover counts as present only when the URL is non-null and non-empty.
            return bgCover != null && !"".equals(bgCover);
        }

        public void removePushCover()
        {
            if (hasPushCover())
            {
                // Deletes the disk-cached image stored under the cover URL.
                FinalBitmap.getInstance().removeDiskCache(bgCover);
            }
        }

        /**
         * check if the cover download can be retry
         * 
         * @return
         */
        public boolean canRetry()
        {
            // True only while no retry has been made, which allows exactly one retry.
            return retryTime < 1;
        }


    }
}
