/*
 * Loads the web page named in the launching intent into a WebView, posting the current user token
 * with it. The intent's type extra sets the title bar text and whether the navigation toolbar is
 * shown. The back button and the hardware back key both step through WebView history before
 * closing the screen. The close button and the title bar's right button act on the same WebView,
 * and each visible period is reported to the analytics agent.
 */
package com.torlato.movie.activity;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.torlato.manager.UserManager;
import com.torlato.movie.R;
import com.torlato.movie.TitleBarActivity;
import com.torlato.widget.NetWorkErrorWidget;

import org.apache.http.util.EncodingUtils;

public class ActivityDetailActivity extends TitleBarActivity implements OnClickListener{
	
	/**
	 * EXTRA_TYPE is compared only with VALUE_PUSH and VALUE_FOUSE. Any other value, including
	 * VALUE_ACTIVITY or none at all, takes the default branch in onCreate.
	 */
	public static String EXTRA_DETAIL_URL = "detailUrl";
	public static String EXTRA_TYPE = "type";
	public static String VALUE_PUSH = "push";
	public static String VALUE_FOUSE = "fouse";
	public static String VALUE_ACTIVITY = "activity";
	
	
	private NetWorkErrorWidget errorWidget;
	private WebView webView;
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView closeButton;
	private LinearLayout toolbar;
	@Override
	public void onClick(View v) {
		// Back closes the screen only when the WebView has no history left. Close destroys the
		// WebView before finishing, whatever history remains.
		switch (v.getId()) {
		case R.id.button_back:
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			break;
		case R.id.button_forward:
			webView.goForward();
			break;
		case R.id.button_close:
			webView.destroy();
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initTitleBar(this);
        errorWidget = (NetWorkErrorWidget) findViewById(R.id.error_widget);
        webView = (WebView) findViewById(R.id.activitydetailwebview);
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        setTitleDrawable();
        // For push, the title comes from the "tltle" extra, or is blank when that is absent. For
        // focus, only the right text is set. Both hide the toolbar. Any other type keeps the
        // toolbar and calls hideTitle after setting the activity title.
        if(VALUE_PUSH.equals(getIntent().getStringExtra(EXTRA_TYPE))){
        	if(TextUtils.isEmpty(getIntent().getStringExtra("tltle"))){
        		setTitleBarText("", "", "");
        	}else{
        		setTitleBarText("", getIntent().getStringExtra("tltle"), "");
        	}
        	toolbar.setVisibility(View.GONE);
        }else if(VALUE_FOUSE.equals(getIntent().getStringExtra(EXTRA_TYPE))){
        	setTitleBarText("", "", getString(R.string.text_focus_details));
        	toolbar.setVisibility(View.GONE);
        }else{
        	setTitleBarText("", getResources().getString(R.string.activity_title), "");
        	hideTitle();
        }
        // Every link the page follows is loaded back into this WebView and reported as handled.
        // Navigation therefore stays on this screen and builds the history the back controls walk.
        // SSL errors get the default WebViewClient handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	view.loadUrl(url);
            	return true;
            }
 		 });
        // Initial zoom percent is stepped by display width in pixels. For example, 480 fails the
        // 650 and 520 checks but passes 450, so it gets 140; 300 or narrower gets 100.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        if (width > 650) {
        	webView.setInitialScale(190);
    	} else if (width > 520) {
    		webView.setInitialScale(160);
    	} else if (width > 450) {
    		webView.setInitialScale(140);
    	} else if (width > 300) {
    		webView.setInitialScale(120);
    	} else {
    		webView.setInitialScale(100);
    	}
        WebSettings webSettings = webView.getSettings();
        // A cached copy is used whenever one exists, even a stale one, and the network is used
        // only on a miss. Wide viewport plus overview mode fit the page to the screen width.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // Without a URL nothing is loaded: the WebView is hidden and the widget shows its empty
        // state.
        if(TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DETAIL_URL))){
        	webView.setVisibility(View.GONE);
        	errorWidget.setVisibility(View.VISIBLE);
        	errorWidget.showEmptyState();
        }else{
        	webView.setVisibility(View.VISIBLE);
        	errorWidget.setVisibility(View.GONE);
        	String url = getIntent().getStringExtra(EXTRA_DETAIL_URL);
        	// The page is requested by POST, and its body is the single form field xkuc.
        	String para = "xkuc="+UserManager.getInstance().getToken();
        	webView.postUrl(url, EncodingUtils.getBytes(para, "BASE64"));
        }
        backButton = (ImageView) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        forwardButton = (ImageView) findViewById(R.id.button_forward);
        forwardButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.button_close);
        closeButton.setOnClickListener(this);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	   if (keyCode == KeyEvent.KEYCODE_BACK) { 
	      if (webView.canGoBack()) { 
	    	  webView.goBack(); 
	    	  return true; 
	      } else {
	    	  finish();
	      }
	   } 
	   return super.onKeyDown(keyCode, event); 
	} 
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityDetailActivity");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityDetailActivity");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		// The right title bar button reloads the current page.
		webView.reload();
	}
}
