/*
 * Fetches one video's play data with a single MoviePlayRequest and keeps the parsed result, either
 * a plain VideoBean or a DRMVideoBean, for the player screen. request() starts the call, and
 * OnRequestReturn stores the bean, picks the current quality, derives the display label through
 * changeSource and reports the outcome to a PlayDataListener. The later calls (play, download,
 * price, type and share getters) read whichever bean that response stored, and isDRM picks the
 * branch. The favorite helpers build FavoriteInfo records from the stored id and title plus a
 * detail bean, then hand them to FavoriteManager.
 */
package com.torlato.play;

import android.text.TextUtils;
import android.widget.Toast;

import com.socks.library.KLog;
import com.torlato.application.XKApplication;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.database.entity.FavoriteInfo;
import com.torlato.download.impl.video.CommonProvider;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.FavorSyncRequest;
import com.torlato.httprequest.MoviePlayRequest;
import com.torlato.model.DRMVideoBean;
import com.torlato.model.DetailInfo;
import com.torlato.model.HomeMovieInfo;
import com.torlato.model.MovieDetailBean;
import com.torlato.model.VideoBean;
import com.torlato.movie.cache.FavoriteManager;
import com.torlato.utils.ToastUtil;
import com.torlato.utils.LogUtils;

import java.util.List;

/**
 * 视频数据接口 所有视频数据都在此与服务器获取
 */
public class ShortPlayDataHelper implements BaseHttpRequest.HttpRequestCallback {
    /**
     * Receives request outcomes; once clean() nulls it, OnRequestReturn stores nothing and reports
     * nothing.
     */
    private PlayDataListener mListener;

    /**
     * Non-null only while a request is pending; request() uses it as a guard, and OnRequestReturn
     * and cancel() null it so a later request() can start again.
     */
    private MoviePlayRequest mRequest = null;
    private String mVideoId;
    private String mTitle;
    private String mChatUrl;

    public VideoBean mVideoBean;
    public DRMVideoBean mDRMVideoBean;
    private List<String> mQualityList;
    /**
     * Survives across responses: a new response keeps it if its quality list still contains it,
     * and play() overwrites it with the user's choice.
     */
    public String mCurrentQuality;
    /**
     * Display label derived from mCurrentQuality by changeSource; it stays unchanged while
     * mCurrentQuality is null.
     */
    public String source;

    /**
     * Error code copied from the last MoviePlayRequest; it starts at 0 and isLogin reads it.
     */
    private int errno = 0;
    /**
     * Set on each response and decides which bean the getters and play() read.
     */
    public boolean isDRM = false;

    // 构造方法
    public ShortPlayDataHelper(String videoId) {
        mVideoId = videoId;
    }

    public void setListener(PlayDataListener listener) {
        mListener = listener;
    }

    /**
     * Starts the request on a pool executor only if none is pending, so repeated calls while
     * waiting yield a single OnRequestReturn.
     */
    public void request() {
        if (mRequest == null) {
            mRequest = new MoviePlayRequest(mVideoId);
            mRequest.setHttpRequestCallback(this);
            mRequest.executeOnPoolExecutor();
        }
    }

