/*
 * Tracks the signed-in user's profile and fans out log-in, log-out and back-key events to
 * listeners. The constructor registers for the user SDK's log-in and user-info results, loads the
 * cached profile, asks for a fresh one, and subscribes to follow changes and network changes. A
 * successful log-in posts a log-in event, requests the profile and marks that the chat service
 * should start once the profile arrives. The profile reply replaces mAccount and notifies account
 * listeners; once an account is held, it stops watching the network. While no profile is held, the
 * getters return empty or null and trigger a fetch, and each network change retries the fetch if a
 * connection is available.
 */
package com.torlato.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.account.AccountLoginActivity;
import com.torlato.application.XKApplication;
import com.torlato.httprequest.TorlatoBaseUserAPI;
import com.torlato.model.ContactInfo;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.cache.AttentionManager;
import com.torlato.movie.cache.MessageDataManager;
import com.torlato.service.ChatService;
import com.torlato.user.api.UserSDK;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 登录管理类
 * 
 */
public class LoginManagerNew implements UserSDK.OnLoginListener, UserSDK.OnGetUserInfoListener, Observer, AttentionManager.AttentionListener {
    /**
     * Stops getUserInfo from being sent twice. It stays set until onResult(UserInfo) arrives or the
     * user logs out.
     */
    private volatile boolean mIsRequesting = false;
    /** Replies still due for fetches sent before a log-out; they are dropped when they arrive. */
    private volatile int mStaleReplies = 0;
    /**
     * Null until a cached or fetched profile exists, and null again after log-out; the getters
     * read null as "not loaded" and start a fetch.
     */
    private TorlatoUserInfo mAccount;
    /**
     * Set only by a successful log-in and cleared by the next accepted profile reply, so the chat
     * service starts after a fresh log-in, not after the startup fetch.
     */
    private boolean isStartChat;
    /**
     * Iterated by LoginHandler on the main looper; add and delete lock the list itself.
     */
    private List<OnLogSystemListener> mOnLogSystemListeners = new ArrayList<OnLogSystemListener>();
    /**
     * Notified in list order on whichever thread calls notifyAccountChanged.
     */
    private ArrayList<OnAccountInfoChanged> mOnAccountChangedList = new ArrayList<OnAccountInfoChanged>();
    private static volatile LoginManagerNew mLoginManager;
    private LoginHandler mHandler = new LoginHandler();

    private LoginManagerNew() {
        UserSDK.getInstance().addOnLoginListener(this);
        UserSDK.getInstance().addOnGetUserInfoListener(this);
        mAccount = TorlatoBaseUserAPI.getCachedData();
        // Sends a request only if the SDK already reports a session; otherwise the cached profile,
        // possibly null, stays as is.
        requestUserInfo();

        AttentionManager.getInstance().addAttentionListener(this);
        // Removed again in onResult(UserInfo) as soon as a profile is held, so network changes
        // stop triggering fetches.
        NetworkObservable.getInstance().addObserver(this);
    }

    public static LoginManagerNew getInstance() {
        if (mLoginManager == null) {
            synchronized (LoginManagerNew.class) {
                if (mLoginManager == null) {
                    mLoginManager = new LoginManagerNew();
                }
            }
        }
        return mLoginManager;
    }

    /**
     * Logs out first (a no-op when not logged in), so the login screen starts without the previous
     * session.
     */
    public void logInSystem(Context context) {
        logOutSystem(context);
        Intent intent = new Intent(context, AccountLoginActivity.class);
        context.startActivity(intent);
    }

    public void logInSystem(Activity context, int code) {
        logOutSystem(context);
        Intent intent = new Intent(context, AccountLoginActivity.class);
        context.startActivityForResult(intent, code);
    }

    /**
     * mStaleReplies is bumped before mAccount is cleared, so a fetch already in flight is counted
     * and its late reply dropped instead of restoring the old profile. Example: one pending fetch
     * makes mStaleReplies 1 and mIsRequesting false; the late reply decrements it to 0 and
     * returns.
     */
    public void logOutSystem(Context context) {
        if (isLogin()) {
            UserSDK.getInstance().logout(context);
            if (mIsRequesting) {
                mStaleReplies++;
                mIsRequesting = false;
            }
            TorlatoBaseUserAPI.deleteCacheData();
            mAccount = null;
            // Account listeners get null at once; log-system listeners get onLogOut(0) later on
            // the main looper.
            notifyAccountChanged();
            mHandler.sendUserLogOut(0);
        }
    }

