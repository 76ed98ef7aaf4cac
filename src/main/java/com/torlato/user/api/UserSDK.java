/*
 * Single entry point for account actions. Each public call builds a new BaseUserAPI for a login
 * type (the TORLATO one for most account edits), hands it the request data and any stored access
 * token, attaches one callback adapter, then starts the request. Results come back through that
 * adapter. It saves the token after a successful login, registration, phone binding or phone
 * change, and refreshes the stored crumb after user info loads, before passing each result on to
 * the registered listeners. The token is kept as JSON in UserPreferce under one key, so isLogin,
 * getCookie and the token-based calls all read what the callbacks last saved.
 */
package com.torlato.user.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 先看用户管理Auth模块的统一接口
 */
public class UserSDK {

    /**
     * Reused both for writing the stored token and for reading it back.
     */
    private Gson gson;
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile UserSDK userSDK;

    /**
     * Created on the first addOnLoginListener call; the dispatch and remove paths check it for
     * null until then.
     */
    private List<OnLoginListener> loginListener;
    private List<OnLogoutListener> logoutListener;
    /**
     * Created up front, unlike the login and logout lists, so notifyUserInfo can iterate it
     * without a null check.
     */
    private List<OnGetUserInfoListener> getUserInfoListener = new ArrayList<OnGetUserInfoListener>();
    /**
     * Single-slot listener: each setter replaces the earlier one, and a null slot means the result
     * is dropped.
     */
    private OnGetVerifyCodeListener verifyCodeListener;
    private OnFindPswListener findPswListener;
    private OnAddNickNameListener addNickNameListener;
    private OnAddPhoneListener addPhoneListener;
    private OnModifyNonPrimaryInfo modifyNonPrimaryInfoListener;
    private OnResetPasswordListener resetPasswordListener;
    private OnModifyPhonedListener modifyPhonedListener;
    private OnModifyHeadPicListener modifyHeadPicListener;
    private OnIsRegAcountListener isRegAcountListener;
    private OnCheckCaptchaListener checkCaptchaListener;

    /**
     * Private, so getInstance is the only way to obtain the shared object.
     */
    private UserSDK() {
        gson = new Gson();
    }

