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

/**
 * Weibo login: the share SDK runs the OAuth step, and its result is turned into a server login or an
 * error result.
 */
public class SinaUserAPI extends BaseUserAPI implements ShareCallBackListener {

    public SinaUserAPI(Context context) {
        super(context);
    }

    @Override
    public void login() {
        BaseShareAPI baseShareAPI = ShareSdk.getShareAPI(ShareSdk.API_NAME.Weibo, context);
        baseShareAPI.setCallBackListener(this);
        baseShareAPI.requestOauth((OauthParam) null, (Activity) context);
    }

    @Override
    public void callback(ShareResult result) {
        switch (result.resultCode) {
            case 0:
                OauthInfo info = result.oauthInfo;
                requestOauth("weibo", UserType.SINA, info.accessTocken, info.uID);
                break;
            case -2:
                accessTockenInfo = new AccessTockenInfo();
                accessTockenInfo.errCode = -2;
                accessTockenInfo.errMsg = result.resultMsg;
                super.login();
                break;
            case -1:
                accessTockenInfo = new AccessTockenInfo();
                accessTockenInfo.errCode = -3;
                accessTockenInfo.errMsg = result.resultMsg;
                super.login();
                break;
        }
    }

}
