/*
 * Shows a web page in a WebView under a title bar. The address comes either from a data URI's url
 * and title parameters or from the loadUrl extra. onCreate builds the layout, asks for
 * confirmation on a mobile connection before the first load, and installs a chrome client and a
 * download listener that passes files to the app download manager. When a network is available it
 * also installs a WebViewClient that routes link clicks through loadUrl. loadUrl hands qhvideo
 * addresses to another activity, skips file addresses, and loads the rest after posting message 0
 * to show the loading dialog.
 */
package com.torlato.movie;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.torlato.download.impl.update.AppDownloadInfo;
import com.torlato.download.impl.update.AppDefaultDownloadManager;
import com.torlato.manager.MainThreadHandler;
import com.torlato.utils.IntentExtras;
import com.torlato.utils.NetworkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressLint("SetJavaScriptEnabled") 
public class WebViewActivity extends TitleBarActivity
{
	protected static final FrameLayout.LayoutParams FULL_SCREEN_LAYOUT = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	private FullscreenChromeClient chromeClient;
	
	VideoView videoView;
	
	int originalSystemUiVisibility;
	/**
	 * When non-null, onBackPressed asks the chrome client to hide the custom view instead of
	 * leaving the page.
	 */
	BlockingFrameLayout customViewContainer;
	WebChromeClient.CustomViewCallback customViewCallback;
	View customView;
	
	WebView webView;
	