    public void requestUserInfo() {
        Log.e("zj", "requestUserInfo() isLogin(): " + isLogin() + ", mIsRequesting: " + mIsRequesting);
        // The flag keeps several getters, called while the profile is missing, from sending
        // parallel fetches.
        if (isLogin() && !mIsRequesting) {
            mIsRequesting = true;
            UserSDK.getInstance().getUserInfo(XKApplication.getAppContext(), new TorlatoBaseUserAPI(XKApplication.getAppContext()));
        }
    }

    /**
     * Returns "" while the profile is not loaded, whereas getUserHead, getUserPhone and getUserSex
     * return null; callers must handle both.
     */
    public String getUserId() {
        if (mAccount == null) {
            requestUserInfo();
            return "";
        } else {
            return mAccount.userid;
        }
    }

    public String getUserName() {
        String userName = null;
        if (mAccount == null) {
            requestUserInfo();
            return "";
        } else {
            userName = mAccount.nickName;
            // Falls back to the phone number when the nickname is empty. If that is null too, null
            // is returned even though the account exists.
            if (TextUtils.isEmpty(userName)) {
                userName = mAccount.userPhone;
            }
        }
        return userName;
    }

    public String getUserHead() {
        if (mAccount == null) {
            requestUserInfo();
            return null;
        } else {
            return mAccount.headPic;
        }
    }

    public String getUserPhone() {
        if (mAccount == null) {
            requestUserInfo();
            return null;
        } else {
            return mAccount.userPhone;
        }
    }

    public String getUserSex() {
        if (mAccount == null) {
            requestUserInfo();
            return null;
        } else {
            return mAccount.sex;
        }
    }

    public TorlatoUserInfo getLocalAccount() {
        return mAccount;
    }

    /**
     * Reflects the SDK session, not mAccount, so it can be true while mAccount is still null
     * before the first reply.
     */
    public boolean isLogin() {
        return UserSDK.getInstance().isLogin(XKApplication.getAppContext());
    }

    public String getCookie() {
        String cookie = UserSDK.getInstance().getCookie(XKApplication.getAppContext());
        // Never returns null: a missing cookie becomes "".
        if (TextUtils.isEmpty(cookie)) {
            cookie = "";
        }
        return cookie;
    }

    @Override
    public void onResult(ResultInfo result) {
        // Only errCode 0 counts as success; a null or failed result is ignored with no listener
        // call. Success records two analytics events.
        if (result != null && result.errCode == 0) {
            MobclickAgent.onEvent(XKApplication.getAppContext(), "manualLoginSuccess");
            MobclickAgent.onEvent(XKApplication.getAppContext(), "loginSuccess");
            mHandler.sendUserLogInSuccess();
            requestUserInfo();
            isStartChat = true;
        }
    }

    @Override
    public void onResult(UserInfo userInfo) {
        Log.i("zj", "getUserInfo onResult userInfo: " + userInfo + ", mIsRequesting: " + mIsRequesting);
        // Each reply owed to a pre-log-out fetch is consumed here and skips every step below,
        // including clearing mIsRequesting.
        if (mStaleReplies > 0) {
            mStaleReplies--;
            return;
        }
        mIsRequesting = false;
        // A null reply keeps the previous profile but still clears mIsRequesting and notifies
        // listeners, so the next getter call or network change can retry.
        if (userInfo != null) {
            mAccount = (TorlatoUserInfo) userInfo;
        }
        notifyAccountChanged();
        if (isStartChat) {
            startChatService();
            isStartChat = false;
        }
        // If the reply left mAccount null, the network observer stays registered so reconnecting
        // retries the fetch.
        if (mAccount != null) {
            NetworkObservable.getInstance().deleteObserver(this);
        }
    }

    /**
     * The chat service is started with the force extra set to true, and the cached message data is
     * reset.
     */
    private void startChatService() {
        Intent intent = new Intent(XKApplication.getAppContext(), ChatService.class);
        intent.putExtra("force", true);
        XKApplication.getAppContext().startService(intent);
        MessageDataManager.getInstance().resetData();
    }

    /**
     * Passes the current mAccount, which is null after log-out.
     */
    private void notifyAccountChanged() {
        if (mOnAccountChangedList != null && mOnAccountChangedList.size() > 0) {
            for (int i = 0; i < mOnAccountChangedList.size(); i++) {
                mOnAccountChangedList.get(i).onChanged(mAccount);
            }
        }
    }

    public void addOnLogSystemListener(OnLogSystemListener listener) {
        if (listener != null) {
            synchronized (mOnLogSystemListeners) {
                if (!mOnLogSystemListeners.contains(listener)) {
                    mOnLogSystemListeners.add(listener);
                }
            }
        }
    }

