package com.torlato.user.api;

import android.content.Context;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.net.AbsHttpRequest;
import com.torlato.user.net.HttpRequestTask;
import com.torlato.user.net.LogoutRequest;
import com.torlato.user.net.OauthRequest;
import com.torlato.user.net.ResultCallback;

/**
 * 用户接口基类：子类覆盖各操作去发请求，请求返回后调用 super 的同名方法把结果交给 listener
 */
public abstract class BaseUserAPI {

    protected Context context;
    protected UserInfo userInfo;
    protected UserInfo newUserInfo;
    protected AccessTockenInfo accessTockenInfo;
    protected UserAPIListener listener;

    public BaseUserAPI(Context context) {
        this.context = context;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setNewUserInfo(UserInfo newUserInfo) {
        this.newUserInfo = newUserInfo;
    }

    public void setAccessTockenInfo(AccessTockenInfo accessTockenInfo) {
        this.accessTockenInfo = accessTockenInfo;
    }

    public void setOnUserAPIListener(UserAPIListener listener) {
        this.listener = listener;
    }

    public void login() {
        if (listener != null) listener.onLoginResult(accessTockenInfo);
    }

    public void reg() {
        if (listener != null) listener.onRegResult(accessTockenInfo);
    }

    public void findPsw() {
        if (listener != null) listener.onFindPswResult(accessTockenInfo);
    }

    public void getCaptcha() {
        if (listener != null) listener.onVerifyCodeResult(accessTockenInfo);
    }

    public void getUserInfo() {
        if (listener != null) listener.onGetUserInfo(userInfo);
    }

    public void addNickName() {
        if (listener != null) listener.onAddNickName(accessTockenInfo);
    }

    public void addPhone() {
        if (listener != null) listener.onAddPhone(accessTockenInfo);
    }

    public void modifyNonPrimaryInfo() {
        if (listener != null) listener.OnModifyNonPrimaryInfo(accessTockenInfo);
    }

    public void resetPsw() {
        if (listener != null) listener.onResetPsw(accessTockenInfo);
    }

    public void modifyPhone() {
        if (listener != null) listener.onModifyPhone(accessTockenInfo);
    }

    public void modifyHeadPic() {
        if (listener != null) listener.onModifyHeadPic(accessTockenInfo);
    }

    public void isRegAcount() {
        if (listener != null) listener.onIsRegAcount(accessTockenInfo);
    }

    public void checkCaptcha() {
        if (listener != null) listener.onCheckCaptcha(accessTockenInfo);
    }

    /**
     * 通知服务端退出，结果交给 onLogoutResult
     */
    public void logout() {
        LogoutRequest request = new LogoutRequest(accessTockenInfo == null ? null : accessTockenInfo.setCookie);
        request.setContext(context);
        request.setCallback(new ResultCallback() {
            @Override
            public void onComplete(HttpRequestTask task, Object result) {
                if (listener != null) listener.onLogoutResult((AccessTockenInfo) result);
            }
        });
        request.execute();
    }

    /**
     * 第三方授权完成后，用授权码和 openid 换取登录信息，结果按登录结果返回
     */
    public void requestOauth(String site, final int type, String code, String openid) {
        OauthRequest request = new OauthRequest(site, code, openid);
        request.setContext(context);
        request.setOnResultListener(new AbsHttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(AbsHttpRequest req, Object obj) {
                if (obj != null) {
                    accessTockenInfo = (AccessTockenInfo) obj;
                    accessTockenInfo.type = type;
                } else {
                    accessTockenInfo = new AccessTockenInfo();
                    accessTockenInfo.errCode = -4;
                    accessTockenInfo.errMsg = "目前网络异常";
                }
                if (listener != null) listener.onLoginResult(accessTockenInfo);
            }
        });
        request.execute();
    }

    public interface UserAPIListener {
        void onRegResult(AccessTockenInfo info);

        void onLogoutResult(AccessTockenInfo info);

        void onLoginResult(AccessTockenInfo info);

        void onVerifyCodeResult(AccessTockenInfo info);

        void onFindPswResult(AccessTockenInfo info);

        void onGetUserInfo(UserInfo userInfo);

        void onAddNickName(AccessTockenInfo info);

        void onAddPhone(AccessTockenInfo info);

        void OnModifyNonPrimaryInfo(AccessTockenInfo info);

        void onResetPsw(AccessTockenInfo info);

        void onModifyPhone(AccessTockenInfo info);

        void onModifyHeadPic(AccessTockenInfo info);

        void onIsRegAcount(AccessTockenInfo info);

        void onCheckCaptcha(AccessTockenInfo info);
    }
}
