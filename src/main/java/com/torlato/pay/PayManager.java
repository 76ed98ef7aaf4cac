/*
 * Drives an in-app payment. A public pay call picks an order request by PayParam.type, and the
 * server response arrives in OnRequestReturn. On success, that method hands the returned pay data
 * to a channel implementation chosen by mBankType, and the channel reports back through callback.
 * The caller's IPayListener receives every stage through one reused PayResult, so fields that a
 * stage does not set keep earlier values. mActivity and mPayListener are set by each pay call and
 * read when the response arrives, so a second pay call before then replaces them.
 */
package com.torlato.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torlato.utils.LogUtils;
import com.torlato.application.XKApplication;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.PayGateRequest;
import com.torlato.httprequest.PayOrderRequest;
import com.torlato.httprequest.PayParams;
import com.torlato.httprequest.PayPrivateRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.VipPayRequest;
import com.torlato.model.PayParam;
import com.torlato.utils.ClickStatUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayManager implements ResponseCallback, PayCallbackListener {
    
    /**
     * Values for setBankType; mBankType starts as BANK_TYPE_WX.
     */
    public static final int BANK_TYPE_ALY = 1;
    public static final int BANK_TYPE_WX = 2;
    
    /**
     * Pay type codes sent with an order, chosen from mBankType.
     */
    public static final String BANK_CODE_ALI = "MOBILE_ZFB";
    public static final String BANK_CODE_WX = "MOBILE_WEIXIN";
    
    //无需再次购买
    private static final int SERVER_ERROR_CODE_NO_NEED_BUY = 6007;

    private PayGateRequest mOrderRequest;
    
    private Activity mActivity;
    
    private IPayListener mPayListener;
    
    private Map<String, String> umengMap;
    
    private PayResult mPayResult = new PayResult();
    
    //1代表阿里，2代表微信
    private int mBankType = 2;
    
    /**
     * Set to 4 by the type 4 branch of pay and never reset by this class.
     */
    public int paytype = 0;
    
    public PayManager() {
        
        startAlipayService(XKApplication.getAppContext());
    }

    /**
     * Scans at most 30 running services and matches each service component's class name exactly.
     */
    private boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (serviceList != null && serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {

                final RunningServiceInfo appTask = serviceList.get(i);
                final ComponentName baseActivity = appTask.service;
                final String realActivity = baseActivity.getClassName();

                if (realActivity.equals(className)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    private void notifyResult(PayResult result) {
        if (mPayListener != null) {
            mPayListener.onResult(result);
        }
    }
    
    /**
     * 解析服务端错误码：
     *       6007-无需再次购买  其他-请求订单失败
     * @param errno
     */
    private void parseErrorCode(int errno) {
        boolean success = false;
        mPayResult.isPay = false;
        int errorCode = PayManager.IPayListener.ERROR_FOR_REQUEST_ORDER;

        // 6007 means no purchase is needed, so it is reported as already paid: isPay true,
        // isSuccess true, errorCode 0. Any other value, including 0 when data was missing, reports
        // ERROR_FOR_REQUEST_ORDER with isPay false.
        switch (errno) {
            case SERVER_ERROR_CODE_NO_NEED_BUY:
                mPayResult.isPay = true;
                success = true;
                errorCode = 0;
                break;
            default: //-1
                break;
        }

        mPayResult.isSuccess = success;
        mPayResult.errorCode = errorCode;
        notifyResult(mPayResult);
    }
    
    private void pay(Activity activity, String title, String price, int type, String downUrl, IPayListener payListener) {
        mActivity = activity;
        mPayListener = payListener;
        
        VipPayRequest orderRequest = new VipPayRequest();
        PayParams params = new PayParams(price, 1, price, type);
        params.title = title;
        params.uid = downUrl;
        
        // A bank type other than 1 or 2 leaves the pay type unset here, unlike payHost, which
        // falls back to the WX code.
        if (mBankType == BANK_TYPE_ALY) {
            params.setPayType(BANK_CODE_ALI);
            
        } else if (mBankType == BANK_TYPE_WX) {
            params.setPayType(BANK_CODE_WX);
        }
        
        orderRequest.setCallback(PayManager.this);
        orderRequest.execute(params);

        // Unlike payMember and payHost, this path also tries to start the Ali pay service after
        // sending the order.
        startAlipayService(activity);
    }
    
    private void payMember(Activity activity, String price, IPayListener payListener) {
        mActivity = activity;
        mPayListener = payListener;
        
        VipPayRequest orderRequest = new VipPayRequest();
        PayParams params = new PayParams();
        // The vid that the public pay passes in as price is sent as movieId, with type 4.
        params.movieId = price;
        params.setType(4);
        
        if (mBankType == BANK_TYPE_ALY) {
            params.setPayType(BANK_CODE_ALI);
            
        } else if (mBankType == BANK_TYPE_WX) {
            params.setPayType(BANK_CODE_WX);
        }
        
        orderRequest.setCallback(PayManager.this);
        orderRequest.execute(params);
    }
    
    private void payHost(Activity activity, String title, String price, String downUrl, IPayListener payListener) {
        mActivity = activity;
        mPayListener = payListener;

        PayPrivateRequest orderRequest = new PayPrivateRequest();
        PayOrderRequest.OrderRequestParams params = new PayOrderRequest.OrderRequestParams(title, 1, price, 2);
        // Any bank type other than BANK_TYPE_ALY selects the WX code.
        params.setBankCode(mBankType == BANK_TYPE_ALY ? BANK_CODE_ALI : BANK_CODE_WX);
        orderRequest.setOrderRequestParams(params);
        orderRequest.setCallback(PayManager.this);
        // The second argument is the value the public pay passes as param.num.
        orderRequest.execute(price, downUrl);
    }
    
    /**
     * Types 1 and 3 use the same order path. Type 2 books a private screening for param.num people.
     * Unknown types are silently ignored, and only type 4 sets paytype.
     */
    public void pay(Activity activity, PayParam param, IPayListener payListener) {
        switch (param.type) {
            case 1:
                pay(activity, param.title, param.vid, param.type, param.uid, payListener);
                
                break;
            case 2:
                payHost(activity, param.title, param.vid, param.num, payListener);
                
                break;
            case 4:
                paytype = 4;
                payMember(activity, param.vid, payListener);
                
                break;
            case 3:
                pay(activity, param.title, param.vid, param.type, param.uid, payListener);
                
                break;
        }

    }
    
    public void setBankType(int bankType) {
        mBankType = bankType;
    }
    
    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object result) {
        Log.i("wlc", "data:" + result);
        // Anything other than a JSONObject, including null, is reported as an order request
        // failure.
        if(result != null && result instanceof JSONObject) {
            JSONObject response = (JSONObject)result;
            int errno = response.optInt("errno");
            JSONObject data = response.optJSONObject("data");
            // errno 0 with data present means an order was created; its paydata string is what the
            // channel implementation needs in order to pay.
            if (errno == 0 && data != null ) {
                String orderInfo = data.optString("paydata");
                mPayResult.tradeId = data.optInt("tradeId");
                Log.i("zj", "orderInfo: " + orderInfo);
                // An empty paydata cannot be paid, so it is reported as an order request failure,
                // with tradeId already stored.
                if (TextUtils.isEmpty(orderInfo)) {
                    mPayResult.isPay = false;
                    mPayResult.isSuccess = false;
                    mPayResult.errorCode = PayManager.IPayListener.ERROR_FOR_REQUEST_ORDER;
                    notifyResult(mPayResult);
                } else {
                    Log.i("wlc", "pay|OnRecivedData startThread");
                    // On success the listener is first told the order succeeded (isPay false,
                    // isSuccess true), and only then does the channel run. The final outcome
                    // arrives later through callback, so a listener sees two results for one
                    // payment.
                    mPayResult.isPay = false;
                    mPayResult.isSuccess = true;
                    mPayResult.errorCode = 0;
                    notifyResult(mPayResult);

                    // The channel is chosen from mBankType when the response arrives, so calling
                    // setBankType after the order request changes which channel pays.
                    BasePayAPI payAPI = getPayAPI(mBankType);
                    payAPI.setCallBackListener(this);
                    payAPI.doPay(orderInfo, mActivity);
                }

            } else {
                parseErrorCode(errno);
            }

        } else {
            mPayResult.isPay = false;
            mPayResult.isSuccess = false;
            mPayResult.errorCode = PayManager.IPayListener.ERROR_FOR_REQUEST_ORDER;
            notifyResult(mPayResult);
        }
        
        if (request == mOrderRequest) {
            mOrderRequest = null;
        }
    }
    
    @Override
    public void callback(PayApiResult result) {
        // Only resultCode 0 counts as success. For example, resultCode -1 yields isPay true,
        // isSuccess false and errorCode ERROR_FOR_PAY (-2), with the channel's message in
        // errorMsg. A click stat of "1" or "0" is uploaded before the listener is notified.
        boolean success = (result.resultCode == 0);
        ClickStatUtils.uploadClick("pay", success ? "1" : "0", result.resultMsg);
        LogUtils.logInfo("upClickStat", "curAct" +result.resultMsg + "callback");
        mPayResult.isPay = true;
        mPayResult.isSuccess = success;
        mPayResult.errorCode = success ? 0 : PayManager.IPayListener.ERROR_FOR_PAY;
        mPayResult.errorMsg = result.resultMsg;
        notifyResult(mPayResult);
    }
    
    /**
     * 根据银行类型获取支付实现
     * @param bankType
     * @return
     */
    public BasePayAPI getPayAPI(int bankType) {
        BasePayAPI payAPI;
        // BANK_TYPE_WX gives WXPayAPI; every other value, including BANK_TYPE_ALY and unknown
        // ones, gives AliPayAPI. A new instance is created on each call.
        switch (bankType) {
            case BANK_TYPE_WX:
                payAPI = new WXPayAPI();
                break;
            default:
                payAPI = new AliPayAPI();
                break;
            }

            return payAPI;
    }
    
    /**
     * ERROR_FOR_REQUEST_ORDER (-1) marks a failed order request or an unusable response, and
     * ERROR_FOR_PAY (-2) marks a failed payment; successful stages use 0.
     */
    public interface IPayListener {
        
        static final int ERROR_FOR_REQUEST_ORDER = -1;
        
        static final int ERROR_FOR_PAY = -2;
        
        void onResult(PayResult result);
    }
    
    /**
     * isPay is true for results from the payment stage or for an item already bought, and false
     * for order-stage results. errorMsg is set only by callback, and tradeId only by an order
     * response with errno 0. As an inner class, each instance belongs to a PayManager.
     */
    public class PayResult {
        
        public boolean isPay;
        public boolean isSuccess;
        public int errorCode;
        public String errorMsg;
        public int tradeId;
        
    }
    
    /**
     * 方法描述: 启动alipay服务
     * @param context
     */
    private void startAlipayService(Context context){
        // Starts the service by explicit package and class name only when it is not already
        // running. Any exception is printed and ignored, and the elapsed milliseconds are logged
        // either way.
        long startTime = System.currentTimeMillis();
        try {
            if (!isServiceRunning(context, "com.alipay.android.app.MspService")) {
                Log.e("zj", "startAlipayService ready to startService");
                Intent service = new Intent();
                service.setClassName("com.eg.android.AlipayGphone", 
                        "com.alipay.android.app.MspService");
                service.setAction("com.eg.android.AlipayGphone.IAlixPay");
                context.startService(service);
            } else {
                Log.e("zj", "startAlipayService no need to startService");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("zj", "startAlipayService time: " + (System.currentTimeMillis() - startTime));
    }
}
