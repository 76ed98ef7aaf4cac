/*
 * Sends user-account requests (captcha, login, registration, password recovery and reset,
 * nickname, phone, head picture, account check) and funnels every reply into one shared token
 * field before handing off to the parent class. Each public method builds one request from the
 * inherited userInfo, newUserInfo and accessTockenInfo, registers itself as listener or callback,
 * and executes it. The reply comes back through onComplete or OnRequestResult to onRequestDone,
 * which stores the result in accessTockenInfo and then calls the parent's method of the same name.
 */
package com.torlato.user.api;

import android.content.Context;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.net.AbsHttpRequest;
import com.torlato.user.net.AddNickNameRequest;
import com.torlato.user.net.AddPhoneRequest;
import com.torlato.user.net.CheckAcountRequest;
import com.torlato.user.net.CheckCaptchaRequest;
import com.torlato.user.net.FindPswRequest;
import com.torlato.user.net.GetCaptchaRequest;
import com.torlato.user.net.HttpRequestTask;
import com.torlato.user.net.LoginRequest;
import com.torlato.user.net.ModifyHeadPicRequest;
import com.torlato.user.net.ModifyNonPrimaryInfoRequest;
import com.torlato.user.net.ModifyPhoneRequest;
import com.torlato.user.net.RegRequest;
import com.torlato.user.net.ResetPswRequest;
import com.torlato.user.net.ResultCallback;

/**
 * 闲看用户相关接口
 *
 */
public class TorlaToUserAPI extends BaseUserAPI implements AbsHttpRequest.OnResultListener, ResultCallback {

    public TorlaToUserAPI(Context context) {
        super(context);
    }

    /**
     * 获取验证码
     */
    @Override
    public void getCaptcha() {
        // When userInfo or its phone is null nothing is sent, so no result ever arrives and the
        // parent's getCaptcha is never reached; the other methods follow the same pattern with
        // their own guards.
        if (null != userInfo && null != userInfo.userPhone) {
            GetCaptchaRequest getCaptchaReq = new GetCaptchaRequest(userInfo);
            getCaptchaReq.setContext(context);
            getCaptchaReq.setOnResultListener(this);
            getCaptchaReq.execute();
        }
    }


    @Override
    public void login() {
        if (null != userInfo) {
            LoginRequest req = new LoginRequest(userInfo);
            req.setContext(context);
            // Login, modifyNonPrimaryInfo and modifyHeadPic register through setCallback, so their
            // results arrive via onComplete; the other requests use setOnResultListener and arrive
            // via OnRequestResult.
            req.setCallback(this);
            req.execute();
        }
    }

    @Override
    public void reg() {
        if (null != userInfo) {
            RegRequest req = new RegRequest(userInfo);
            req.setContext(context);
            req.setOnResultListener(this);
            req.execute();
        }
    }

    @Override
    public void findPsw() {
        if (null != userInfo) {
            FindPswRequest req = new FindPswRequest(userInfo);
            req.setContext(context);
            req.setOnResultListener(this);
            req.execute();
        }
    }

    @Override
    public void addNickName() {
        if (null != userInfo && null != userInfo.nickName) {
            // Token-based requests read accessTockenInfo when they are built; because
            // onRequestDone overwrites it after every request, a preceding failure leaves the
            // error object created there in its place.
            AddNickNameRequest addNickNameReq = new AddNickNameRequest(userInfo.nickName, accessTockenInfo);
            addNickNameReq.setContext(context);
            addNickNameReq.setOnResultListener(this);
            addNickNameReq.execute();
        }
    }

    @Override
    public void modifyNonPrimaryInfo() {
        if (null != userInfo) {
            ModifyNonPrimaryInfoRequest req = new ModifyNonPrimaryInfoRequest(userInfo, accessTockenInfo);
            req.setContext(context);
            req.setCallback(this);
            req.execute();
        }

    }

    @Override
    public void addPhone() {
        if (null != userInfo && null != userInfo.userPhone) {
            AddPhoneRequest addPhoneReq = new AddPhoneRequest(userInfo, accessTockenInfo);
            addPhoneReq.setContext(context);
            addPhoneReq.setOnResultListener(this);
            addPhoneReq.execute();
        }
    }

