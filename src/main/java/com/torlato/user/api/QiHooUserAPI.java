package com.torlato.user.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.QihooAccessTockenInfo;
import com.torlato.user.net.AbsHttpRequest;
import com.torlato.user.net.GetTokcenRequest;
import com.torlato.user.utils.QihooAuthDialog;
import com.torlato.utils.AppInfo;

/**
 * 360 account login: the authorize page runs in QihooAuthDialog, its code is exchanged for an access
 * token, and the token is turned into a server login. The app key and secret come from the
 * manifest's meta-data QIHOO_APP_KEY and QIHOO_APP_SECRET.
 */
public class QiHooUserAPI extends BaseUserAPI implements AbsHttpRequest.OnResultListener {

    private static final String REDIRECT_URI = "http://login.service.example/oauthlogin/callback";

    public QiHooUserAPI(Context context) {
        super(context);
    }

    @Override
    public void login() {
        final QihooAuthDialog dialog = new QihooAuthDialog(context);
        dialog.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(REDIRECT_URI)) {
                    dialog.setOnCancelListener(null);
                    dialog.dismiss();
                    requestToken(Uri.parse(url).getQueryParameter("code"));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.progressBar.setVisibility(View.GONE);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                accessTockenInfo = new AccessTockenInfo();
                accessTockenInfo.errCode = -3;
                accessTockenInfo.errMsg = "取消";
                QiHooUserAPI.super.login();
            }
        });
        dialog.webView.loadUrl(Uri.parse("https://openapi.360.cn/oauth2/authorize").buildUpon()
                .appendQueryParameter("client_id", getMetaData("QIHOO_APP_KEY"))
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", REDIRECT_URI).build().toString());
        dialog.show();
    }

    private void requestToken(String code) {
        GetTokcenRequest request = new GetTokcenRequest(code, getMetaData("QIHOO_APP_KEY"), getMetaData("QIHOO_APP_SECRET"));
        request.setContext(context);
        request.setOnResultListener(this);
        request.execute();
    }

    private String getMetaData(String key) {
        Object value = AppInfo.getPreference(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public void OnRequestResult(AbsHttpRequest req, Object obj) {
        if (obj != null) {
            requestOauth("360", UserType.QIHOO, ((QihooAccessTockenInfo) obj).access_token, null);
        } else {
            accessTockenInfo = new AccessTockenInfo();
            accessTockenInfo.errCode = -4;
            accessTockenInfo.errMsg = "目前网络异常";
            super.login();
        }
    }
}
