/*
 * Buffers danmu pushed from the server and releases them to registered listeners at a steady pace.
 * addMessage turns each incoming MessageContent into a MovieDanmuInfo and runs it through two
 * filters to build an all-danmu batch and a star batch. It appends both batches to shared cache
 * lists and starts a refresh if none is pending. The handler callback pops one item from the head
 * of each list every 500 ms and keeps rescheduling itself until both lists are empty, then sets
 * mNeedNotify again. The user's own danmu skip the cache and reach listeners at once, and init
 * supplies the account and star values that later messages are tagged with.
 */
package com.torlato.chat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torlato.manager.HandlerThreadManager;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.MessageContent;
import com.torlato.model.MovieDanmuInfo;
import com.torlato.user.model.UserInfo;

import java.util.ArrayList;

public class MovieDanmuManager {
    private static final String TAG = "MovieDanmuManager";

    private static final int MESSAGE_WHAT_NOTIFY_DANMU = 1;
    private static final long MESSAGE_REFRESH_TIME = 500;//每500毫秒刷新一次列表
    /**
     * Upper bound on the all-danmu cache, enforced by checkCacheListSize; the star cache is never
     * checked against it.
     */
    private int mCacheSize = 20;
    /**
     * True while no refresh message is scheduled. sendRefreshMessage clears it and the handler
     * callback sets it once both caches are empty, so addMessage only starts a new refresh chain
     * after the previous one has run dry.
     */
    private volatile boolean mNeedNotify = true;

    public interface IDanmuListener {
        /**
         * 当收到弹幕的时候，调用此函数
         * @param allInfoList 资源方收到的所有弹幕
         */
        void onReciveDanmu(ArrayList<MovieDanmuInfo> allInfoList, ArrayList<MovieDanmuInfo> starInfoList);
    }

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MovieDanmuManager sInstance;

    private Handler mHandler;
    /**
     * Pending star danmu, consumed from the head by the handler callback. Every access to this
     * list and to mAllDanmuList is synchronized on the list itself, because the caller's thread
     * appends while the handler thread pops.
     */
    private ArrayList<MovieDanmuInfo> mStarDanmuList = new ArrayList<MovieDanmuInfo>();
    private ArrayList<MovieDanmuInfo> mAllDanmuList = new ArrayList<MovieDanmuInfo>();
    /**
     * Guarded by its own monitor; notifyListener copies it under that lock before calling out.
     */
    protected final ArrayList<IDanmuListener> mListeners = new ArrayList<IDanmuListener>();
    private UserInfo mQihooAccount;
    private StarDanmuFilter mStarFileter;
    private OwnDanmuFilter mOwnFilter;
    private AllDanmuExistOwnFilter mAllDanmuFilter;
    private StarDanmuExistOwnFilter mStarExistOwnFileter;

    private static final int DEFAULT_DUNMA_COUNT = 2;//其他过滤器最近X条弹幕
    private static final int DEFAULT_CACHE_DANMU_SECOND = 10;//缓存最近多少秒的弹幕

    private String mStarQid;
    private int mStarType;

    /**
     * Runs once per refresh tick and delivers at most one danmu from each cache, each as a
     * single-item list, so a burst of ten all-danmu entries is shown over ten ticks, about five
     * seconds. When both pops return null, no message is posted and mNeedNotify is set so the next
     * addMessage restarts the chain.
     */
    private final Handler.Callback callBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ArrayList<MovieDanmuInfo> allList = new ArrayList<MovieDanmuInfo>();
            MovieDanmuInfo allInfo = popDanmuFromList(mAllDanmuList);
            if (null != allInfo) allList.add(allInfo);