    /**
     * indexOf plus remove(index) removes only the first matching entry, by position.
     */
    public void deleteOnLogSystemListener(OnLogSystemListener listener) {
        if (listener != null) {
            synchronized (mOnLogSystemListeners) {
                int index = mOnLogSystemListeners.indexOf(listener);
                if (index != -1) {
                    mOnLogSystemListeners.remove(index);
                }
            }
        }
    }

    public interface OnLogSystemListener {
        public void onLogInSuccess();

        public void onLogOut(int errorCode);

        public void onBackKeyPress();
    }

    /**
     * Bound to the main looper, so listener callbacks run there whichever thread (often a
     * request's background thread) first builds the singleton.
     */
    private class LoginHandler extends Handler {
        LoginHandler() { super(android.os.Looper.getMainLooper()); }
        private final int MSG_LOGIN_SUCCESS = 1;;
        private final int MSG_LOGOUT = 2;
        private final int MSG_BACKKEY_PRESS = 3;

        /**
         * A log-in event still queued is dropped first, so several quick successes reach listeners
         * as one onLogInSuccess. Log-out and back-key events are not collapsed.
         */
        private void sendUserLogInSuccess() {
            removeMessages(MSG_LOGIN_SUCCESS);
            sendMessage(Message.obtain(this, MSG_LOGIN_SUCCESS));
        }

        private void sendUserLogOut(int errorCode) {
            Message msgMessage = Message.obtain(this, MSG_LOGOUT);
            msgMessage.arg1 = errorCode;
            sendMessage(msgMessage);
        }

        private void sendBackKeyPressMsg() {
            sendMessage(Message.obtain(this, MSG_BACKKEY_PRESS));
        }

        @Override
        public void handleMessage(Message msg) {
            OnLogSystemListener logSysListener = null;

            // Listeners are called in registration order, from the list as it stands when the
            // message is handled, not when it was posted.
            switch (msg.what) {
            case MSG_LOGOUT:
                int errorCode = msg.arg1;
                if (mOnLogSystemListeners != null) {
                    for (int i = 0; i < mOnLogSystemListeners.size(); i++) {
                        logSysListener = mOnLogSystemListeners.get(i);
                        logSysListener.onLogOut(errorCode);
                    }
                }
                break;
            case MSG_LOGIN_SUCCESS:
                if (mOnLogSystemListeners != null) {
                    for (int i = 0; i < mOnLogSystemListeners.size(); i++) {
                        logSysListener = mOnLogSystemListeners.get(i);
                        logSysListener.onLogInSuccess();
                    }
                }
                break;
            case MSG_BACKKEY_PRESS:
                if (mOnLogSystemListeners != null) {
                    for (int i = 0; i < mOnLogSystemListeners.size(); i++) {
                        logSysListener = mOnLogSystemListeners.get(i);
                        logSysListener.onBackKeyPress();
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * The lock only serialises posting; listeners run later on the main looper.
     */
    public synchronized void userPressBackKey() {
        mHandler.sendBackKeyPressMsg();
    }

    public interface OnAccountInfoChanged {
        public void onChanged(TorlatoUserInfo account);
    }

    public void addOnAccountInfoChanged(OnAccountInfoChanged listener) {
        // The contains check keeps a listener from being registered twice.
        if (mOnAccountChangedList != null && (listener != null) && !mOnAccountChangedList.contains(listener)) {
            mOnAccountChangedList.add(listener);
        }
    }

    public void removeOnAccountInfoChanged(OnAccountInfoChanged listener) {
        if (mOnAccountChangedList != null && (listener != null)) {
            mOnAccountChangedList.remove(listener);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        boolean isConnected = NetworkUtils.isNetworkAvailable(XKApplication.getAppContext());
        Log.d("zj", "LoginManagerNew isConnected : " + isConnected + ", mAccount: " + mAccount);
        if (isConnected && mAccount == null) {
            requestUserInfo();
        }
    }

    @Override
    public void onAttention(ContactInfo info) {
        if (mAccount != null) {
            // Adjusts the local follow count and notifies listeners without refetching the
            // profile.
            mAccount.followNum++;
            LogUtils.d("关注数:" + mAccount.followNum);
            notifyAccountChanged();
        }
    }

    @Override
    public void onUnAttention(ContactInfo info) {
        // The count never goes below zero: an unfollow at 0 is ignored and sends no notification.
        if (mAccount != null && mAccount.followNum > 0) {
            mAccount.followNum--;
            LogUtils.d("关注数:" + mAccount.followNum);
            notifyAccountChanged();
        }
    }
}
