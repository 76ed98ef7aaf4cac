/*
 * Builds, entirely in code, a full-screen dialog with a header bar above a WebView that has a
 * centered progress spinner. The constructor runs buildLayout, which creates the views, assigns
 * the public webView and progressBar fields, and then configures the dialog window. No page is
 * loaded here.
 */
package com.torlato.user.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebViewDialog extends Dialog {
	
	/**
	 * Both public fields are assigned in buildLayout, which the constructor always calls, so they
	 * are non-null once construction returns.
	 */
	public WebView webView;
	public ProgressBar progressBar;

	private Context	context;

	public WebViewDialog(Context context) {
		super(context);
		this.context = context;
		buildLayout();
	}

	
	public void buildLayout(){
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout header = new RelativeLayout(context);
		// The header spans the full width. Its height is 50 passed through AppVersionUtil.dpToPx.
		ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				AppVersionUtil.dpToPx(context, 50));
		header.setLayoutParams(headerParams);
		header.setBackgroundColor(Color.parseColor(""));
		
		TextView headerText = new TextView(context);
		headerText.setTextColor(Color.WHITE);
		headerText.setText("");
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextSize(20);
		// The title fills the header's height and is centered in it, and its text is centered too.
		RelativeLayout.LayoutParams renParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		renParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		header.addView(headerText, renParams);
		
		TextView close = new TextView(context);
		close.setPadding(AppVersionUtil.dpToPx(context, 15), 0, AppVersionUtil.dpToPx(context, 15), 0);
		close.setTextColor(Color.WHITE);
		close.setText("");
		close.setGravity(Gravity.CENTER);
		close.setTextSize(18);
		close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				WebViewDialog.this.dismiss();
			}
		});
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// With only a vertical-center rule, the close label sits at the header's start edge. It is
		// added after the title, so it draws above the title where they overlap and receives the
		// taps.
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		header.addView(close, closeParams);
		
		linearLayout.addView(header);
		
		RelativeLayout webviewLayout = new RelativeLayout(context);
		progressBar = new ProgressBar(context);
		webView = new WebView(context);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		//设置webView的属性，能够执行Javascript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		// 清除缓存
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.setBackgroundColor(Color.WHITE);
        
		WindowManager.LayoutParams webParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,// 宽度
				WindowManager.LayoutParams.MATCH_PARENT);// 高度
		webviewLayout.addView(webView, webParams);
		
		
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The spinner is added after the WebView, so it draws above the page, centered.
		webviewLayout.addView(progressBar, loadingParams);
		
		linearLayout.addView(webviewLayout);
		
		
		// requestWindowFeature must come before setContentView; Android throws if a feature is
		// requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置整个对话框是没有标题的
		this.setContentView(linearLayout);//设置dialog的根View。
		Window window = this.getWindow();//得到对话框的窗口
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// MATCH_PARENT in both directions and a null background drawable make the window fill the
		// screen without the dialog's own frame. The size takes effect through setAttributes
		// below.
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;// 全屏
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;// 全屏
		window.setBackgroundDrawable(null);
		window.setAttributes(wlp);//设置窗口属性。

	}
	


}
