// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which isn't served: Weibo is never installed here, so nothing is posted. A request is answered at once with a
// failure response (errCode 2), given to the sending activity when it takes responses; no answer
// is ever found in an intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new AbsentWeiboAPI();
    }

    private static final class AbsentWeiboAPI implements IWeiboShareAPI {

        private static final int ERR_FAILED = 2;

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
                String token, WeiboAuthListener listener) {
            if (activity instanceof IWeiboHandler.Response) {
                BaseResponse response = new BaseResponse();
                response.errCode = ERR_FAILED;
                response.errMsg = "Weibo is not installed";
                ((IWeiboHandler.Response) activity).onResponse(response);
            }
            return false;
        }
    }
}
