/*
 * Fetches the play data for one video id and keeps it for the player screen. request() starts a
 * single MoviePlayRequest with this helper as its callback. OnRequestReturn stores the reply's
 * error code and strings, and for a DRMVideoBean also keeps its title, chat url and quality list
 * and picks the current quality, then tells the listener whether data is ready or only refreshed.
 * Most getters and play/download read the stored bean behind an isDRM check. The favorite methods
 * build FavoriteInfo records and hand them to FavoriteStore.
 */
package com.torlato.play;

import android.text.TextUtils;
import android.widget.Toast;

import com.socks.library.KLog;
import com.torlato.application.XKApplication;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.database.entity.FavoriteInfo;
import com.torlato.download.impl.manager.DownloadManager;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.FavorSyncRequest;
import com.torlato.httprequest.MoviePlayRequest;
import com.torlato.manager.UserManager;
import com.torlato.model.DRMVideoBean;
import com.torlato.model.DetailInfo;
import com.torlato.model.HomeMovieInfo;
import com.torlato.model.MovieDetailBean;
import com.torlato.model.VideoBean;
import com.torlato.movie.storage.FavoriteStore;
import com.torlato.utils.ToastUtils;
import com.torlato.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放数据帮助类
 */
public class PlayDataHelper implements ResponseCallback {

    private String mChatUrl;
    private String mTitle;
    private String mVideoId;
    /**
     * Error code of the last reply; it starts at 0, so isLogin() is true until a reply says 2001.
     */
    private int errno = 0;
    /**
     * Set on the first DRM reply and never set back to false, not even by clean().
     */
    public boolean isDRM = false;
    private PlayDataCallback mListener;
    private List<String> mQualityList;
    public DRMVideoBean mDRMVideoBean;
    public String source;
    /**
     * Non-null only while a request is pending, which stops request() from starting a second one.
     */
    private MoviePlayRequest mRequest = null;
    /**
     * Survives a new reply while the new quality list still offers it, so a user's choice is kept
     * across refreshes.
     */
    public String mCurrentQuality;
    /** The cover shown before the movie starts, and the movie's sources, from the last reply. */
    public String requestExtra;
    /**
     * The sources string of the last reply, handed out by getRequestMessage().
     */
    private String requestMessage;

    public interface PlayDataListener {
        void onMovieState(int i);

        void onPlayDataSuccess();

        void onPlayDataFailed();

        void onPlayDataNoResource();
    }

    public PlayDataHelper(String vid) {
        mVideoId = vid;
    }

    public void setListener(PlayDataCallback listener) {
        mListener = listener;
    }

    /**
     * Does nothing while a request is pending; the result arrives later through OnRequestReturn.
     */
    public void request() {
        if (mRequest == null) {
            mRequest = new MoviePlayRequest(mVideoId);
            mRequest.setCallback(this);
            mRequest.executeSafely();
        }
    }

    public void cancel() {
        if (mRequest != null) {
            // Clearing the reference lets a later request() start a fresh request.
            mRequest.cancel(true);
            mRequest = null;
        }
    }

    public boolean hasData() {
        return mDRMVideoBean != null;
    }

    /**
     * Leaves isDRM, errno, requestExtra and requestMessage as they are; with the listener gone, a
     * later reply only clears mRequest.
     */
    public void clean() {
        mVideoId = null;
        mTitle = null;
        mChatUrl = null;
        mDRMVideoBean = null;
        mQualityList = null;
        mCurrentQuality = null;
        source = null;
        mListener = null;
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        // Cleared first, so a listener callback below may call request() again.
        mRequest = null;
        if (mListener != null) {
            // 请求后返回数据
            if (request != null && request instanceof MoviePlayRequest) {
                MoviePlayRequest req = (MoviePlayRequest) request;
                errno = req.errorCode;
                LogUtils.logInfo(new Object[]{"errno", errno});
                KLog.e("player vod", "errno:" + errno);
                requestExtra = req.coverUrl;
                requestMessage = req.sources;
                // Runs before the data is examined, so the listener sees online status and sources
                // before onDataReady or onDataRefreshed.
                mListener.onRequestResult(req.onlineStatus, req.sources, req.platform);
            }

            if (data != null) {
                // 判断是否DRM
                if (data instanceof DRMVideoBean) {
                    isDRM = true;
                    mDRMVideoBean = (DRMVideoBean) data;
                    mTitle = mDRMVideoBean.content.title;
                    mChatUrl = mDRMVideoBean.content.chatUrl;
                    mQualityList = mDRMVideoBean.qualityList;
                    // A previously chosen quality is kept only while the new quality list still
                    // offers it; otherwise the server's current quality wins, as it does when there
                    // is no quality list.
                    if (mCurrentQuality == null || mQualityList == null
                            || !mQualityList.contains(mCurrentQuality)) {
                        // E.g. a previous "1080P" with a new list of ["720P", "480P"] is replaced
                        // by the bean's currentQuality.
                        mCurrentQuality = mDRMVideoBean.currentQuality;
                    }
                    // Must follow the quality choice, because changeSource() only sets source when
                    // a current quality exists.
                    changeSource();
                    // A DRM reply without a quality list counts as having no resource.
                    if (mQualityList == null) {
                        // 无资源
                        mListener.onDataRefreshed();
                    } else {
                        // 成功
                        mListener.onDataReady();
                    }
                } else {
                    // Non-DRM data and a null reply both end in onDataRefreshed, with no stored
                    // bean.
                    mListener.onDataRefreshed();
                }
            } else {
                mListener.onDataRefreshed();
            }
        }
    }

