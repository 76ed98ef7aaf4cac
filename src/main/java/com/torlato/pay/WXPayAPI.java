package com.torlato.pay;

import android.app.Activity;

import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.weixin.WXBaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付：orderInfo 为服务端下发的支付参数 (JSON)，结果经 WXPayEntryActivity 回调
 */
public class WXPayAPI extends BasePayAPI {

    @Override
    public void doPay(String orderInfo, Activity activity) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(orderInfo);
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
        } catch (Exception e) {
            e.printStackTrace();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        // The pay answer arrives in WXPayEntryActivity, which hands it to this listener.
        WXBaseActivity.callBackListener = new ShareCallBackListener() {
            @Override
            public void callback(ShareResult shareResult) {
                PayApiResult result = new PayApiResult();
                result.resultCode = shareResult.resultCode == ShareResult.CODE_SUCCESS
                        ? PayApiResult.CODE_SUCCESS : PayApiResult.CODE_FAILED;
                result.resultMsg = shareResult.resultMsg;
                if (mListener != null) {
                    mListener.callback(result);
                }
            }
        };
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            WXBaseActivity.callBackListener = null;
            PayApiResult result = new PayApiResult();
            result.resultCode = PayApiResult.CODE_FAILED;
            result.resultMsg = "微信未安装";
            if (mListener != null) {
                mListener.callback(result);
            }
        }
    }
}
