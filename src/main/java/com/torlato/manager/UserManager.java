/*
 * Tracks the logged-in user's profile, combining login callbacks, a cached profile and network
 * changes. Construction registers for token and user-info results, loads the cached profile, asks
 * for a fresh one, and watches the network so a missing profile is fetched again when connectivity
 * returns. The requesting flag keeps to one profile fetch at a time, and staleReplies lets replies
 * to fetches sent before a logout be discarded. Profile changes go straight to UserInfoCallback
 * objects, while refresh, logout and event notices reach UserStateListener objects through
 * LoginEventHandler.
 */
package com.torlato.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.torlato.account.AccountLoginActivity;
import com.torlato.application.XKApplication;
import com.torlato.httprequest.UserSession;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.user.auth.LoginManager;
import com.torlato.user.auth.OnTokenListener;
import com.torlato.user.auth.OnUserInfoListener;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class UserManager implements OnUserInfoListener, OnTokenListener, Observer {
    private static volatile UserManager instance;
    /**
     * Null when logged out or not yet loaded; the getters below then start a fetch and return a
     * default.
     */
    private TorlatoUserInfo userInfo;

    //全局监听list
    List<UserStateListener> listeners = new ArrayList<UserStateListener>();
    //监听list
    private ArrayList<UserInfoCallback> userInfoCallbacks = new ArrayList<>();

    /**
     * Set before a fetch is sent and cleared when its reply is handled or by logout, so
     * requestUserInfo2 skips a new fetch while one is pending.
     */
    private volatile boolean requesting = false;
    /** Replies still due for fetches sent before a log-out; they are dropped when they arrive. */
    private volatile int staleReplies = 0;

    /**
     * Created during construction, so it binds to the Looper of the thread that first calls
     * getInstance.
     */
    private LoginEventHandler eventHandler = new LoginEventHandler(this);

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserManager() {
        LoginManager.getInstance().addOnTokenListener((OnTokenListener) this);
        LoginManager.getInstance().addOnUserInfoListener((OnUserInfoListener) this);
        // The cached profile is loaded first, so the getters have data before the fresh fetch
        // replies.
        userInfo = UserSession.getCachedUserInfo();
        requestUserInfo2();
        NetworkObservable.getInstance().addObserver(this);
    }

    public void loginForResult(Activity activity, int requestCode) {
        // Logging out first means the login screen starts from a cleared session, and callbacks
        // have already seen a null profile.
        logout(activity);
        activity.startActivityForResult(new Intent(activity, AccountLoginActivity.class), requestCode);
    }

    /**
     * 请求登录
     */
    public void login(Context context) {
        logout(context);
        context.startActivity(new Intent(context, AccountLoginActivity.class));
    }

    /**
     * 增加用户信息回调
     */
    public void addUserInfoCallback(UserInfoCallback userInfoCallback) {
        // Null and duplicate callbacks are ignored; unlike addListener, this list is not locked.
        if (userInfoCallbacks != null && userInfoCallback != null && !userInfoCallbacks.contains(userInfoCallback)) {
            userInfoCallbacks.add(userInfoCallback);
        }
    }

    /**
     * 添加一个监听
     */
    public void addListener(UserStateListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    @Override
    public void onTokenResult(ResultInfo resultInfo) {
        // Only errCode 0 counts as a successful login; it triggers onRefresh for listeners and a
        // profile fetch.
        if (resultInfo != null && resultInfo.errCode == 0) {
            MobclickAgent.onEvent(XKApplication.getAppContext(), "manualLoginSuccess");
            MobclickAgent.onEvent(XKApplication.getAppContext(), "loginSuccess");
            eventHandler.postRefresh();
            requestUserInfo2();
            loginSucceeded = true;
        }
    }

    private boolean loginSucceeded;

    @Override
    public void onUserInfoResult(UserInfo userInfo) {
        Log.i("hy", "getUserInfo onResult userInfo: " + userInfo + ", mIsRequesting: " + requesting);
        // For example, a logout during a fetch sets staleReplies to 1. The next reply, whichever
        // request it answers, is dropped here, the counter returns to 0, and requesting is left
        // untouched.
        if (staleReplies > 0) {
            staleReplies--;
            return;
        }
        requesting = false;
        // A null reply keeps the previous profile, but callbacks are still notified. A non-null
        // reply must be a TorlatoUserInfo, or the cast throws.
        if (userInfo != null) {
            this.userInfo = (TorlatoUserInfo) userInfo;
        }
        notifyUserInfoChanged();
        if (loginSucceeded) {
            loginSucceeded = false;
        }
        if (this.userInfo != null) {
            // Once a profile is held, network changes no longer trigger fetches.
            NetworkObservable.getInstance().deleteObserver(this);
        }
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo2() {
        Log.e("hy", "requestUserInfo() isLogin(): " + isLogin2() + ", mIsRequesting: " + requesting);
        // Nothing is sent when logged out or while a fetch is pending.
        if (isLogin2() && !requesting) {
            requesting = true;
            LoginManager.getInstance().requestUserInfo(XKApplication.getAppContext(), new UserSession(XKApplication.getAppContext()));
        }
    }

    /**
     * 退出
     */
    public void logout(Context context) {
        if (isLogin2()) {
            LoginManager.getInstance().logout(context);
            // An in-flight fetch is marked stale so its late reply cannot restore the profile of
            // the user who logged out.
            if (requesting) {
                staleReplies++;
                requesting = false;
            }
            UserSession.clearUserInfo();
            userInfo = null;
            notifyUserInfoChanged();
            // Listeners receive onEvent(0) after the callbacks have seen the null profile.
            eventHandler.postEvent(0);
        }
    }

    private void notifyUserInfoChanged() {
        if (userInfoCallbacks != null && userInfoCallbacks.size() > 0) {
            for (int i = 0; i < userInfoCallbacks.size(); i++) {
                userInfoCallbacks.get(i).onUserInfoUpdated(userInfo);
            }
        }
    }

    /**
     * 删除一个监听
     */
    public void removeUserInfoCallback(UserInfoCallback userInfoCallback) {
        if (userInfoCallbacks != null && userInfoCallback != null) {
            userInfoCallbacks.remove(userInfoCallback);
        }
    }

    /**
     * 删除一个监听
     */
    public void removeListener(UserStateListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // Removal is by index, so one matching listener is removed; addListener keeps the
                // entries unique.
                int index = listeners.indexOf(listener);
                if (index != -1) {
                    listeners.remove(index);
                }
            }
        }
    }

    public String getUserId() {
        String userid = "";
        // Each getter returns a default while the profile is missing and starts a fetch, so a
        // caller may see "" now and real data after onUserInfoResult.
        if (userInfo == null) {
            requestUserInfo2();
        } else {
            userid = userInfo.userid;
        }
        return userid;
    }

    public String getNickName() {
        String nickName = "";
        if (userInfo == null) {
            requestUserInfo2();
        } else {
            nickName = userInfo.nickName;
            // An empty nickName falls back to userPhone, so a user with no nickname shows the
            // phone number.
            if (TextUtils.isEmpty(nickName)) {
                nickName = userInfo.userPhone;
            }
        }
        return nickName;
    }

    public String getHeadPic() {
        String headPic = null;
        if (userInfo == null) {
            requestUserInfo2();
        } else {
            headPic = userInfo.headPic;
        }
        return headPic;
    }

    public String getUserPhone() {
        String userPhone = null;
        if (userInfo == null) {
            requestUserInfo2();
        } else {
            userPhone = userInfo.userPhone;
        }
        return userPhone;
    }

    public String getSex() {
        String sex = null;
        if (userInfo == null) {
            requestUserInfo2();
        } else {
            sex = userInfo.sex;
        }
        return sex;
    }

    public TorlatoUserInfo getUserInfo() {
        return userInfo;
    }


    public boolean isLogin2() {
        return LoginManager.getInstance().isLoggedIn(XKApplication.getAppContext());
    }

    public String getToken() {
        String cookie = LoginManager.getInstance().getCookie(XKApplication.getAppContext());
        // Never returns null, so request code can add it directly as the xkuc parameter.
        return TextUtils.isEmpty(cookie) ? "" : cookie;
    }

    public synchronized void notifyLogout() {
        // Only posts onLogout to listeners; it does not clear the session itself.
        eventHandler.postLogout();
    }

    @Override
    public void update(Observable observable, Object data) {
        boolean isNetConnected = NetworkUtils.isNetworkAvailable(XKApplication.getAppContext());
        Log.d("hy", "LoginManagerNew isConnected : " + isNetConnected + ", mAccount: " + userInfo);
        // Fetches only when connected with no profile held; requestUserInfo2 still skips the fetch
        // if logged out or if one is pending.
        if (isNetConnected && userInfo == null) {
            requestUserInfo2();
        }
    }
}
