/*
 * Buffers incoming danmu for one viewing session and releases them to listeners at a paced rate on
 * a dedicated handler thread. addMessage wraps each message, routes it through filters into a star
 * queue and a general queue, trims the general queue, and starts the pacing loop if it is idle.
 * Each tick pops at most one entry from each queue, notifies listeners and reschedules itself;
 * when both queues are empty, it re-arms mNeedNotify so the next addMessage restarts the loop. The
 * user's own danmu skip the queues and reach listeners at once through addOwnDanmu.
 */
package com.torlato.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torlato.model.MessageContent;
import com.torlato.model.MovieDanmuInfo;
import com.torlato.user.model.UserInfo;

import java.util.ArrayList;

public class MovieDanmuManager {
    private final static String TAG = "MovieDanmuManager";

    private static volatile MovieDanmuManager sInstance;
    /**
     * Delay in milliseconds between ticks. Each tick takes at most one entry per queue, so each
     * queue drains at up to two entries per second.
     */
    private static final long MESSAGE_REFRESH_TIME = 500;
    private static final int MESSAGE_WHAT_NOTIFY_DANMU = 1;
    protected final ArrayList<IDanmuListener> mListeners;
    /**
     * True when no tick is pending. sendRefreshMessage clears it, and the callback sets it again
     * once both queues are found empty.
     */
    private volatile boolean mNeedNotify = true; // 是否需要通知

    private static final int DEFAULT_CACHE_DANMU_SECOND = 10; // 缓存弹幕10S
    private static final int DEFAULT_DUNMA_COUNT = 2; // 弹出2条弹幕

    /**
     * 10 × 2 = 20 entries. Only the general queue is trimmed to this size; the star queue is added
     * with checkSize false and has no cap.
     */
    private int mCacheSize = DEFAULT_CACHE_DANMU_SECOND * DEFAULT_DUNMA_COUNT; // 缓存10S的弹幕

    private UserInfo mQihooAccount;
    private String mStarQid;
    private int mStarType;

    private ArrayList<MovieDanmuInfo> mStarDanmuList; // 明星弹幕队列
    private ArrayList<MovieDanmuInfo> mAllDanmuList; // 普通弹幕队列

    private IDanmuFilter mStarFileter;
    private IDanmuFilter mOwnFilter;
    private IDanmuFilter mAllDanmuFilter;
    private IDanmuFilter mStarExistOwnFileter;

    private Handler mHandler;

    private MovieDanmuManager() {
        mListeners = new ArrayList<IDanmuListener>();
        mStarDanmuList = new ArrayList<MovieDanmuInfo>();
        mAllDanmuList = new ArrayList<MovieDanmuInfo>();

        mStarFileter = new StarDanmuFilter();
        mOwnFilter = new OwnDanmuFilter();
        // The star filter is passed as the "other" filter, so star or hao entries bypass the
        // per-timestamp cap of 2.
        mAllDanmuFilter = new AllDanmuExistOwnFilter(DEFAULT_DUNMA_COUNT, mStarFileter);// 同一时间最多2条弹幕
        mStarExistOwnFileter = new StarDanmuExistOwnFilter();

        // callBack is a field initializer, so it is already assigned when this constructor body
        // runs, even though it is declared further down. The callback runs on the "DanmuManager"
        // thread.
        mHandler = HandlerThreadManager.getInstance().getThreadHandler("DanmuManager", callBack);
    }

