/*
 * Starts an authorization request on the share SDK's WXSession API, with this object as its
 * callback. callback then turns the answer into either a server login through requestOauth or an
 * error token handed to the base login. Codes other than 0, -2 and -1 are ignored.
 */
package com.torlato.user.api;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.torlato.user.model.AccessTockenInfo;

public class WXSessionUserAPI extends BaseUserAPI implements ShareCallBackListener {

    public WXSessionUserAPI(Context context) {
        super(context);
    }

    @Override
    public void login() {
        BaseShareAPI baseShareAPI = ShareSdk.getShareAPI(
                ShareSdk.API_NAME.WXSession, context);
        baseShareAPI.setCallBackListener(this);
        // context must be an Activity, or the cast throws ClassCastException.
        baseShareAPI.requestOauth((OauthParam) null, (Activity) context);
    }

    @Override
    public void callback(ShareResult result) {
        switch (result.resultCode) {
            case 0:
                OauthInfo info = result.oauthInfo;
                // On success the access code and openID are passed to requestOauth under the name
                // weixin and type WXSESSION.
                requestOauth("weixin", UserType.WXSESSION, info.accessCode, info.openID);
                break;
            case -2:
                // Share code -2 is kept as errCode -2; the message comes from the share result.
                accessTockenInfo = new AccessTockenInfo();
                accessTockenInfo.errCode = -2;
                accessTockenInfo.errMsg = result.resultMsg;
                super.login();
                break;
            case -1:
                accessTockenInfo = new AccessTockenInfo();
                // Share code -1 is reported as errCode -3, and the base login is then run with
                // this error token in place.
                accessTockenInfo.errCode = -3;
                accessTockenInfo.errMsg = result.resultMsg;
                super.login();
                break;
        }
    }

}
