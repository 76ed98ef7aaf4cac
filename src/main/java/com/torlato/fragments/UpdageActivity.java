/*
 * Shows an update page in a WebView and starts the app download when a link on it matches the URL
 * in the AppDownloadInfo passed as intent extra "info". Every link tap is intercepted, and only
 * one equal to that download URL is acted on.
 */
package com.torlato.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlato.utils.LogUtils;
import com.torlato.download.impl.update.AppDownloadInfo;
import com.torlato.download.impl.update.AppUpdateManager;
import com.torlato.movie.TitleBarActivity;

public class UpdageActivity extends TitleBarActivity {

    private WebView webView;
    /**
     * Math.random() is evaluated per instance, so each activity adds a different t value to the
     * query.
     */
    private String updateUrl = "https://app.movies.example/download/verup?platform=Andorid&t=" + Math.random();
    AppDownloadInfo downloadInfo;

    private void showCheckBox() {
        webView = (WebView) findViewById(2131493200);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(updateUrl);
        // Returning true for every URL stops the WebView from navigating anywhere on its own; the
        // only action taken is the download start below.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(downloadInfo.mDownloadUrl);
                LogUtils.d(url);
                if (url.equals(downloadInfo.mDownloadUrl)) {
                    LogUtils.d(downloadInfo.toString());
                    AppUpdateManager.getInstance().startTask(downloadInfo);
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903117);
        initTitleBar(this);
        this.setTitleBarRes(R.string.empty, 2131100275, R.string.empty);
        this.setTitleDrawable();
        // Must be read before showCheckBox, whose link handler compares each URL against its
        // mDownloadUrl.
        downloadInfo = (AppDownloadInfo) getIntent().getSerializableExtra("info");

        showCheckBox();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }
}
