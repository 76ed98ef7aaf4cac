package com.torlato.movie.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.model.PayParam;
import com.torlato.pay.PayManager;

/**
 * Asks the user to buy a film (type 3) or a live (type 6, or to download when setDownload) by Alipay or WeChat,
 * through the app's PayManager; the listener hears how the payment ended.
 */
public class PayDialog extends Dialog {
    private final Activity activity;
    private final PayParam param = new PayParam();
    private boolean download;
    private OnPayListener payListener;

    public PayDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setPayInfo(String price, String title, String id, String type) {
        param.price = price;
        param.title = title;
        param.vid = id;
        param.type = Integer.parseInt(type);
    }

    public void setPayListener(OnPayListener listener) {
        payListener = listener;
    }

    @Override
    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView text = new TextView(activity);
        text.setPadding(32, 32, 32, 32);
        text.setText((download ? "下载" : "观看") + "《" + param.title + "》需支付 " + param.price + " 元");
        layout.addView(text);
        layout.addView(payButton("支付宝支付", PayManager.BANK_TYPE_ALY));
        layout.addView(payButton("微信支付", PayManager.BANK_TYPE_WX));
        setContentView(layout);
        super.show();
    }

    private Button payButton(String text, final int bankType) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PayManager manager = new PayManager();
                manager.setBankType(bankType);
                manager.pay(activity, param, new PayManager.IPayListener() {
                    @Override
                    public void onResult(PayManager.PayResult result) {
                        if (payListener != null) {
                            String msg = result.errorMsg != null ? result.errorMsg : result.isSuccess ? "支付成功" : "支付未完成";
                            payListener.onPayResult(result.isSuccess, msg, String.valueOf(result.tradeId));
                        }
                    }
                });
            }
        });
        return button;
    }

    public interface OnPayListener {
        void onPayResult(boolean isSuccess, String msg, String orderSN);
    }
}
