/*
 * Fetches the playable stream data for one live video and tells a listener whether it can be
 * played, which quality is selected and what the live state is. request starts at most one
 * LivePlayRequest at a time. OnRequestReturn stores the returned bean, detail list, quality list
 * and error number, then calls the listener. play hands the chosen quality to a
 * LiveMediaPlayerController. The subscribe methods register or cancel a reservation both with the
 * server and as a local notification.
 */
package com.torlato.play;

import android.widget.Toast;

import com.socks.library.KLog;
import com.torlato.application.XKApplication;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.BaseTorlatoRequest;
import com.torlato.httprequest.LivePlayRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.manager.SubscribeManager;
import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.model.LiveVideoBean;
import com.torlato.utils.DateUtil;
import com.torlato.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LivePlayDataHelper implements BaseHttpRequest.HttpRequestCallback {

    private String mVideoId;
    private String mTitle;
    /**
     * Set only from a response carrying a LiveVideoBean; hasData checks it.
     */
    public LiveVideoBean liveVideoBean;
    private LiveDetailPlayerModel.LiveDetailList liveDetailList;
    private List<String> mQualityList;
    public String mCurrentQuality;
    public String source;
    /**
     * Becomes true once a LiveVideoBean arrives and then stays true; play and changeSource branch
     * on it.
     */
    public boolean isDRM = false;
    private PlayDataListener mListener;

    /**
     * Non-null while a request is in flight; request ignores calls until that request returns or
     * is cancelled.
     */
    private LivePlayRequest mRequest = null;

    /**
     * Error number of the last response, 0 until one arrives.
     */
    private int errno = 0;

    public LivePlayDataHelper(String videoId) {
        mVideoId = videoId;
    }

    public void setListener(PlayDataListener listener) {
        this.mListener = listener;
    }

    public void request() {
        if (mRequest == null) {
            mRequest = new LivePlayRequest(mVideoId);
            mRequest.setHttpRequestCallback(this);
            mRequest.executeOnPoolExecutor();
        }
    }

    public void cancel() {
        if (mRequest != null) {
            // Clearing the field lets the next request call start a fresh one.
            mRequest.cancel(true);
            mRequest = null;
        }
    }

    public boolean hasData() {
        return liveVideoBean != null;
    }

    public void clean() {
        // Does not cancel an in-flight request, but because the listener is cleared, that
        // request's response is ignored. liveDetailList, isDRM and errno keep their values.
        mVideoId = null;
        mTitle = null;
        liveVideoBean = null;
        mQualityList = null;
        mCurrentQuality = null;
        source = null;
        mListener = null;

    }

    public LiveDetailPlayerModel.LiveDetailList getLiveDetailList() {
        return this.liveDetailList;
    }


    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object result) {
        // Cleared first so that a listener can call request again.
        mRequest = null;
        // Without a listener the response is dropped entirely, including its error number.
        if (mListener != null) {
            if (request != null && request instanceof BaseTorlatoRequest) {
                BaseTorlatoRequest req = (BaseTorlatoRequest) request;
                errno = req.errno;
                LogUtils.logInfo("errno", errno);
            }
            // The live state is reported before the success or failure call.
            if (request instanceof LivePlayRequest) {
                liveDetailList = ((LivePlayRequest) request).liveDetailList;
                mListener.onLiving(((LivePlayRequest) request).liveState);
            }
            if (result != null) {
                if (result instanceof LiveVideoBean) {
                    isDRM = true;
                    liveVideoBean = (LiveVideoBean) result;
                    mTitle = liveVideoBean.title;
                    mQualityList = liveVideoBean.qualityList;

                    // Keeps the current quality if the new list still offers it; otherwise takes
                    // the bean's choice. For example, with current HD and list SD, HD it stays HD,
                    // but with SD alone it switches to the bean's quality.
                    if ((mCurrentQuality == null) || mQualityList == null || !mQualityList.contains(mCurrentQuality)) {

                        mCurrentQuality = liveVideoBean.currentQuality;

                    }
                    changeSource();

                    // A bean without a quality list is reported as a failure even though it has
                    // been stored.
                    if (mQualityList == null) {
                        mListener.onPlayDataFailed();
                    } else {
                        mListener.onPlayDataSuccess();
                    }
                } else {
                    mListener.onPlayDataFailed();
                }
            } else {
                mListener.onPlayDataFailed();
            }
        }
    }


    private void changeSource() {

        // No label is chosen until a quality is set; after that, source depends only on isDRM.
        if (mCurrentQuality != null) {
            if (this.isDRM) {
                //更换为现看模式
                source = "先看";
            } else {
                source = "";
            }
        }
    }

    public interface PlayDataListener {
        void onPlayDataSuccess();

        void onPlayDataFailed();

        void onPlayDataNoResource();

        void onLiving(int liveState);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoId() {
        return mVideoId;
    }


    public LiveDetailPlayerModel.Share getShareData() {
        // Each link is checked so a missing bean, detail list or share yields null instead of an
        // exception.
        if (liveVideoBean != null && liveVideoBean.liveDetailList != null && liveVideoBean.liveDetailList.getShare() != null) {
            return liveVideoBean.liveDetailList.getShare();
        }
        return null;
    }

    public String getPrice() {
        if (isDRM) {
        }
        // Returns an empty string whatever the value of isDRM.
        return "";
    }

    public void play(LiveMediaPlayerController player, String quality) {
        // The quality and source label are updated even when nothing gets played.
        mCurrentQuality = quality;
        changeSource();
        try {
            // Plays only once a bean has arrived; an IllegalStateException from the player is
            // swallowed.
            if (isDRM) {
                liveVideoBean.changeQuality(quality);
                player.playDataSource(liveVideoBean);
            }
        } catch (IllegalStateException e) {
        }
    }

    public List<String> getQualities() {
        return mQualityList;
    }

    public String getCurrentQuality() {
        return mCurrentQuality;
    }

    public void download(String quality, String cover, String score, boolean is3G) {
        return;

    }

    /**
     * errno starts at 0, so this reports true until a response carries the login error number.
     */
    public boolean isLogin() {
        // 2001: login required
        return errno != 2001;
    }


    //添加预约
    public void addSubscribe() {
        SubscribeManager manager = SubscribeManager.getInstance();
        // Does nothing until a response has supplied the detail list.
        if (liveDetailList != null) {
            // The server request is sent before the date is parsed. A parse failure therefore
            // leaves the server subscription in place but skips the local notification and the
            // toast.
            manager.addSubscribeRequest("1", getVideoId());
            Subscribe subscribe = new Subscribe();
            subscribe.setTitle(liveDetailList.getTitle());
            subscribe.setContent(liveDetailList.getComment());
            try {
                // Parses the live date with this pattern in the device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
                Date date = dateFormat.parse(liveDetailList.getLivedate());
                KLog.e("直播的时间:" + date.getTime());
                subscribe.setDateTime(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            // Long.parseLong throws NumberFormatException for a non-numeric video id.
            subscribe.setId(Long.parseLong(getVideoId()));
            subscribe.setPicUrl(liveDetailList.getCover());
            subscribe.setType(1);
            subscribe.setCreateTime(DateUtil.getCurrentTime());
            subscribe.setUserId(LoginManagerNew.getInstance().getUserId());
            subscribe.setTicker(liveDetailList.getTitle());
            manager.addLocalNotification(subscribe);

            Toast.makeText(XKApplication.getAppContext(), "预约成功", Toast.LENGTH_SHORT).show();

        }

    }

    //删除预约
    public void removeSubscribe() {
        SubscribeManager manager = SubscribeManager.getInstance();
        // Runs unconditionally; the Subscribe object only carries the parsed id so the local
        // notification can be deleted.
        manager.cancelSubscribeRequest("1", getVideoId());
        Subscribe subscribe = new Subscribe();
        subscribe.setId(Long.parseLong(getVideoId()));
        manager.deleteLocalNotification(subscribe.getId());
        Toast.makeText(XKApplication.getAppContext(), "取消预约", Toast.LENGTH_SHORT).show();
    }

}