    public static UserSDK getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (userSDK == null) {
            synchronized (UserSDK.class) {
                if (userSDK == null) {
                    userSDK = new UserSDK();
                }
            }
        }
        return userSDK;
    }

    /**
     * userType must be one of the UserType constants that getUserAPI maps to an implementation.
     * For WXTIMELINE or an unknown value there is no API and nothing is sent.
     */
    public void login(Context context, int userType) {
        BaseUserAPI userAPI = getUserAPI(context, userType);
        if (userAPI == null) {
            return;
        }
        // Both nulls leave the new API without user info or a token; it only gets the callback
        // adapter.
        setUserAPIAllListener(context, userAPI, (UserInfo) null, (AccessTockenInfo) null);
        userAPI.login();
    }

    /**
     * Lets a caller supply its own BaseUserAPI instead of one picked by type; a null api does
     * nothing and notifies no listener.
     */
    public void login(Context context, BaseUserAPI api) {
        if (api != null) {
            setUserAPIAllListener(context, api, (UserInfo) null, (AccessTockenInfo) null);
            api.login();
        }
    }

    /**
     * Credential login always goes through the TORLATO implementation, with the credentials
     * carried in info.
     */
    public void login(Context context, UserInfo info) {
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        setUserAPIAllListener(context, userAPI, info, (AccessTockenInfo) null);
        userAPI.login();
    }

    public void getCaptcha(Context context, String phone, String captchaAction) {
        // If either argument is empty, the verify-code listener gets an AccessTockenInfo with
        // errCode -1 and no request is made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captchaAction)) {
            AccessTockenInfo info = new AccessTockenInfo();
            info.errCode = -1;
            info.errMsg = "参数不合法";
            if (verifyCodeListener != null) verifyCodeListener.onResult(info);
            return;
        }
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        // The phone and the action reach the API inside a new UserInfo rather than as separate
        // arguments.
        UserInfo userInfo = new UserInfo();
        userInfo.userPhone = phone;
        userInfo.captchaAction = captchaAction;
        setUserAPIAllListener(context, userAPI, userInfo, (AccessTockenInfo) null);
        userAPI.getCaptcha();
    }

    public void findPsw(Context context, UserInfo info) {
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        setUserAPIAllListener(context, userAPI, info, (AccessTockenInfo) null);
        userAPI.findPsw();
    }

    public void reg(Context context, UserInfo info) {
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        setUserAPIAllListener(context, userAPI, info, (AccessTockenInfo) null);
        userAPI.reg();
    }

    public void logout(Context context) {
        // The token is read before the preferences are cleared, because its type picks which
        // implementation logs out and the token itself is handed to it.
        AccessTockenInfo info = getAccessTocken(context);
        // The whole preference store is cleared before the server answers, so isLogin turns false
        // at once whatever the logout result is.
        clearFromLocation(context);
        BaseUserAPI userAPI = getUserAPI(context, info.type);
        setUserAPIAllListener(context, userAPI, (UserInfo) null, info);
        userAPI.logout();
    }

    public void getUserInfo(Context context) {
        AccessTockenInfo info = getAccessTocken(context);
        Log.i("xkuser", "---accessTocken" + info);
        // With no stored token the user-info listeners get null right away and no request is sent.
        if (info == null) {
            notifyUserInfo((UserInfo) null);
            return;
        }
        Log.i("xkuser", "---accessTocken cookie set: " + !TextUtils.isEmpty(info.setCookie));
        // The stored token's type, not TORLATO, chooses the implementation; for example a token
        // saved with type 1 routes to QQUserAPI.
        BaseUserAPI userAPI = getUserAPI(context, info.type);
        setUserAPIAllListener(context, userAPI, (UserInfo) null, info);
        userAPI.getUserInfo();
    }

    /**
     * Same flow as getUserInfo(Context) but with a caller-supplied API; a null userAPI returns
     * without notifying anyone.
     */
    public void getUserInfo(Context context, BaseUserAPI userAPI) {
        if (userAPI != null) {
            AccessTockenInfo info = getAccessTocken(context);
            if (info == null) {
                notifyUserInfo((UserInfo) null);
                return;
            }
            Log.i("xkuser", "---accessTocken cookie set: " + !TextUtils.isEmpty(info.setCookie));
            setUserAPIAllListener(context, userAPI, (UserInfo) null, info);
            userAPI.getUserInfo();
        }
    }

    public void addNickName(Context context, String nickName) {
        // The stored token, which may be null, is attached so the request runs as the current
        // user.
        AccessTockenInfo info = getAccessTocken(context);
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        UserInfo userInfo = new UserInfo();
        userInfo.nickName = nickName;
        setUserAPIAllListener(context, userAPI, userInfo, info);
        userAPI.addNickName();
    }

    public void addPhone(Context context, UserInfo userInfo) {
        AccessTockenInfo info = getAccessTocken(context);
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        setUserAPIAllListener(context, userAPI, userInfo, info);
        userAPI.addPhone();
    }

    public void ModifyNonPrimaryInfo(Context context, UserInfo userInfo) {
        if (userInfo == null) {
            AccessTockenInfo info = new AccessTockenInfo();
            info.errCode = -1;
            info.errMsg = "参数不合法";
            if (modifyNonPrimaryInfoListener != null) {
                modifyNonPrimaryInfoListener.onResult(info);
            }
            return;
        }
        // Reached only with a non-null userInfo, whose sex field is rewritten in place below, so
        // the caller's object is changed too.
        AccessTockenInfo info = getAccessTocken(context);
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        // The display values 男 and 女 become M and F; any other value is sent unchanged, and a
        // missing one is left out of the request.
        if ("男".equals(userInfo.sex)) {
            userInfo.sex = "M";
        } else if ("女".equals(userInfo.sex)) {
            userInfo.sex = "F";
        }
        setUserAPIAllListener(context, userAPI, userInfo, info);
        userAPI.modifyNonPrimaryInfo();
    }

    public void reSetPassword(Context context, String psw, String newPsw) {
        // The old password goes in as user info and the new one through setNewUserInfo, each in
        // its own UserInfo.
        AccessTockenInfo info = getAccessTocken(context);
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        UserInfo oldInfo = new UserInfo();
        oldInfo.userPsw = psw;
        UserInfo newInfo = new UserInfo();
        newInfo.userPsw = newPsw;
        setUserAPIAllListener(context, userAPI, oldInfo, newInfo, info);
        userAPI.resetPsw();
    }

    public void modifyPhone(Context context, UserInfo oldInfo, UserInfo newInfo) {
        // oldInfo and newInfo are passed as given; a null newInfo is simply not set.
        AccessTockenInfo info = getAccessTocken(context);
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        setUserAPIAllListener(context, userAPI, oldInfo, newInfo, info);
        userAPI.modifyPhone();
    }

    public void modifyHeadPic(Context context, String localPicPath) {
        AccessTockenInfo info = getAccessTocken(context);
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        UserInfo userInfo = new UserInfo();
        // Only a local file path is passed here.
        userInfo.localHeadPic = localPicPath;
        setUserAPIAllListener(context, userAPI, userInfo, info);
        userAPI.modifyHeadPic();
    }

    /**
     * Needs no token; only the phone number is sent.
     */
    public void isRegAcount(Context context, String phone) {
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        UserInfo userInfo = new UserInfo();
        userInfo.userPhone = phone;
        setUserAPIAllListener(context, userAPI, userInfo, (AccessTockenInfo) null);
        userAPI.isRegAcount();
    }

    /**
     * Sent without a token; what info must hold is up to the TORLATO implementation.
     */
    public void checkCaptcha(Context context, UserInfo info) {
        BaseUserAPI userAPI = getUserAPI(context, UserType.TORLATO);
        setUserAPIAllListener(context, userAPI, info, (AccessTockenInfo) null);
        userAPI.checkCaptcha();
    }

    /**
     * A null info writes nothing. If serialization throws, the empty string is stored, and
     * getAccessTocken then reads it as no token.
     */
    private void savaAccessTocken(Context context, AccessTockenInfo info) {
        if (info != null) {
            String json = "";
            try {
                json = gson.toJson(info, AccessTockenInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserPreferce.set(context, "key_torlato_tocken", json);
        }
    }

    /**
     * Returns null when nothing is stored, otherwise a new object parsed from the JSON, so changes
     * to it last only if passed back through savaAccessTocken.
     */
    private AccessTockenInfo getAccessTocken(Context context) {
        String json = UserPreferce.get(context, "key_torlato_tocken");
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, AccessTockenInfo.class);
    }

    public String getCookie(Context context) {
        AccessTockenInfo info = getAccessTocken(context);
        // Null when there is no stored token or its setCookie is empty, so callers never get an
        // empty string.
        return info != null && !TextUtils.isEmpty(info.setCookie) ? info.setCookie : null;
    }

    private void clearFromLocation(Context context) {
        // Clears UserPreferce as a whole, not just the token key.
        UserPreferce.clear(context);
    }

    /**
     * Five-argument form for password and phone changes: newInfo holds the replacement values and
     * is set only when non-null, then the rest goes through the four-argument form.
     */
    private void setUserAPIAllListener(final Context context, BaseUserAPI userAPI, UserInfo userInfo, UserInfo newInfo, AccessTockenInfo infoInfo) {
        if (newInfo != null) {
            userAPI.setNewUserInfo(newInfo);
        }
        setUserAPIAllListener(context, userAPI, userInfo, infoInfo);
    }

    private void setUserAPIAllListener(final Context context, BaseUserAPI userAPI, UserInfo userInfo, AccessTockenInfo tockenInfo) {
        // A null userInfo or token is skipped, which leaves the API's own default for that value.
        if (userInfo != null) {
            userAPI.setUserInfo(userInfo);
        }
        if (tockenInfo != null) {
            userAPI.setAccessTockenInfo(tockenInfo);
        }
        // One adapter serves every operation. It captures context so the callbacks save into the
        // same preferences, and it reads the listener fields as they are when the result arrives,
        // not when the request started.
        userAPI.setOnUserAPIListener(new BaseUserAPI.UserAPIListener() {
            @Override
            public void onRegResult(AccessTockenInfo info) {
                // Registration results take the login path, so a successful registration also
                // saves the token and notifies the login listeners.
                onLoginResult(info);
            }

            @Override
            public void onLogoutResult(AccessTockenInfo info) {
                if (logoutListener != null && logoutListener.size() > 0) {
                    // Iterating over a copy lets a listener add or remove listeners inside
                    // onResult without a ConcurrentModificationException.
                    for (OnLogoutListener listener : new ArrayList<OnLogoutListener>(logoutListener)) {
                        listener.onResult(info);
                    }
                }
            }

            @Override
            public void onLoginResult(AccessTockenInfo info) {
                // Only errCode 0 counts as success. A failed login leaves the earlier stored token
                // in place, but the listeners hear about both outcomes.
                if (info != null && info.errCode == 0) {
                    savaAccessTocken(context, info);
                }
                if (loginListener != null && loginListener.size() > 0) {
                    for (OnLoginListener listener : new ArrayList<OnLoginListener>(loginListener)) {
                        listener.onResult(info);
                    }
                }
            }

            @Override
            public void onVerifyCodeResult(AccessTockenInfo info) {
                if (verifyCodeListener != null) {
                    verifyCodeListener.onResult(info);
                }
            }

            @Override
            public void onFindPswResult(AccessTockenInfo info) {
                if (findPswListener != null) {
                    findPswListener.onResult(info);
                }
            }

            @Override
            public void onGetUserInfo(UserInfo userInfo) {
                // On success only the crumb is copied into the stored token and the other token
                // fields keep their stored values; with no stored token nothing is saved.
                if (userInfo != null && userInfo.errCode == 0) {
                    AccessTockenInfo info = getAccessTocken(context);
                    if (info != null) {
                        info.crumb = userInfo.crumb;
                        savaAccessTocken(context, info);
                    }
                }
                // Listeners get the result even when it is null or carries an error code.
                notifyUserInfo(userInfo);
            }

            @Override
            public void onAddNickName(AccessTockenInfo info) {
                if (addNickNameListener != null) {
                    addNickNameListener.onResult(info);
                }
            }

            @Override
            public void onAddPhone(AccessTockenInfo info) {
                // A successful binding replaces the stored token with the one returned.
                if (info != null && info.errCode == 0) {
                    savaAccessTocken(context, info);
                }
                if (addPhoneListener != null) {
                    addPhoneListener.onResult(info);
                }
            }

            @Override
            public void OnModifyNonPrimaryInfo(AccessTockenInfo info) {
                if (modifyNonPrimaryInfoListener != null) {
                    modifyNonPrimaryInfoListener.onResult(info);
                }
            }

            @Override
            public void onResetPsw(AccessTockenInfo info) {
                if (resetPasswordListener != null) {
                    resetPasswordListener.onResult(info);
                }
            }

            @Override
            public void onModifyPhone(AccessTockenInfo info) {
                // A successful phone change likewise replaces the stored token.
                if (info != null && info.errCode == 0) {
                    savaAccessTocken(context, info);
                }
                if (modifyPhonedListener != null) {
                    modifyPhonedListener.onResult(info);
                }
            }

            @Override
            public void onModifyHeadPic(AccessTockenInfo info) {
                if (modifyHeadPicListener != null) {
                    modifyHeadPicListener.onResult(info);
                }
            }

            @Override
            public void onIsRegAcount(AccessTockenInfo info) {
                if (isRegAcountListener != null) {
                    isRegAcountListener.onResult(info);
                }
            }

            @Override
            public void onCheckCaptcha(AccessTockenInfo info) {
                if (checkCaptchaListener != null) {
                    checkCaptchaListener.onResult(info);
                }
            }
        });
    }

    public boolean isLogin(Context context) {
        AccessTockenInfo info = getAccessTocken(context);
        // A type of 0 matches none of the UserType constants, so a stored token with type 0 is
        // treated as not logged in.
        return info == null || info.type == 0 ? false : true;
    }

    /**
     * Returns null for WXTIMELINE and for any unmapped id. Only login(Context, int) checks for
     * null.
     */
    private BaseUserAPI getUserAPI(Context context, int id) {
        // A new instance on every call, so no request data carries over from one operation to the
        // next.
        BaseUserAPI userAPI = null;
        switch (id) {
            case UserType.WXSESSION:
                userAPI = new WXSessionUserAPI(context);
                break;
            case UserType.WXTIMELINE:
                //暂时没实现
                break;
            case UserType.QIHOO:
                userAPI = new QiHooUserAPI(context);
                break;
            case UserType.QQ:
                userAPI = new QQUserAPI(context);
                break;
            case UserType.SINA:
                userAPI = new SinaUserAPI(context);
                break;
            case UserType.TORLATO:
                userAPI = new TorlaToUserAPI(context);
                break;
        }
        return userAPI;
    }


    //登录/登出/注册接口
    public interface OnLoginListener extends OpResultListener {
    }

    public interface OnLogoutListener extends OpResultListener {
    }

    //获取用户信息接口
    public interface OnGetUserInfoListener {
        void onResult(UserInfo result);
    }

    //获取验证码
    public interface OnGetVerifyCodeListener extends OpResultListener {
    }

    //找回密码
    public interface OnFindPswListener extends OpResultListener {
    }

    //添加昵称接口
    public interface OnAddNickNameListener extends OpResultListener {
    }

    //绑定手机接口
    public interface OnAddPhoneListener extends OpResultListener {
    }

    //修改无主要信息接口
    public interface OnModifyNonPrimaryInfo extends OpResultListener {
    }

    //重置密码接口
    public interface OnResetPasswordListener extends OpResultListener {
    }

    //修改手机号
    public interface OnModifyPhonedListener extends OpResultListener {
    }

    //上传头像接口
    public interface OnModifyHeadPicListener extends OpResultListener {
    }

    public interface OnIsRegAcountListener extends OpResultListener {
    }

    public interface OnCheckCaptchaListener extends OpResultListener {
    }

    /**
     * Shared result callback; every listener interface here extends it except
     * OnGetUserInfoListener, which receives a UserInfo.
     */
    public interface OpResultListener {
        void onResult(ResultInfo result);
    }

    public void addOnLoginListener(OnLoginListener listener) {
        // A null listener, or one already in the list, is ignored, so adding the same one twice
        // does not deliver twice.
        if (listener != null) {
            if (loginListener == null) {
                loginListener = new ArrayList<OnLoginListener>();
            }
            if (!loginListener.contains(listener)) {
                loginListener.add(listener);
            }
        }
    }

    /**
     * Same rules as addOnLoginListener, for logout results.
     */
    public void addOnLogoutListener(OnLogoutListener listener) {
        if (listener != null) {
            if (logoutListener == null) {
                logoutListener = new ArrayList<OnLogoutListener>();
            }
            if (!logoutListener.contains(listener)) {
                logoutListener.add(listener);
            }
        }
    }

    public void addOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
        // Null and duplicate listeners are ignored here too.
        if (onGetUserInfoListener != null && !getUserInfoListener.contains(onGetUserInfoListener)) {
            getUserInfoListener.add(onGetUserInfoListener);
        }
    }

    private void notifyUserInfo(UserInfo userInfo) {
        // Iterates the live list, not a copy, and calls listeners in the order they were added.
        for (OnGetUserInfoListener listener : getUserInfoListener) {
            listener.onResult(userInfo);
        }
    }

    public void setOnGetVerifyCodeListener(OnGetVerifyCodeListener onGetVerifyCodeListener) {
        // Replaces any earlier listener; passing null turns off results for this action.
        this.verifyCodeListener = onGetVerifyCodeListener;
    }

    public void setOnFindPswListener(OnFindPswListener onFindPswListener) {
        this.findPswListener = onFindPswListener;
    }

    public void setOnAddNickNameListener(OnAddNickNameListener onAddNickNameListener) {
        this.addNickNameListener = onAddNickNameListener;
    }

    public void setOnAddPhoneListener(OnAddPhoneListener onAddPhoneListener) {
        this.addPhoneListener = onAddPhoneListener;
    }

    public void setOnModifyNonPrimaryInfo(OnModifyNonPrimaryInfo modifyNonPrimaryInfo) {
        this.modifyNonPrimaryInfoListener = modifyNonPrimaryInfo;
    }

    public void setOnResetPasswordListener(OnResetPasswordListener listener) {
        this.resetPasswordListener = listener;
    }

    public void setOnModifyPhoneListener(OnModifyPhonedListener listener) {
        this.modifyPhonedListener = listener;
    }

    public void setOnModifyHeadPicListener(OnModifyHeadPicListener listener) {
        this.modifyHeadPicListener = listener;
    }

    public void setOnIsRegAcountListener(OnIsRegAcountListener listener) {
        this.isRegAcountListener = listener;
    }

    public void setOnCheckCaptchaListener(OnCheckCaptchaListener listener) {
        this.checkCaptchaListener = listener;
    }

    public void removeLoginListener(OnLoginListener listener) {
        // Removing before any add, or removing a listener that was never added, does nothing.
        if (listener != null && loginListener != null) {
            loginListener.remove(listener);
        }
    }

    public void removeLogoutListener(OnLogoutListener listener) {
        if (listener != null && logoutListener != null) {
            logoutListener.remove(listener);
        }
    }
}
