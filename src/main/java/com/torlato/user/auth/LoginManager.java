package com.torlato.user.auth;

import android.content.Context;

import com.torlato.user.api.BaseUserAPI;
import com.torlato.user.api.UserSDK;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号模块的统一入口。请求与登录凭证都交给 UserSDK，所以与 LoginManagerNew 共用同一份凭证。
 */
public class LoginManager implements UserSDK.OnLoginListener, UserSDK.OnGetUserInfoListener {
    private static volatile LoginManager instance;

    private List<OnTokenListener> tokenListeners = new ArrayList<OnTokenListener>();
    private List<OnUserInfoListener> userInfoListeners = new ArrayList<OnUserInfoListener>();

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private LoginManager() {
        UserSDK.getInstance().addOnLoginListener(this);
        UserSDK.getInstance().addOnGetUserInfoListener(this);
    }

    @Override
    public void onResult(ResultInfo result) {
        for (OnTokenListener listener : new ArrayList<OnTokenListener>(tokenListeners)) {
            listener.onTokenResult(result);
        }
    }

    @Override
    public void onResult(UserInfo userInfo) {
        for (OnUserInfoListener listener : new ArrayList<OnUserInfoListener>(userInfoListeners)) {
            listener.onUserInfoResult(userInfo);
        }
    }

    public void addOnTokenListener(OnTokenListener listener) {
        if (listener != null && !tokenListeners.contains(listener)) {
            tokenListeners.add(listener);
        }
    }

    public void removeTokenListener(OnTokenListener listener) {
        tokenListeners.remove(listener);
    }

    public void addOnUserInfoListener(OnUserInfoListener listener) {
        if (listener != null && !userInfoListeners.contains(listener)) {
            userInfoListeners.add(listener);
        }
    }

    public boolean isLoggedIn(Context context) {
        return UserSDK.getInstance().isLogin(context);
    }

    public String getCookie(Context context) {
        return UserSDK.getInstance().getCookie(context);
    }

    public void loginWithPassword(Context context, UserInfo info) {
        UserSDK.getInstance().login(context, info);
    }

    /**
     * @param userType UserType 中的第三方类型
     */
    public void loginByThirdParty(Context context, int userType) {
        UserSDK.getInstance().login(context, userType);
    }

    public void logout(Context context) {
        UserSDK.getInstance().logout(context);
    }

    public void requestUserInfo(Context context, BaseUserAPI provider) {
        UserSDK.getInstance().getUserInfo(context, provider);
    }

    public void register(Context context, UserInfo info) {
        UserSDK.getInstance().reg(context, info);
    }

    public void checkPhone(Context context, String phone) {
        UserSDK.getInstance().isRegAcount(context, phone);
    }

    public void requestCaptchaForNewPhone(Context context, String phone) {
        UserSDK.getInstance().isRegAcount(context, phone);
    }

    public void requestVerifyCode(Context context, String phone, String captchaAction) {
        UserSDK.getInstance().getCaptcha(context, phone, captchaAction);
    }

    public void requestCaptcha(Context context, String phone, String captchaAction) {
        UserSDK.getInstance().getCaptcha(context, phone, captchaAction);
    }

    public void checkCaptcha(Context context, UserInfo info) {
        UserSDK.getInstance().checkCaptcha(context, info);
    }

    public void changePhone(Context context, UserInfo oldInfo, UserInfo newInfo) {
        UserSDK.getInstance().modifyPhone(context, oldInfo, newInfo);
    }

    public void updateUserInfo(Context context, UserInfo info) {
        UserSDK.getInstance().ModifyNonPrimaryInfo(context, info);
    }

    public void updateNickname(Context context, String nickName) {
        UserSDK.getInstance().addNickName(context, nickName);
    }

    public void updatePassword(Context context, UserInfo info) {
        UserSDK.getInstance().findPsw(context, info);
    }

    public void setPhoneBindListener(OnPhoneBindListener listener) {
        UserSDK.getInstance().setOnGetVerifyCodeListener(listener);
    }

    public void setRegisterListener(OnRegisterListener listener) {
        UserSDK.getInstance().setOnCheckCaptchaListener(listener);
    }

    public void setCaptchaListener(OnCaptchaListener listener) {
        UserSDK.getInstance().setOnModifyPhoneListener(listener);
    }

    public void setPasswordListener(OnPasswordListener listener) {
        UserSDK.getInstance().setOnIsRegAcountListener(listener);
    }

    public void setErrorListener(OnErrorListener listener) {
        UserSDK.getInstance().setOnModifyNonPrimaryInfo(listener);
    }

    public void setInfoListener(OnInfoListener listener) {
        UserSDK.getInstance().setOnAddNickNameListener(listener);
    }

    public void setUserUpdateListener(OnUserUpdateListener listener) {
        UserSDK.getInstance().setOnFindPswListener(listener);
    }
}
