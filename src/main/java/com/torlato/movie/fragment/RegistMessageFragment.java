/*
 * Shows either the registration agreement or the privacy page from bundled HTML in a WebView,
 * chosen by the declare_type argument read in onCreate. The same value picks the toolbar title and
 * an analytics event. It also picks the page name that onPageShown and onPageHidden start and end
 * as a pair.
 */
package com.torlato.movie.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;

public class RegistMessageFragment extends ActionBarFragment {

    private String declareType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing or empty type closes the page, and
        // declareType then stays empty for the later equals calls.
        declareType = getArguments().getString("declare_type", "");
        if (TextUtils.isEmpty(declareType)) {
            getBaseActivity().finishPage();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {
        // Only "register" and "agreement" are handled. Any other value leaves the title unset,
        // sends no event and loads nothing into the WebView.
        if (declareType.equals("register")) {
            setTitle(R.string.registration_title);
            MobclickAgent.onEvent(getContext(), "holi_registration__fragment");
        } else if (declareType.equals("agreement")) {
            setTitle(R.string.privacy_title);
            MobclickAgent.onEvent(getContext(), "holi_declare_fragment");
        }

        // The WebView is built in code with the fragment's context and returned as the whole
        // content view.
        WebView myWebView = new WebView(getContext());
        // "register" loads registration.html and "agreement" loads privacy.html, as the titles
        // set above say.
        if ("register".equals(declareType)) {
            myWebView.loadUrl("file:///android_asset/registration.html");
        }
        if ("agreement".equals(declareType)) {
            myWebView.loadUrl("file:///android_asset/privacy.html");
        }
        return myWebView;
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // These page names must match those in onPageHidden so that each start has its end.
        if (declareType.equals("register")) {
            MobclickAgent.onPageStart("注册协议页面");
        } else if (declareType.equals("agreement")) {
            MobclickAgent.onPageStart("隐私页面");
        }
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        if (declareType.equals("register")) {
            MobclickAgent.onPageEnd("注册协议页面");
        } else if (declareType.equals("agreement")) {
            MobclickAgent.onPageEnd("隐私页面");
        }
    }
}