    /**
     * cancel request msg
     */
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel(true);
            // Dropping the reference lets the next request() build a new request.
            mRequest = null;
        }
    }

    public boolean hasData() {
        // True once either kind of response has been stored, until clean() clears both beans.
        return mDRMVideoBean != null || mVideoBean != null;
    }

    /**
     * Drops every stored value and the listener, so a reply that arrives afterwards is ignored by
     * the listener check in OnRequestReturn.
     */
    public void clean() {
        mVideoId = null;
        mTitle = null;
        mChatUrl = null;
        mVideoBean = null;
        mDRMVideoBean = null;
        mQualityList = null;
        mCurrentQuality = null;
        source = null;
        mListener = null;
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object bean) {
        // Cleared before anything else so request() can be called again, even from inside a
        // listener callback.
        mRequest = null;
        if (mListener != null) {

            if (request != null && request instanceof MoviePlayRequest) {
                // This local shadows the field, which stays null; it is only used to read errno
                // and the online status.
                MoviePlayRequest mRequest = (MoviePlayRequest) request;
                errno = mRequest.errno;
                LogUtils.logInfo("errno", errno);
                KLog.e("player vod", "errno:" + errno);
                // The online status is reported before the success, no-resource or failed callback
                // of the same response.
                mListener.onMovieState(mRequest.onlinestatus);
            }

            if (bean != null) {
                if (bean instanceof VideoBean) {
                    isDRM = false;
                    mVideoBean = (VideoBean) bean;
                    // proceed() runs before the title, chat URL and quality fields are read from
                    // the bean.
                    mVideoBean.proceed();
                    mTitle = mVideoBean.title;
                    mChatUrl = mVideoBean.chatUrl;

                    mQualityList = mVideoBean.qualityList;
                    // Keeps the previous choice if the new list still offers it: with current "HD"
                    // and list ["SD","HD"] it stays "HD", with list ["SD"] it becomes the bean's
                    // currentQuality.
                    if (mCurrentQuality == null || mQualityList == null || !mQualityList.contains(mCurrentQuality)) {
                        mCurrentQuality = mVideoBean.currentQuality;//当前播放源
                    }
                    // Runs after the quality is settled so the label matches it.
                    changeSource();
                    // A plain video with no play info counts as no resource rather than as a
                    // failure.
                    if (mVideoBean.playInfo == null || mVideoBean.playInfo.length == 0) {
                        mListener.onPlayDataNoResource();
                    } else {
                        mListener.onPlayDataSuccess();
                    }
                } else if (bean instanceof DRMVideoBean) {
                    isDRM = true;
                    mDRMVideoBean = (DRMVideoBean) bean;
                    mTitle = mDRMVideoBean.content.title;
                    mChatUrl = mDRMVideoBean.content.chatUrl;

                    mQualityList = mDRMVideoBean.qualityList;
                    if (mCurrentQuality == null || mQualityList == null || !mQualityList.contains(mCurrentQuality)) {
                        mCurrentQuality = mDRMVideoBean.currentQuality;//当前播放源
                    }
                    changeSource();
                    // DRM success depends only on having a quality list, not on any play info.
                    if (mQualityList == null) {
                        mListener.onPlayDataFailed();
                    } else {
                        mListener.onPlayDataSuccess();
                    }
                } else {
                    // Any other bean type, like a null bean, is reported as a failure.
                    mListener.onPlayDataFailed();
                }
            } else {
                mListener.onPlayDataFailed();
            }
        }
    }

    /**
     * Derives the display label: DRM videos get a fixed label, and plain videos get the text
     * before the first "-", so "abc-720" gives "abc" and "-abc" gives "". The string "-" splits to
     * an empty array, which is why arr.length is checked and the whole string kept.
     */
    private void changeSource() {
        if (mCurrentQuality != null) {
            if (isDRM) {//vip电影不显示源
                source = "先看";
            } else {
                if (mVideoBean != null) {
                    if (mCurrentQuality.contains("-")) {
                        String[] arr = mCurrentQuality.split("-");
                        if (arr.length > 0) {
                            source = arr[0];//只显示"-"前的部分
                        } else {
                            source = mCurrentQuality;
                        }
                    } else {
                        source = mCurrentQuality;
                    }
                } else {
                    source = "";
                }
            }
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getChatUrl() {
        return mChatUrl;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public VideoBean.ShareBean getShareData() {
        //返回share数据
        return isDRM ? mDRMVideoBean.content.share : (mVideoBean != null ? mVideoBean.share : null);
    }

    public String getPicUrl() {
        // Reads only the DRM bean, which a later plain response does not clear; with no DRM bean
        // the result is "".
        if (mDRMVideoBean != null && mDRMVideoBean.content.h_m_cover != null) {
            return mDRMVideoBean.content.h_m_cover;
        }
        return "";
    }

    public String getPrice() {
        // Only DRM videos carry a price; plain videos get "".
        if (isDRM) {
            return mDRMVideoBean.content.price;
        } else {
            return "";
        }

    }

    public String getHalfPrice() {
        if (isDRM) {
            return mDRMVideoBean.content.halfprice;
        } else {
            return "";
        }

    }

    public void play(ShortMediaPlayerController controller, String quality) {
        // Quality and label are updated before playback starts, so they change even if the
        // controller throws.
        mCurrentQuality = quality;
        changeSource();
        // The taste flag is set on the controller before the data source is handed over.
        controller.setTaste(isTaste());
        try {
            if (isDRM) {
                mDRMVideoBean.changeQuality(quality);
                controller.playDataSource(mDRMVideoBean);
            } else {
                if (mVideoBean != null) {
                    // A plain video whose quality resolves to an empty URL is silently not played.
                    String url = mVideoBean.getXstm(quality);
                    if (!TextUtils.isEmpty(url)) {
                        controller.playDataSource(url);
                    }
                }
            }
        } catch (IllegalStateException e) {

        }
    }

    //切换品质
    public List<String> getQualities() {

        return mQualityList;
    }

    public String getCurrentQuality() {
        return mCurrentQuality;
    }

    //更多-下载更多
    public List<String> getDownloadList() {
        // Only plain videos offer downloads; DRM videos and the state before any response give
        // null.
        return !isDRM && mVideoBean != null ? mVideoBean.qualityList : null;
    }

    //下载
    public void download(String quality, String coverImage, String score, boolean hasMobileNetDownLoadSettings) {
        // Does nothing for DRM videos or before a plain response; otherwise the play URL is reused
        // with "act=play" turned into "act=download", e.g. "x?act=play&id=1" becomes
        // "x?act=download&id=1".
        if (!isDRM && mVideoBean != null) {
            DownloadInfo info = new DownloadInfo();
            info.mVideoId = mVideoId;
            info.mTitle = mTitle;
            info.mXstm = mVideoBean.getXstm(quality).replace("act=play", "act=download");
            info.mCoverImage = coverImage;
            info.mScore = score;
            CommonProvider.getInstance().requestDownload(info, hasMobileNetDownLoadSettings);
        }
    }

    public boolean isLogin() {
        // False only when the last response's errno equals 2001; before any response errno is 0,
        // so the result is true.
        return errno != 2001;
    }

    public boolean isTaste() {
        // Checks the same condition as isPrevue: a DRM response whose content has playtype 2.
        return isDRM && (mDRMVideoBean.content != null && mDRMVideoBean.content.playtype == 2);
    }

    //判断“VIP数据”是否还在试看
    public boolean isPrevue() {
        return isDRM && (mDRMVideoBean.content != null && mDRMVideoBean.content.playtype == 2);
    }

    public int getVideoType() {
        // These prop and playtype getters read mDRMVideoBean without checking isDRM, so they are
        // meant for use after a DRM response.
        return mDRMVideoBean.content.playtype;
    }

    public int getVideoProp() {
        return mDRMVideoBean.content.prop;
    }

    public boolean isFessProp() {
        // True when prop equals 1; the next two getters test prop 2 and prop 3.
        return getVideoProp() == 1;
    }

    public boolean isOnlyonDemand() {
        return getVideoProp() == 2;
    }

    public boolean isViponDemand() {
        return getVideoProp() == 3;
    }

    public boolean needCoupon() {
        // True only for a DRM video with prop 3 and playtype 2.
        return isDRM && (mDRMVideoBean.content.prop == 3 && mDRMVideoBean.content.playtype == 2);
    }

    public boolean isPayed() {
        // Every non-DRM video counts as paid; a DRM video counts as paid only with playtype 1.
        return !isDRM || mDRMVideoBean.content.playtype == 1;
    }

    public void addFavor(MovieDetailBean mb) {
        // Adds a favorite only if none exists for this id, with isVip fixed to false and the
        // response title taking priority over mb.title. Actors are joined with " / ", so
        // ["A","B","C"] gives "A / B / C".
        FavoriteManager manager = FavoriteManager.getInstance();
        Boolean isExist = manager.isExistFavorite(getVideoId());
        if (!isExist) {//如果收藏没有
            FavoriteInfo info = new FavoriteInfo();
            info.mVideoId = getVideoId();
            info.mTitle = getTitle();
            info.isVip = false;
            if (mb != null) {
                info.mScore = mb.score;
                info.status = outLineStatus(mb.onlinestatus);
                if (TextUtils.isEmpty(info.mTitle)) {
                    info.mTitle = mb.title;
                }
                info.mCoverUrl = mb.h_m_cover;

                if (mb.detailInfo != null) {//地区、年份、演员
                    info.mInfo1 = mb.detailInfo.area + " / " + mb.detailInfo.year;
                    StringBuilder actor = new StringBuilder();
                    int index = 0;
                    int size = mb.detailInfo.actorList.size();
                    for (DetailInfo.Actor a : mb.detailInfo.actorList) {
                        index++;
                        actor.append(a.name);
                        // index counts the actors already appended, so no separator follows the
                        // last name.
                        if (index != size) {
                            actor.append(" / ");
                        }
                    }
                    info.mInfo2 = actor.toString();//演员
                }
            }

            manager.addFavoriteInfo(info, false);
            ToastUtil.showToast(XKApplication.getAppContext(), "已收藏", 3000);
        }
    }

    /**
     * 影片状态
     */
    private String outLineStatus(String onlinestatus) {

        if ("0".equals(onlinestatus)) {
            return "已下线";
        } else if ("1".equals(onlinestatus)) {
            return "正片已更新";
        } else if ("2".equals(onlinestatus)) {
            return "即将上线";
        }
        return "";
    }

    /**
     * Stores a favorite from a server sync result without checking for an existing entry and
     * passes true where the local adders pass false. A null bean still stores an empty
     * FavoriteInfo, and a non-numeric onlinetime makes Long.parseLong throw NumberFormatException.
     */
    public void addFavorSync(FavorSyncRequest.FavorResultModel bean) {

        FavoriteManager manager = FavoriteManager.getInstance();
        FavoriteInfo info = new FavoriteInfo();

        //数据不为空的时候
        if (bean != null) {
            info.mVideoId = bean.getMid();
            if (TextUtils.isEmpty(info.mTitle)) {
                info.mTitle = bean.getTitle();
            }
            info.isVip = false;
            info.mCoverUrl = bean.getCoverUrl();
            info.mScore = null;//评分默认为null
            info.setStatus((bean.getType()));
            info.mInfo2 = bean.getAct();//演员
            info.mCreateTime = Long.parseLong(bean.getOnlinetime());
        }

        manager.addFavoriteInfo(info, true);

    }

    //收藏
    public void addHomeFavor(HomeMovieInfo hmi) {
        // Same flow as addFavor but fed from a HomeMovieInfo: isVip follows isDRM, no status is
        // set, and a short Toast replaces ToastUtil.
        FavoriteManager manager = FavoriteManager.getInstance();
        Boolean isExist = manager.isExistFavorite(getVideoId());
        if (!isExist) {//如果收藏没有
            FavoriteInfo info = new FavoriteInfo();
            info.mVideoId = getVideoId();
            info.mTitle = getTitle();
            info.isVip = isDRM;
            if (hmi != null) {
                if (TextUtils.isEmpty(info.mTitle)) {
                    info.mTitle = hmi.title;
                }

                info.mCoverUrl = hmi.cover;
                info.mScore = hmi.score;

                if (hmi.mDetailInfo != null) {//地区、年份、演员
                    info.mInfo1 = hmi.mDetailInfo.area + " / " + hmi.mDetailInfo.year;
                    StringBuilder actor = new StringBuilder();
                    int index = 0;
                    int size = hmi.mDetailInfo.actorList.size();
                    for (DetailInfo.Actor a : hmi.mDetailInfo.actorList) {
                        index++;
                        actor.append(a.name);
                        if (index != size) {
                            actor.append(" / ");
                        }
                    }
                    info.mInfo2 = actor.toString();//演员
                }
            }

            manager.addFavoriteInfo(info, false);
            Toast.makeText(XKApplication.getAppContext(), "已收藏", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * While a listener is set, each response triggers exactly one of success, no-resource or
     * failed, preceded by onMovieState when the request is a MoviePlayRequest.
     */
    public interface PlayDataListener {
        void onPlayDataSuccess();

        void onPlayDataNoResource();

        void onPlayDataFailed();

        void onMovieState(int type);
    }

}