    /**
     * 根据当前清晰度设置片源名称
     */
    private void changeSource() {
        // With no current quality the source label keeps its old value; otherwise DRM gets a fixed
        // label and anything else an empty string.
        if (mCurrentQuality != null) {
            if (isDRM) {
                source = "先看";
            } else {
                source = "";
            }
        }
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The JSON uploaded when playing ends: user, movie and how many danmakus the user sent.
     */
    public String buildDanmakuJson(int count) {
        // E.g. count 5 gives {"usrid": <user id>, "mid": <video id>, "dmcnt": 5}; mid is "" when
        // no bean has arrived.
        JSONObject json = new JSONObject();
        try {
            json.put("usrid", UserManager.getInstance().getUserId());
            json.put("mid", mDRMVideoBean != null ? mDRMVideoBean.getVid() : "");
            json.put("dmcnt", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the keys put so far are still returned.
        return json.toString();
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public String getChatUrl() {
        return mChatUrl;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public VideoBean.ShareBean getShareData() {
        // Null when the data is not DRM.
        return isDRM ? mDRMVideoBean.content.share : null;
    }

    public String getPicUrl() {
        // Returns "" rather than null when there is no bean or no cover.
        if (mDRMVideoBean != null && mDRMVideoBean.content.h_m_cover != null)
            return mDRMVideoBean.content.h_m_cover;
        return "";
    }

    public String getPrice() {
        return isDRM ? mDRMVideoBean.content.price : "";
    }

    public String getHalfPrice() {
        return isDRM ? mDRMVideoBean.content.halfprice : "";
    }

    public void play(MyMediaPlayerController controller, String currentQuality) {
        // Quality and source are updated before anything else, even when the data is not DRM.
        mCurrentQuality = currentQuality;
        changeSource();
        controller.setTaste(isTaste());
        // An IllegalStateException from changing quality or starting playback is ignored, leaving
        // the quality fields already updated.
        try {
            if (isDRM) {
                mDRMVideoBean.changeQuality(currentQuality);
                controller.playDataSource(mDRMVideoBean);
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

    /** The qualities the film can be downloaded in: those of its play data, none before it came. */
    public List<String> getDownloadList() {
        if (isDRM) {
            return mQualityList;
        }
        return null;
    }

    /** Queues the film in the quality; its xstm is the play address asked for the download (act=download). */
    public void download(String quality, String mCoverImage, String mScore, boolean isNetType) {
        // Queues nothing unless the play data is DRM.
        DownloadInfo info;
        if (isDRM) {
            info = new DownloadInfo();
            info.mVideoId = mVideoId;
            info.mTitle = mTitle;
            info.mXstm = Maker.buildXstmUrl(mDRMVideoBean.content.playUrl, quality, "download");
            info.mCoverImage = mCoverImage;
            info.mScore = mScore;
            // isNetType is passed through unchanged to the download manager.
            DownloadManager.getInstance()
                    .startDownload(info, isNetType);
        }
    }

    public boolean isLogin() {
        // E.g. errno 2001 gives false; 0, or any other code, gives true.
        return errno != 2001;
    }

    public boolean isTaste() {
        // True only for DRM data whose playtype is 2.
        return isDRM && mDRMVideoBean.content != null
                && mDRMVideoBean.content.playtype == 2;
    }

    /**
     * 即将上线
     */
    public boolean isPrevue() {
        return isDRM && mDRMVideoBean.content != null
                && mDRMVideoBean.content.playtype == 2;
    }

    /**
     * @return 视频类型
     */
    public int getVideoType() {
        // No isDRM check: it needs a DRM reply, or the bean is null.
        return mDRMVideoBean.content.playtype;
    }

    public int getVideoProp() {
        return mDRMVideoBean.content.prop;
    }

    /**
     * 电影节
     */
    public boolean isFessProp() {
        // Reads through getVideoProp(), so it also needs a DRM reply.
        return getVideoProp() == 1;
    }

    /**
     * 点播
     */
    public boolean isOnlyonDemand() {
        return getVideoProp() == 2;
    }

    /**
     * vip专享
     */
    public boolean isViponDemand() {
        return getVideoProp() == 3;
    }

    /**
     * 需要优惠券试片
     */
    public boolean needCoupon() {
        // Unlike getVideoProp(), checks isDRM first; true only for prop 3 together with playtype
        // 2.
        return isDRM && mDRMVideoBean.content.prop == 3
                && mDRMVideoBean.content.playtype == 2;
    }

    /**
     * 是否购买
     */
    public boolean isPayed() {
        // Non-DRM data counts as paid; DRM data only when playtype is 1, e.g. playtype 2 gives
        // false.
        if (!isDRM) {
            return true;
        }
        if (mDRMVideoBean.content.playtype == 1) {
            return true;
        }
        return false;
    }

    /**
     * Skips the add if the video id is already a favorite. With a null bean only the helper's own
     * id and title are stored.
     */
    public void addFavor(MovieDetailBean bean) {
        FavoriteStore manager = FavoriteStore.getInstance();
        if (!manager.isFavorite(getVideoId())) {
            FavoriteInfo info = new FavoriteInfo();
            info.mVideoId = getVideoId();
            info.mTitle = getTitle();
            info.isVip = false;
            // A null bean passes null, which outLineStatus maps to "".
            info.status = outLineStatus(bean != null ? bean.onlinestatus : null);
            if (bean != null) {
                info.mScore = bean.score;
                // The helper's own title wins; the bean's title fills in only when the helper has
                // none.
                if (TextUtils.isEmpty(info.mTitle)) {
                    info.mTitle = bean.title;
                }
                info.mCoverUrl = bean.h_m_cover;
                if (bean.detailInfo != null) {
                    // E.g. area "US" and year "2019" give "US / 2019".
                    info.mInfo1 = bean.detailInfo.area + " / "
                            + bean.detailInfo.year;
                    // Joins actor names with " / " and no trailing separator: [A, B, C] gives "A /
                    // B / C", and an empty list gives "".
                    int n = 0;
                    StringBuilder b = new StringBuilder();
                    int len = bean.detailInfo.actorList.size();
                    for (DetailInfo.Actor actor : bean.detailInfo.actorList) {
                        n++;
                        b.append(actor.name);
                        if (n != len) {
                            b.append(" / ");
                        }
                    }
                    info.mInfo2 = b.toString();
                }
            }
            // Passes false here, whereas addFavorSync passes true.
            manager.addFavorite(info, false);
            ToastUtils.show(XKApplication.getAppContext(), "已收藏", 3000);
        }
    }

    /**
     * "0", "1" and "2" map to fixed labels; any other value, null included, gives "". Calling
     * equals on the constant keeps null from throwing.
     */
    private String outLineStatus(String status) {
        String result = "";
        if ("0".equals(status)) {
            result = "已下线";
        } else if ("1".equals(status)) {
            result = "正片已更新";
        } else if ("2".equals(status)) {
            result = "即将上线";
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Has no isFavorite check, and with a null bean it still adds an empty FavoriteInfo.
     */
    public void addFavorSync(FavorSyncRequest.FavorResultModel bean) {
        FavoriteStore manager = FavoriteStore.getInstance();
        FavoriteInfo info = new FavoriteInfo();
        if (bean != null) {
            info.mVideoId = bean.getMid();
            if (TextUtils.isEmpty(info.mTitle)) {
                info.mTitle = bean.getTitle();
            }
            info.isVip = false;

            info.mCoverUrl = bean.getCoverUrl();
            info.mScore = null;
            info.setStatus(bean.getType());
            info.mInfo2 = bean.getAct();
            // Long.parseLong throws NumberFormatException when onlinetime is null or not a whole
            // number.
            info.mCreateTime = Long.parseLong(bean.getOnlinetime());
        }
        manager.addFavorite(info, true);
    }

    /**
     * Unlike addFavor, isVip mirrors isDRM, no status is set, and the toast is short.
     */
    public void addHomeFavor(HomeMovieInfo bean) {
        FavoriteStore manager = FavoriteStore.getInstance();
        if (!manager.isFavorite(getVideoId())) {
            FavoriteInfo info = new FavoriteInfo();
            info.mVideoId = getVideoId();
            info.mTitle = getTitle();
            info.isVip = isDRM;
            if (bean != null) {
                if (TextUtils.isEmpty(info.mTitle)) {
                    info.mTitle = bean.title;
                }
                info.mCoverUrl = bean.cover;
                info.mScore = bean.score;
                if (bean.mDetailInfo != null) {
                    info.mInfo1 = bean.mDetailInfo.area + " / "
                            + bean.mDetailInfo.year;
                    int n = 0;
                    StringBuilder b = new StringBuilder();
                    int len = bean.mDetailInfo.actorList.size();
                    for (DetailInfo.Actor actor : bean.mDetailInfo.actorList) {
                        n++;
                        b.append(actor.name);
                        if (n != len) {
                            b.append(" / ");
                        }
                    }
                    info.mInfo2 = b.toString();
                }
            }
            manager.addFavorite(info, false);
            Toast.makeText(XKApplication.getAppContext(), "已收藏",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