	/**
	 * Message 0 shows the loading dialog unless it is already showing or the activity is
	 * finishing; message 1 hides it.
	 */
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				if(!loadingDialog.isShowing() && !WebViewActivity.this.isFinishing())
					loadingDialog.show();
				break;
			case 1:
				loadingDialog.hide();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.i("hm", "onConfigurationChanged: " + newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed()
	{
		// Back first leaves any custom view. Otherwise it dismisses the loading dialog and leaves,
		// with the slide-out animation when the Animation extra was true.
		if(customViewContainer != null)
		{
			chromeClient.onHideCustomView();
		} 
		else 
		{
			if (loadingDialog!=null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if(!animationEnabled) 
			{
				super.onBackPressed();
			}
			else
			{
				closeActivity();
			}
		}
	}
	
	/**
	 * Read from the Animation extra in onCreate; it chooses between plain back handling and
	 * closeActivity with a slide-out transition.
	 */
	private boolean animationEnabled = false;
	/**
	 * Removes the searchBoxJavaBridge_ interface only on API levels 11 through 16.
	 */
	private void removeSearchBoxBridge(WebView webview)
	{
		if(android.os.Build.VERSION.SDK_INT > 10 && android.os.Build.VERSION.SDK_INT < 17)
		{
			removeJavascriptInterface(webview, "searchBoxJavaBridge_");
		}
	}

	private void downloadApp(final String url)
	{
		// A URL that is already downloading only shows the task-exists toast. Otherwise the
		// manager names the file, and the download goes into its default local directory.
		AppDefaultDownloadManager downloadManager = AppDefaultDownloadManager.getInstance();
		if(!downloadManager.isDownloading(url))
		{
			Toast.makeText(this, R.string.start_download_task, Toast.LENGTH_SHORT).show();
			String filename = downloadManager.getFileName(url);
			String filepath = AppDefaultDownloadManager.getDefaultLocalDir() + filename;
			AppDownloadInfo downloadInfo = new AppDownloadInfo(filename,url,filepath);
			downloadManager.downloadApp(this, downloadInfo);
		}else {
			Toast.makeText(this, R.string.task_exist, Toast.LENGTH_SHORT).show();
		}
	
	}

	/**
	 * Finds the method by reflection and prints any failure, so callers never get an exception
	 * from here.
	 */
	private static void removeJavascriptInterface(WebView webView, String name) {
		try {
		    Method method = WebView.class.getMethod("removeJavascriptInterface", String.class);
		    method.invoke(webView, name);
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (NoSuchMethodException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
	}
	
	ProgressDialog loadingDialog = null;
	/**
	 * Creates the indeterminate, cancelable loading dialog without showing it. onCreate calls it
	 * before the first loadUrl, because the handler dereferences loadingDialog.
	 */
	private void showCheckBox() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(R.string.tilte_activity);
		loadingDialog.setMessage(getResources().getString(R.string.tips_loading));
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
	}
	
	final WebView showTitle() {
		return webView;
	}
	
	
	String url = null;
	private String title = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		{
			Uri uri = intent.getData();
			Log.w("hm", "VideoWebSiteActivity.onCreate, Uri: " + uri);
			// Without a data URI the title comes from a resource. With one, both values come from
			// its query, and the url goes through Html.fromHtml so entities are decoded, e.g.
			// a&amp;b becomes a&b.
			if (uri == null) {
				url = IntentExtras.readStringExtra("loadUrl", getIntent());
				Log.w("hm", "VideoWebSiteActivity.onCreate, url: " + url);
				title = getResources().getString(R.string.webview_title);
			} else {
				title = uri.getQueryParameter("title");
				url=uri.getQueryParameter("url");
				if (url != null)
					url = Html.fromHtml(url).toString();
			}
		}
		showCheckBox();
		animationEnabled = IntentExtras.readBooleanExtra("Animation", false, getIntent());
		webView = new WebView(this);
		removeSearchBoxBridge(webView);
		android.widget.LinearLayout page = new android.widget.LinearLayout(this);
		page.setOrientation(android.widget.LinearLayout.VERTICAL);
		getLayoutInflater().inflate(R.layout.title_bar, page);
		page.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(page);
		initTitleBar(this);
		// On a mobile connection nothing loads until the dialog is answered: the positive button
		// closes the activity and the negative button loads the page.
		if (NetworkUtils.isMobile(this))
		{
			new AlertDialog.Builder(this).setTitle(R.string.no_wifi_title).setMessage(R.string.no_wifi_msg)
				.setPositiveButton(R.string.ok, 
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							closeActivity();
						}
					}
					 )
				.setNegativeButton(R.string.cancel, 
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							if(url != null)
								loadUrl(webView, url, true);
						}
					}).show();
		}else {
			if(url != null)
				loadUrl(webView, url, true);
		}
		this.webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		chromeClient = new FullscreenChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		
		// Each download the page starts goes to downloadApp with only its url; the other
		// parameters are just logged.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url,
					final String userAgent, final String contentDisposition,
					final String mimetype, final long contentLength) {
				Log.d("rk", "VideoWebSiteAcitvity url: "+ url + ", userAgent: "
						+ userAgent + ", contentDisposition: "
						+ contentDisposition + ", mimetype: "
						+ mimetype + ", contentLength: "
						+ contentLength);
				downloadApp(url);				
			}
		});
		// With a network, link clicks on API level 11 and above go through loadUrl without
		// finishing and return true, while below that returning false lets the WebView load them
		// itself. Without a network no client is set, a toast shows, and the activity finishes
		// after 2000 ms.
		if(NetworkUtils.isNetworkAvailable(this)){
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, final String url) {
					boolean rt = false;
					if(android.os.Build.VERSION.SDK_INT > 10)
					{
						loadUrl(view, url);
						rt = true;
					}
					return rt;
				}
			});
		}else {
			MainThreadHandler.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
			Toast.makeText(this, R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
		}
		setTitle(title);
	}
	
	/**
	 * Link-click form; it never finishes the activity after handing off a qhvideo address.
	 */
	public void loadUrl(WebView view, String url) {
		loadUrl(view, url, false);
	}
	public void loadUrl(WebView view, String url, boolean finish) {
		if(url == null) {
			return;
		}
		url = url.replaceAll(" ", "");
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// A qhvideo address gets startfrom=inside appended and opens with ACTION_VIEW. If no
		// activity handles it, nothing happens and this activity stays open.
		if(scheme != null && scheme.equalsIgnoreCase("qhvideo")) {
			uri = uri.buildUpon()
					.appendQueryParameter("startfrom", "inside")
					.build();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			try {
				startActivity(intent);
				if(finish)
					finish();
			} catch (ActivityNotFoundException e) {
				return;
			}
		} else if (scheme == null || !scheme.equalsIgnoreCase("file")) {
			// file urls are not loaded
			handler.sendEmptyMessage(0);
			// A string with no scheme is also loaded here.
			view.loadUrl(url);
		}
	}
	
	/**
	 * Turning on sets FLAG_FULLSCREEN and keeps the screen on. Turning off clears the flag, resets
	 * system UI visibility on the custom view if there is one or else on the WebView (API 11 and
	 * above), and lets the screen sleep.
	 */
	@SuppressLint("NewApi") 
	public void setFullscreen(boolean enabled) 
	{
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		if (enabled) 
		{
		    winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} 
		else 
		{
		    winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		    {
			    if (this.customView != null) 
			    {
			        this.customView.setSystemUiVisibility(0);
			    } 
			    else 
			    {
			    	webView.setSystemUiVisibility(0);
			    }
		    }
		}
		window.setAttributes(winParams);
		webView.setKeepScreenOn(enabled);
	}

	@Override
	public void closeActivity()
	{
			if(!animationEnabled)
			{
				finish();
			}else {
				finish();
				// overridePendingTransition comes after finish, so the slide-out replaces the
				// default exit animation.
				overridePendingTransition(0, R.anim.slide_out_right);
				
			}
	}
		
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	@Override
	protected void onPause()
	{
		super.onPause();
		if (webView != null) 
	    {
			webView.onPause();
	    }

		// Any custom view is hidden every time the activity pauses.
		chromeClient.onHideCustomView();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	@Override
	protected void onResume()
	{
		super.onResume();
		if (webView != null) 
	    {
			webView.onResume();
	    }
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed and the WebView destroyed before the base call. Removing
		// messages 0 and 1 keeps a pending show or hide from reaching the dialog afterwards.
		if (loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if(webView!= null){
			webView.removeAllViews();
			webView.destroy();
		}
		handler.removeMessages(0);
		handler.removeMessages(1);
		super.onDestroy();
	}
}