    public static MovieDanmuManager getInstance() {
        if (sInstance == null) {
            synchronized (MovieDanmuManager.class) {
                if (sInstance == null) {
                    sInstance = new MovieDanmuManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Empties both queues. The counters inside AllDanmuExistOwnFilter are not reset, so they carry
     * across sessions.
     */
    public void init(UserInfo account, String starQid, int starType) {
        mStarQid = starQid;
        mStarType = starType;
        mQihooAccount = account;

        clearMessage();
    }

    public void clearMessage() {
        synchronized (mAllDanmuList) {
            mAllDanmuList.clear();
        }

        synchronized (mStarDanmuList) {
            mStarDanmuList.clear();
        }
    }

    /**
     * 添加新的弹幕消息
     */
    public void addMessage(ArrayList<MessageContent> msgList) {
        // Until init supplies an account, incoming messages are dropped, because each entry is
        // initialised with the account's user id.
        if (mQihooAccount == null) {
            return;
        }

        if ((msgList != null) && (msgList.size() > 0)) {
            final int size = msgList.size();
            ArrayList<MovieDanmuInfo> allDanmuList = new ArrayList<MovieDanmuInfo>();
            ArrayList<MovieDanmuInfo> starDanmuList = new ArrayList<MovieDanmuInfo>();
            for (int i = 0; i < size; i++) {
                MovieDanmuInfo danmuInfo = new MovieDanmuInfo(msgList.get(i));
                danmuInfo.initDanmuInfo(mQihooAccount.userid, mStarQid, mStarType);

                // One entry can go into both queues. A star entry from another user passes both
                // filters, so it is queued in the star list and the general list.
                addDanmuInfo(starDanmuList, danmuInfo, mStarExistOwnFileter); // 明星弹幕
                addDanmuInfo(allDanmuList, danmuInfo, mAllDanmuFilter); // 普通弹幕
            }
            addToCacheList(allDanmuList, mAllDanmuList, true);
            addToCacheList(starDanmuList, mStarDanmuList, false);

            // If a tick is already pending, the new entries just wait in the queues for it.
            if (mNeedNotify) {
                sendRefreshMessage();
            }
        }
    }

    public void addTestDanmu(String content) {
        MovieDanmuInfo danmu = new MovieDanmuInfo();
        danmu.mContent = content;
        danmu.mQid = "121323423";
        danmu.mNickName = "TestUser";
        danmu.mUserName = "13000000000";
        danmu.mPhotoUrl = "http://file-www.sioe.cn/201109/14/222211817.jpg";
        danmu.initDanmuInfo("", "", 0);

        ArrayList<MovieDanmuInfo> allDanmuList = new ArrayList<MovieDanmuInfo>();
        ArrayList<MovieDanmuInfo> starDanmuList = new ArrayList<MovieDanmuInfo>();
        allDanmuList.add(danmu);
        notifyListener(allDanmuList, starDanmuList);
    }

    /**
     * Own entries skip the queues, the cap and the pacing, and go straight to listeners on the
     * calling thread. They land in the general list via mOwnFilter, and also in the star list if
     * they are star or hao.
     */
    public void addOwnDanmu(String content) {
        if (mQihooAccount == null) {
            return;
        }

        MovieDanmuInfo danmu = new MovieDanmuInfo();
        danmu.mContent = content;
        danmu.mQid = mQihooAccount.userid;
        danmu.mNickName = mQihooAccount.nickName;
        danmu.mUserName = mQihooAccount.userPhone;
        // The photo comes from LoginManagerNew's current profile, not from the account given to
        // init.
        danmu.mPhotoUrl = LoginManagerNew.getInstance().getUserHead();
        danmu.initDanmuInfo(mQihooAccount.userid, mStarQid, mStarType);

        ArrayList<MovieDanmuInfo> allDanmuList = new ArrayList<MovieDanmuInfo>();
        ArrayList<MovieDanmuInfo> starDanmuList = new ArrayList<MovieDanmuInfo>();

        addDanmuInfo(allDanmuList, danmu, mOwnFilter);
        addDanmuInfo(starDanmuList, danmu, mStarFileter);
        notifyListener(allDanmuList, starDanmuList);
    }

    private void addDanmuInfo(ArrayList<MovieDanmuInfo> danmuList, MovieDanmuInfo danmuInfo, IDanmuFilter filter) {
        if ((filter != null) && (filter.accept(danmuInfo))) {
            danmuList.add(danmuInfo);
        }
    }

    public interface IDanmuListener {
        void onReciveDanmu(ArrayList<MovieDanmuInfo> allDanmuList, ArrayList<MovieDanmuInfo> starDanmuList);
    }

    public void addDanmuListen(IDanmuListener listener) {
        if (listener != null) {
            synchronized (mListeners) {
                if (!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        }
    }

    public void removeDanmuListen(IDanmuListener listener) {
        if (listener != null) {
            synchronized (mListeners) {
                int index = mListeners.indexOf(listener);
                if (index != -1) {
                    mListeners.remove(index);
                }
            }
        }
    }

    /**
     * The listeners are copied under the lock and called outside it, so a callback can add or
     * remove listeners without disturbing this loop.
     */
    private void notifyListener(ArrayList<MovieDanmuInfo> allDanmuList, ArrayList<MovieDanmuInfo> starDanmuList) {
        final IDanmuListener[] observers;
        synchronized (mListeners) {
            observers = new IDanmuListener[mListeners.size()];
            mListeners.toArray(observers);
        }
        if (observers != null) {
            for (final IDanmuListener observer : observers) {
                notifyListener(observer, allDanmuList, starDanmuList);
            }
        }
    }

    private void notifyListener(IDanmuListener listener, ArrayList<MovieDanmuInfo> allDanmuList,
            ArrayList<MovieDanmuInfo> starDanmuList) {
        if (listener != null) {
            listener.onReciveDanmu(allDanmuList, starDanmuList);
        }
    }

    private void sendRefreshMessage() {
        // The message targets mHandler, so it is delivered to callBack after the delay.
        Message msg = Message.obtain(mHandler, MESSAGE_WHAT_NOTIFY_DANMU);
        mHandler.sendMessageDelayed(msg, MESSAGE_REFRESH_TIME);
        mNeedNotify = false;
    }

    private MovieDanmuInfo popDanmuFromList(ArrayList<MovieDanmuInfo> danmuList) {
        if (danmuList != null) {
            synchronized (danmuList) {
                if (danmuList.size() > 0) {
                    // Removing from index 0 gives FIFO order: the oldest entry is shown first.
                    return danmuList.remove(0);
                }
            }
        }

        return null;
    }

    private final Handler.Callback callBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the handler thread, so listeners receive paced entries there, not on the
            // main thread.
            ArrayList<MovieDanmuInfo> allList = new ArrayList<MovieDanmuInfo>();
            MovieDanmuInfo allDanmu = popDanmuFromList(mAllDanmuList);
            if (allDanmu != null) {
                allList.add(allDanmu);
            }

            ArrayList<MovieDanmuInfo> starList = new ArrayList<MovieDanmuInfo>();
            MovieDanmuInfo starDanmu = popDanmuFromList(mStarDanmuList);
            if (starDanmu != null) {
                starList.add(starDanmu);
            }

            // An empty tick ends the chain and leaves no message pending.
            if ((allDanmu == null) && (starDanmu == null)) {
                mNeedNotify = true;
            } else {
                notifyListener(allList, starList);
                sendRefreshMessage();
            }

            return true;
        }
    };

    interface IDanmuFilter {
        boolean accept(MovieDanmuInfo danmuInfo);
    }

    class StarDanmuFilter implements IDanmuFilter {

        @Override
        public boolean accept(MovieDanmuInfo danmuInfo) {
            return danmuInfo.isStar() || danmuInfo.isHao();
        }
    }

    class OwnDanmuFilter implements IDanmuFilter {

        @Override
        public boolean accept(MovieDanmuInfo danmuInfo) {
            return danmuInfo.isOwn();
        }
    }

    class StarDanmuExistOwnFilter extends MovieDanmuManager.OwnDanmuFilter {
        @Override
        public boolean accept(MovieDanmuInfo danmuInfo) {
            boolean own = super.accept(danmuInfo); // 是否是自己的弹幕
            if (!own) {
                return danmuInfo.isStar() || danmuInfo.isHao();
            }

            return false;
        }
    }

    /**
     * Stateful cap: for each timestamp value it accepts at most mMaxCount non-star entries. With a
     * max of 2 and non-star entries at 5, 5, 5, the first is accepted (count 1), the second too
     * (count 2) and the third rejected; a later entry at 6 resets the count to 1.
     */
    class AllDanmuExistOwnFilter extends MovieDanmuManager.OwnDanmuFilter {
        private int mMaxCount;
        private int mCurrCount;
        private long mCurrTime;
        private IDanmuFilter mOtherFilter;

        public AllDanmuExistOwnFilter(int count, IDanmuFilter other) {
            mMaxCount = count;
            mOtherFilter = other;
        }

        public boolean accept(MovieDanmuInfo danmuInfo) {
            boolean own = super.accept(danmuInfo); // 是否是自己的弹幕
            if (own) {
                return false;
            }

            boolean otherAccept = false;
            if (mOtherFilter != null) {
                otherAccept = mOtherFilter.accept(danmuInfo);
            }
            long currTime = danmuInfo.mTimestamp;
            // Star entries are always accepted. They move mCurrTime and add to the count without
            // resetting it, so they use up the room for non-star entries at that timestamp.
            if (otherAccept) { // 是明星的弹幕
                mCurrCount += 1;
                mCurrTime = currTime;
                return true;
            } else { // 不是明星弹幕
                // An entry whose timestamp is older than mCurrTime falls to the else branch and
                // counts against the current timestamp.
                if (mCurrTime < currTime) {
                    mCurrTime = currTime;
                    mCurrCount = 1;
                    return true;
                } else {
                    if (mCurrCount >= mMaxCount) {
                        return false;
                    } else {
                        mCurrCount += 1;
                        return true;
                    }
                }
            }
        }
    }

    private void addToCacheList(ArrayList<MovieDanmuInfo> tempList, ArrayList<MovieDanmuInfo> srcList, boolean checkSize) {
        // Holding the queue's lock while appending and trimming keeps a concurrent tick's pop from
        // interleaving. The nested lock in checkCacheListSize is re-entrant.
        synchronized (srcList) {
            srcList.addAll(tempList);
            if (checkSize) {
                checkCacheListSize(srcList);
            }
        }
    }

    private void checkCacheListSize(ArrayList<MovieDanmuInfo> infoList) {
        synchronized (infoList) {
            // Drops the oldest entries from the head. Example: 23 queued entries against a cap of
            // 20 removes 3, keeping the newest 20.
            int deleteSize = infoList.size() - mCacheSize;
            if (deleteSize > 0) {
                Log.e(TAG, "checkCacheListSize delete size : " + deleteSize);
                for (int i = 0; i < deleteSize; i++) {
                    infoList.remove(0);
                }
            }
        }
    }
}