            ArrayList<MovieDanmuInfo> starList = new ArrayList<MovieDanmuInfo>();
            MovieDanmuInfo starInfo = popDanmuFromList(mStarDanmuList);
            if (null != starInfo) starList.add(starInfo);
            if (null != allInfo || null != starInfo) {
                notifyListener(allList, starList);
                sendRefreshMessage();
            } else {
                mNeedNotify = true;
            }
            return true;
        }
    };

    private MovieDanmuManager() {
        // Refresh messages are handled by callBack on the looper behind this handler, so listeners
        // on the cache path are called there and not on the thread that called addMessage.
        mHandler = HandlerThreadManager.getInstance().getThreadHandler("DanmuManager", callBack);
        mStarFileter = new StarDanmuFilter();
        mOwnFilter = new OwnDanmuFilter();
        // The all-danmu filter takes the star filter as its secondary filter, so star danmu from
        // other users always pass, while other non-own danmu are capped at DEFAULT_DUNMA_COUNT per
        // timestamp.
        mAllDanmuFilter = new AllDanmuExistOwnFilter(DEFAULT_DUNMA_COUNT, mStarFileter);
        mStarExistOwnFileter = new StarDanmuExistOwnFilter();
    }

    public static MovieDanmuManager getInstance() {
        if (null == sInstance)     {
            synchronized (MovieDanmuManager.class) {
                if (null == sInstance)    {
                    sInstance = new MovieDanmuManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 账号信息和当前播放的电影信息，需要在初始化的时候就传过来
     * @param info
     * @param starQid
     * @param starType
     */
    public void init(UserInfo info, String starQid, int starType) {
        mStarQid = starQid;
        mStarType = starType;
        mQihooAccount = info;
        // Clearing here stops danmu cached for the previous movie from being delivered after the
        // switch; the filters and their counters are kept as they are.
        clearMessage();
    }

    /**
     * 每次开始一部电影的播放时，调用函数清理之前缓存的弹幕列表,
     * 注意：不需要程序手工调用
     */
    public void clearMessage() {
        synchronized (mAllDanmuList) {
            mAllDanmuList.clear();
        }
        synchronized (mStarDanmuList) {
            mStarDanmuList.clear();
        }
    }

    /**
     * 添加弹幕消息到缓存中，由服务器推过来
     * @param msgList
     */
    public void addMessage(ArrayList<MessageContent> msgList) {
        // Null or empty input does nothing and triggers no refresh.
        if (null != msgList && msgList.size() > 0) {
            int listSize = msgList.size();
            ArrayList<MovieDanmuInfo> allDanmuList = new ArrayList<MovieDanmuInfo>();
            ArrayList<MovieDanmuInfo> starDanmuList = new ArrayList<MovieDanmuInfo>();
            for (int i = 0; i < listSize; i++) {
                MovieDanmuInfo danmuInfo = new MovieDanmuInfo(msgList.get(i));
                // Without a stored account an empty user id is passed, together with the same star
                // values.
                if (mQihooAccount != null)
                    danmuInfo.initDanmuInfo(mQihooAccount.userid, mStarQid, mStarType);
                else
                    danmuInfo.initDanmuInfo("", mStarQid, mStarType);
                // Both filters test each message independently, so it may land in both batches: a
                // star danmu from another user goes to both, and the user's own danmu goes to
                // neither.
                addDanmuInfo(starDanmuList, danmuInfo, mStarExistOwnFileter);
                addDanmuInfo(allDanmuList, danmuInfo, mAllDanmuFilter);
            }
            // Only the all-danmu cache is trimmed to mCacheSize; star entries stay until popped.
            addToCacheList(allDanmuList, mAllDanmuList, true);
            addToCacheList(starDanmuList, mStarDanmuList, false);
            // Starts a refresh only when none is pending; otherwise the running chain picks up the
            // new entries on its next ticks.
            if (mNeedNotify)sendRefreshMessage();
        }
    }

    /**
     * 此函数用来测试弹幕接口是否成功，之后可以删掉
     * @param msg
     */
    public void addTestDanmu(String msg) {
        // Goes straight to listeners on the caller's thread with one all-danmu item and an empty
        // star list, bypassing the filters and the caches.
        MovieDanmuInfo info = new MovieDanmuInfo();
        info.mContent = msg;
        info.mQid = "121323423";
        info.mNickName = "Tester";
        info.mUserName = "10000000000";
        info.mPhotoUrl = "http://images.example/201109/14/222211817.jpg";
        info.initDanmuInfo("", "", 0);

        ArrayList<MovieDanmuInfo> allDanmuList = new ArrayList<MovieDanmuInfo>();
        ArrayList<MovieDanmuInfo> starDanmuList = new ArrayList<MovieDanmuInfo>();
        allDanmuList.add(info);
        notifyListener(allDanmuList, starDanmuList);
    }

    /**
     * 添加用户自身发送的弹幕消息，程序在发送完弹幕消息之后，调用此接口来刷新弹幕界面。
     * @param msg 弹幕消息
     */
    public void addOwnDanmu(String msg) {
        // Does nothing without a stored account. The message reaches listeners at once on the
        // caller's thread, skipping the cache and the 500 ms pacing; it goes into the all list
        // only if isOwn holds after initDanmuInfo, and into the star list if it counts as star or
        // hao.
        if (mQihooAccount != null) {
            MovieDanmuInfo info = new MovieDanmuInfo();
            info.mContent = msg;
            info.mQid = mQihooAccount.userid;
            info.mNickName = mQihooAccount.nickName;
            info.mUserName = mQihooAccount.userPhone;
            info.mSex = mQihooAccount.sex;
            info.mPhotoUrl = LoginManagerNew.getInstance().getUserHead();
            info.initDanmuInfo(mQihooAccount.userid, mStarQid, mStarType);

            ArrayList<MovieDanmuInfo> allDanmuList = new ArrayList<MovieDanmuInfo>();
            ArrayList<MovieDanmuInfo> starDanmuList = new ArrayList<MovieDanmuInfo>();
            addDanmuInfo(allDanmuList, info, mOwnFilter);
            addDanmuInfo(starDanmuList, info, mStarFileter);
            notifyListener(allDanmuList, starDanmuList);
        }
    }

    private void addDanmuInfo(ArrayList<MovieDanmuInfo> target, MovieDanmuInfo msg, IDanmuFilter filter) {
        if (null != filter && filter.accept(msg)) {
            target.add(msg);
        }
    }

    /**
     * 添加弹幕监听器
     * @param listener
     */
    public void addDanmuListener(IDanmuListener listener) {
        // Duplicates by equals are ignored, so a listener registered twice is notified once.
        if (null != listener) {
            synchronized (mListeners) {
                if (!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        }
    }

    /**
     * 删除弹幕监听器，当播放器的Activity onDestroy时调用
     * @param listener
     */
    public void removeDanmuListen(IDanmuListener listener) {
        if (null != listener) {
            synchronized (mListeners) {
                int indexOf = mListeners.indexOf(listener);
                if (indexOf != -1) {
                    mListeners.remove(indexOf);
                }
            }
        }
    }

    /**
     * Listeners are copied under the lock and called outside it, so a listener may add or remove
     * listeners during its callback without disturbing this loop or holding mListeners while it
     * runs.
     */
    private void notifyListener(ArrayList<MovieDanmuInfo> allInfoList, ArrayList<MovieDanmuInfo> starInfoList){
        IDanmuListener[] arrays;
        synchronized (mListeners) {
            arrays = new IDanmuListener[mListeners.size()];
            mListeners.toArray(arrays);
        }
        if (null != arrays) {
            for (IDanmuListener observer : arrays) {
                notifyListener(observer, allInfoList, starInfoList);
            }
        }
    }

    private void notifyListener(IDanmuListener observer, ArrayList<MovieDanmuInfo> allInfoList, ArrayList<MovieDanmuInfo> starInfoList){
        if (null != observer) {
            observer.onReciveDanmu(allInfoList, starInfoList);
        }
    }

    private void sendRefreshMessage() {
        // The delay means the first danmu of a burst appears MESSAGE_REFRESH_TIME, 500 ms, after
        // addMessage, and the gap between later ticks is the same.
        Message message = Message.obtain(mHandler, MESSAGE_WHAT_NOTIFY_DANMU);
        mHandler.sendMessageDelayed(message, MESSAGE_REFRESH_TIME);
        mNeedNotify = false;
    }

    /**
     * Removing index 0 gives first-in first-out order; a null or empty list yields null, which the
     * callback reads as nothing to show.
     */
    private MovieDanmuInfo popDanmuFromList(ArrayList<MovieDanmuInfo> target) {
        if (null != target) {
            synchronized (target) {
                if (target.size() > 0) {
                    return target.remove(0);
                }
            }
        }
        return null;
    }

    /**
     * Append and trim run under one lock, so the handler thread never pops from the list between
     * the two steps.
     */
    private void addToCacheList(ArrayList<MovieDanmuInfo> src, ArrayList<MovieDanmuInfo> target, boolean checkSize) {
        synchronized (target) {
            target.addAll(src);
            if (checkSize) checkCacheListSize(target);
        }
    }

    private void checkCacheListSize(ArrayList<MovieDanmuInfo> target) {
        synchronized (target) {
            // Drops the oldest entries from the head: with 23 cached and mCacheSize 20, leftSize
            // is 3, so the first three are removed and the newest 20 stay.
            int leftSize = target.size() - mCacheSize;
            if (leftSize > 0) {
                Log.e(TAG, "checkCacheListSize delete size : " + leftSize);
                for (int i = 0; i < leftSize; i++) {
                    target.remove(0);
                }
            }
        }
    }

    /**
     * 弹幕消息过滤器，用来过滤一些需要的弹幕消息
     */
    interface IDanmuFilter {
        boolean accept(MovieDanmuInfo danmuInfo);
    }

    /**
     * 星尘弹幕过滤器
     */
    class StarDanmuFilter implements IDanmuFilter {
        @Override
        public boolean accept(MovieDanmuInfo danmuInfo) {
            // Accepts a danmu flagged as star or as hao, whether or not it is the user's own.
            if (danmuInfo.isStar() || danmuInfo.isHao()) return true;
            return false;
        }
    }

    /**
     * 自己的弹幕，用来过滤自身的弹幕消息
     */
    class OwnDanmuFilter implements IDanmuFilter {
        @Override
        public boolean accept(MovieDanmuInfo danmuInfo) {
            return danmuInfo.isOwn();
        }
    }

    /**
     * 除去自己的弹幕，此接口为双重过滤器，传递一个filter。
     */
    class AllDanmuExistOwnFilter extends OwnDanmuFilter {
        /**
         * mCurrTime holds the timestamp of the last counted danmu and mCurrCount how many were
         * accepted for it. Both start at zero and live as long as the filter, which init and
         * clearMessage do not recreate.
         */
        private IDanmuFilter mOtherFilter;
        private int mMaxCount;
        private int mCurrCount;
        private long mCurrTime;

        public AllDanmuExistOwnFilter(int maxCount, IDanmuFilter otherFilter) {
            mMaxCount = maxCount;
            mOtherFilter = otherFilter;
        }

        @Override
        public boolean accept(MovieDanmuInfo danmuInfo) {
            // Own danmu are rejected. A danmu the secondary filter accepts always passes, but it
            // still adds to the count and moves mCurrTime to its timestamp. Any other danmu passes
            // if its timestamp is newer than mCurrTime, which restarts the count at 1, or while
            // fewer than mMaxCount have been counted. With a maximum of 2 and non-star timestamps
            // 5, 5, 5, 6: the first resets the count to 1, the second raises it to 2, the third is
            // rejected and the fourth resets.
            boolean acceptOwn = super.accept(danmuInfo);
            boolean result;
            if (acceptOwn) {
                result = false;
            } else {
                result = false;
                if (null != mOtherFilter) result = mOtherFilter.accept(danmuInfo);
                long currTime = danmuInfo.mTimestamp;
                if (!result) {
                    if (mCurrTime < currTime) {
                        mCurrTime = currTime;
                        mCurrCount = 1;
                        result = true;
                    } else {
                        if (mCurrCount >= mMaxCount) {
                            result = false;
                        } else {
                            mCurrCount++;
                            result = true;
                        }
                    }
                } else {
                    mCurrCount++;
                    mCurrTime = currTime;
                }
            }
            return result;
        }
    }

    /**
     * 除去自己的弹幕，通过星型过滤器。
     * @see MovieDanmuManager.OwnDanmuFilter
     * @see MovieDanmuManager.StarDanmuFilter
     */
    class StarDanmuExistOwnFilter extends OwnDanmuFilter {
        @Override
        public boolean accept(MovieDanmuInfo danmuInfo) {
            boolean acceptOwn = super.accept(danmuInfo);
            boolean result;
            if (acceptOwn) {
                result = false;
            } else {
                // Same test as StarDanmuFilter, except that the user's own danmu are rejected
                // first, so addMessage never puts them in the star cache.
                result = danmuInfo.isStar() || danmuInfo.isHao();
            }
            return result;
        }
    }
}
