/*
 * Holds the playback state of one live video and fetches its stream through a single
 * PlayVodRequest at a time. setDetail must be called before loadVideo and before a response
 * arrives, because the response handler reads detail without a null check. OnRequestReturn clears
 * the pending request and records the returned video and its quality list. It then reports to the
 * PlayStatusListener: onPlayResult first, then either onStatusChanged or onFailure. changeQuality
 * swaps quality on the loaded video and replays it through a LiveDetailPlayer. subscribe and
 * unsubscribe keep the server, the local subscription store and a toast in step for this video id.
 */
package com.torlato.play;

import android.text.TextUtils;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.torlato.application.XKApplication;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.PlayVodRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.manager.SubscribeManager;
import com.torlato.manager.UserManager;
import com.torlato.model.LiveDetailPlayerModel.LiveDetailList;
import com.torlato.model.LiveDetailPlayerModel.Share;
import com.torlato.model.LiveVideoBean;
import com.torlato.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayInfo implements ResponseCallback {

    private String source;  // 来源
    private String vid;
    private String title;
    public LiveVideoBean liveVideo;
    private LiveDetailList detail;
    private PlayStatusListener listener;
    /**
     * Never read or changed in this class.
     */
    private int retryCount = 0;
    private String streamUrl;
    private List<String> qualityList;
    public String quality;
    public String qualityLabel;
    /**
     * Set once a LiveVideoBean response arrives; only reset() clears it.
     */
    public boolean ready = false;
    private PlayVodRequest request = null;

    public LivePlayInfo(String vid) {
        this.vid = vid;
    }

    /**
     * Does nothing while quality is null. Otherwise the label is a fixed text when a video has
     * loaded, and empty before that.
     */
    private void updateQualityLabel() {

        if (quality != null) {
            if(ready) {
                qualityLabel = "先看";
            } else {
                qualityLabel = "";
            }
        }
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object result) {
        // Cleared first so loadVideo can start a new request even while this callback is running.
        this.request = null;
        if (listener != null) {
            // onPlayResult is sent for every PlayVodRequest response, successful or not. A missing
            // source or platform is sent as an empty string.
            if (request != null && request instanceof PlayVodRequest) {
                PlayVodRequest playRequest = (PlayVodRequest) request;
                source = TextUtils.isEmpty(detail.getSources()) ? "" : detail.getSources();
                String platform = TextUtils.isEmpty(detail.getPlatform()) ? "" : detail.getPlatform();
                listener.onPlayResult(playRequest.liveState, source, platform);
            }

            if (result != null) {

                if (result instanceof LiveVideoBean) {
                    ready = true;
                    liveVideo = (LiveVideoBean) result;
                    title = liveVideo.title;
                    qualityList = liveVideo.qualityList;
                    // The quality chosen earlier is kept when the new list still offers it;
                    // otherwise the server's current quality is used. For example, "hd" with list
                    // ["sd","fhd"] becomes currentQuality.
                    if (quality == null || qualityList == null || !qualityList.contains(quality)) {
                        quality = liveVideo.currentQuality;
                    }
                    updateQualityLabel();

                    // A response without a quality list counts as a failure, even though ready and
                    // liveVideo are already set.
                    if (qualityList == null) {
                        listener.onFailure(detail.getLiveState());
                    } else {
                        listener.onStatusChanged(detail.getLiveState());
                    }

                } else {
                    listener.onFailure(detail.getLiveState());
                }
            } else {
                listener.onFailure(detail.getLiveState());
            }

        }

    }

    //构造上传时的json字符格式
    public String buildPlayJson(int dmcnt) {
        // Builds {usrid, mid, dmcnt}; mid is empty when no video has loaded. If a put throws, the
        // exception is logged and the partial object is returned.
        JSONObject rv = new JSONObject();
        try {
            rv.put("usrid", UserManager.getInstance().getUserId());
            if (liveVideo != null) {
                rv.put("mid", liveVideo.getVid());
            } else {
                rv.put("mid", "");
            }
            rv.put("dmcnt", dmcnt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("最终构造的JSON数据格式：" + rv.toString());
        return rv.toString();
    }

    public void setDetail(LiveDetailList detail) {
        this.detail = detail;
        // The detail's vid becomes the stream URL passed to the next PlayVodRequest.
        setStreamUrl(detail.getVid());
    }

    public void changeQuality(LiveDetailPlayer controller, String quality) {
        // The chosen quality is stored even before loading, so the next response can keep it if
        // offered.
        this.quality = quality;
        updateQualityLabel();
        try {
            if (ready) {
                liveVideo.changeQuality(quality);
                controller.playDataSource(liveVideo);
            }
        } catch (IllegalStateException e) {

        }
    }

    public void setListener(PlayStatusListener listener) {
        this.listener = listener;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public boolean loadVideo() {
        // Cancelling first leaves request null, so the method returns false only when detail has
        // not been set.
        cancelRequest();
        if (request == null && detail != null) {
            request = new PlayVodRequest(vid, streamUrl, detail);
            request.setCallback(this);
            request.executeSafely();
            return true;
        }

        return false;
    }

    public void cancelRequest() {
        if (request != null) {
            request.cancel(true);
            request = null;
        }
    }

    public boolean hasVideo() {
        return liveVideo != null;
    }

    /**
     * Clears video, quality and listener but keeps detail, streamUrl and any pending request. With
     * no listener, later responses only clear the request.
     */
    public void reset() {
        vid = null;
        title = null;
        liveVideo = null;
        ready = false;
        qualityList = null;
        quality = null;
        qualityLabel = null;
        listener = null;
    }

    public LiveDetailList getDetail() {
        return detail;
    }


    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public Share getShare() {
        return detail != null && detail.getShare() != null ? detail.getShare() : null;
    }

    public String getSource() {
        return source;
    }

    public List<String> getQualityList() {
        return qualityList;
    }

    public String getQuality() {
        return quality;
    }

    /**
     * 预约直播
     */
    public void subscribe() {
        // The server subscription is sent before the start time is parsed. If parsing fails, the
        // method returns with no local record and no toast. A vid that is not numeric makes
        // Long.parseLong throw.
        SubscribeManager mSubscribeManager = SubscribeManager.getInstance();
        if (detail != null) {
            mSubscribeManager.sendSubscribe("1", getVid());
            Subscribe subscribeInfo = new Subscribe();
            subscribeInfo.setTitle(detail.getTitle());
            subscribeInfo.setContent(detail.getComment());
            try {
                SimpleDateFormat temp = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
                Date start_time = temp.parse(detail.getLivedate());
                LogUtils.d("直播的时间:" + start_time.getTime());
                subscribeInfo.setDateTime(start_time.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            subscribeInfo.setId(Long.parseLong(getVid()));
            subscribeInfo.setPicUrl(detail.getCover());
            subscribeInfo.setType(1);
            subscribeInfo.setCreateTime(System.currentTimeMillis());
            subscribeInfo.setUserId(UserManager.getInstance().getUserId());
            subscribeInfo.setTicker(detail.getTitle());

            mSubscribeManager.addSubscribe(subscribeInfo);
            Toast.makeText(XKApplication.getAppContext(), "预约成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取消预约直播
     */
    public void unsubscribe() {
        // No detail check is made here. The local record is removed by the numeric vid only.
        SubscribeManager mSubscribeManager = SubscribeManager.getInstance();
        mSubscribeManager.sendUnsubscribe("1", getVid());

        Subscribe subscribeInfo = new Subscribe();
        subscribeInfo.setId(Long.parseLong(getVid()));
        mSubscribeManager.cancelSubscribe(subscribeInfo.getId());

        Toast.makeText(XKApplication.getAppContext(), "取消预约", Toast.LENGTH_SHORT).show();
    }

}