    @Override
    public void resetPsw() {
        if (null != userInfo) {
            // Password reset and phone change pass both userInfo and newUserInfo, but only
            // userInfo is checked for null here.
            ResetPswRequest resetPswReq = new ResetPswRequest(userInfo, newUserInfo, accessTockenInfo);
            resetPswReq.setContext(context);
            resetPswReq.setOnResultListener(this);
            resetPswReq.execute();
        }
    }

    @Override
    public void modifyPhone() {
        if (null != userInfo) {
            ModifyPhoneRequest modifyPhoneReq = new ModifyPhoneRequest(userInfo, newUserInfo, accessTockenInfo);
            modifyPhoneReq.setContext(context);
            modifyPhoneReq.setOnResultListener(this);
            modifyPhoneReq.execute();
        }
    }


    @Override
    public void modifyHeadPic() {
        if (null != userInfo) {
            ModifyHeadPicRequest modifyHeadPicRequest = new ModifyHeadPicRequest(userInfo, accessTockenInfo);
            modifyHeadPicRequest.setContext(context);
            // Switches this request to the file-upload mode before executing it, since it carries
            // the head picture.
            modifyHeadPicRequest.setRequestMode(AbsHttpRequest.RequestMethod.REQUEST_METHOD_FILEUPLOAD);
            modifyHeadPicRequest.setCallback(this);
            modifyHeadPicRequest.execute();

        }
    }


    @Override
    public void checkCaptcha() {
        if (null != userInfo && null != userInfo.userPhone) {
            CheckCaptchaRequest checkCaptchaReq = new CheckCaptchaRequest(userInfo);
            checkCaptchaReq.setContext(context);
            checkCaptchaReq.setOnResultListener(this);
            checkCaptchaReq.execute();
        }
    }

    @Override
    public void isRegAcount() {
        if (null != userInfo && null != userInfo.userPhone) {
            // Only the phone string is sent to check whether the account exists.
            CheckAcountRequest checkAcountReq = new CheckAcountRequest(userInfo.userPhone);
            checkAcountReq.setContext(context);
            checkAcountReq.setOnResultListener(this);
            checkAcountReq.execute();
        }
    }

    @Override
    public void onComplete(HttpRequestTask task, Object result) {
        // Both callback styles converge on one handler, so every result is processed the same way.
        onRequestDone(task, result);
    }

    @Override
    public void OnRequestResult(AbsHttpRequest request, Object obj) {
        onRequestDone(request, obj);
    }

    /**
     * Runs once per finished request: it first replaces accessTockenInfo, then dispatches on the
     * request object's runtime class to the parent method of the same name, which can then read
     * the new value. If the object matches none of the classes, the field is still replaced but no
     * parent method runs.
     */
    private void onRequestDone(Object request, Object obj) {
        if (obj != null) {
            // A non-null result must be an AccessTockenInfo or the cast throws; type is set to 5
            // on each successful result.
            accessTockenInfo = (AccessTockenInfo) obj;
            accessTockenInfo.type = 5;
        } else {
            // A null result is turned into a fresh object with errCode -4 and a network-error
            // message, so the parent method still receives something to report.
            accessTockenInfo = new AccessTockenInfo();
            accessTockenInfo.errCode = -4;
            accessTockenInfo.errMsg = "目前网络异常";
        }

        // Each request class maps to exactly one parent method; a new request type needs its own
        // branch here, or its result only updates the field and goes no further.
        if(request instanceof GetCaptchaRequest){
            super.getCaptcha();
        }
        else if(request instanceof LoginRequest){
            super.login();
        }
        else if(request instanceof RegRequest){
            super.reg();
        }
        else if(request instanceof FindPswRequest){
            super.findPsw();
        }
        else if(request instanceof AddNickNameRequest){
            super.addNickName();
        }
        else if(request instanceof AddPhoneRequest){
            super.addPhone();
        }
        else if(request instanceof ModifyNonPrimaryInfoRequest){
            super.modifyNonPrimaryInfo();
        }
        else if(request instanceof ResetPswRequest){
            super.resetPsw();
        }
        else if(request instanceof ModifyPhoneRequest){
            super.modifyPhone();
        }
        else if(request instanceof ModifyHeadPicRequest){
            super.modifyHeadPic();
        }
        else if(request instanceof CheckAcountRequest){
            super.isRegAcount();
        }
        else if(request instanceof CheckCaptchaRequest){
            super.checkCaptcha();
        }
    }
}
