/*
 * Builds a full-screen dialog in code with no layout resource: a green title bar with a centred
 * title and a cancel label on the left, and below it a WebView with a ProgressBar centred over it.
 * The constructor builds every view, so the dialog is complete before it is shown. The webView and
 * progressBar fields are public and are outside code's only handles on the page and the spinner;
 * cancel just dismisses the dialog.
 */
package com.torlato.user.utils;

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

import com.torlato.user.util.AppVersionUtil;

public class QihooAuthDialog extends Dialog {
	private Context context;
	public WebView webView;
	public ProgressBar progressBar;

	public QihooAuthDialog(Context context) {
		super(context);
		this.context = context;
		// Runs here so the views and window settings are in place before any caller can show the
		// dialog.
		initWebView();
	}

	public void initWebView() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 标题
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				AppVersionUtil.dpToPx(context, 50)));
		titleLayout.setBackgroundColor(Color.parseColor("#22AC38"));

		TextView titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setText("360账号登录");
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		titleTextView.setTextSize(20.0f);
		RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Centring in the parent keeps the title in the middle of the bar whatever the cancel
		// label's width.
		titleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleTextView, titleLP);

		// 取消
		TextView cancelTextView = new TextView(context);
		cancelTextView.setPadding(AppVersionUtil.dpToPx(context, 15), 0,
				AppVersionUtil.dpToPx(context, 15), 0);
		cancelTextView.setTextColor(Color.WHITE);
		cancelTextView.setText("取消");
		cancelTextView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		cancelTextView.setTextSize(18.0f);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		RelativeLayout.LayoutParams cancelLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Only a vertical rule is set, so RelativeLayout places the label at its left edge by
		// default.
		cancelLP.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(cancelTextView, cancelLP);

		layout.addView(titleLayout);
		

		// webview
		RelativeLayout contentLayout = new RelativeLayout(context);
		progressBar = new ProgressBar(context);
		webView = new WebView(context);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setJavaScriptEnabled(true);
		// clear the webview cache
		webView.clearCache(true); 
		// Together with clearCache(true), these drop back/forward history and stored form entries,
		// so earlier cached files and autofill data are not reused when this page loads.
		webView.clearHistory(); 
		webView.clearFormData();
		webView.setBackgroundColor(Color.WHITE);
		// RelativeLayout converts these params and keeps only their MATCH_PARENT width and height,
		// so the WebView fills the content area.
		contentLayout.addView(webView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams progressBarLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBarLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added after the WebView, so it is drawn on top of the page.
		contentLayout.addView(progressBar, progressBarLP);
		layout.addView(contentLayout);

		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(layout);

		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Removing the default background drops the dialog frame, and with the MATCH_PARENT size
		// applied by setAttributes the window covers the screen.
		dialogWindow.setBackgroundDrawable(null);
		dialogWindow.setAttributes(lp);

	}

}
