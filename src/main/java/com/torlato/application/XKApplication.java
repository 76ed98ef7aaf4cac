/*
 * Application class that sets up logging, crash handling, the image loaders, emoji data,
 * preferences, push and the app's stores when the process starts, and keeps process-wide state. It
 * holds the instance for static access, a lazily opened DAO master, and one shared HTTP client.
 * That client is released on low memory or terminate and rebuilt by the next getHttpClient call.
 * The static channel and deviceId strings are written by the send-verify screen, where they carry
 * the typed captcha and the captcha cookie.
 */
package com.torlato.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.torlato.utils.LogUtils;
import com.qihoo.video.emoji.EmojiLoader;
import com.qihoo.video.emoji.EmojiManager;
import com.torlato.config.DbConfig;
import com.torlato.crash.CrashHandler;
import com.torlato.download.impl.manager.DownloadManager;
import com.torlato.greendao.dao.DaoMaster;
import com.torlato.greendao.dao.DatabaseOpenHelper;
import com.torlato.greendao.dao.DatabaseUpgradeHelper;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.manager.NetworkObservable;
import com.torlato.manager.UserManager;
import com.torlato.movie.storage.FavoriteStore;
import com.torlato.movie.storage.PlayRecordStore;
import com.torlato.utils.AppInfo;
import com.torlato.utils.AppSettings;
import com.torlato.utils.CacheDirManager;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.utils.UmengClickUtils;

import lib.image.loader.ConfigurationBuilder;
import image.loader.core.ImageLoader;
import lib.image.loader.cache.disk.DiskCacheConfig;
import app.bitmap.ImageUtils;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class XKApplication extends Application {
	/**
	 * Set in onCreate; before that, getInstance and getAppContext both return null.
	 */
	private static XKApplication instance = null;
	private final static String TAG = XKApplication.class.getName();
	private static DaoMaster daoSession;
	private HttpClient httpClient = null;
	public static String channel = "";
	public static String deviceId = "";

	public static XKApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance != null ? instance.getApplicationContext() : null;
	}

	/**
	 * Opens the database through the upgrade helper on the first call and reuses the DaoMaster
	 * afterwards; it needs onCreate to have set the instance, since the helper is given
	 * getAppContext.
	 */
	public static DaoMaster getDaoSession() {
		if (daoSession == null) {
			DatabaseOpenHelper helper = new DatabaseUpgradeHelper(getAppContext(), DbConfig.databaseName, null);
			daoSession = new DaoMaster(helper.getWritableDatabase());
		}
		return daoSession;
	}
	
	private void initPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	/**
	 * Builds an HTTP/1.1 client with UTF-8 content, expect-continue and the app user agent, on a
	 * thread-safe connection pool with plain sockets on port 80 and SSL sockets on port 443.
	 */
	private HttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, true);

		// Timeout in milliseconds for obtaining a connection from the pool.
		ConnManagerParams.setTimeout(params, 5000L);
		// Connect timeout and socket timeout (SO_TIMEOUT) in milliseconds.
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpProtocolParams.setUserAgent(params, AppInfo.getUserAgent());

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(manager, params);
	}

	/**
	 * Shuts down the pool and clears the field, so the next getHttpClient builds a new client.
	 */
	private void releaseHttpClient() {
		if (httpClient != null && httpClient.getConnectionManager() != null) {
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
	}

	/**
	 * Sets up two loaders: ImageUtils from a config read on a new thread, and ImageLoader here
	 * with a disk cache in the app's image cache directory capped at 50 * 1024 * 1024 = 52,428,800
	 * bytes.
	 */
	private void initImageLoader() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ImageUtils.setup(ImageUtils.loadConfig(getApplicationContext()));
			}
		}).start();

		DiskCacheConfig configuration = new DiskCacheConfig(this);
		configuration.setCacheDir(CacheDirManager.getInstance().getImageCachePath());
		configuration.setMaxSize(50 * 1024 * 1024);// 50mb
		ImageLoader.getInstance().init(new ConfigurationBuilder(this).diskCache(configuration).build());
	}

	/**
	 * Reports one event for each of two settings, so each start sends two events; wifiOnly off
	 * counts mobile play as open. The cast relies on SharedPrefsManager having been initialised
	 * with AppSettings.class earlier in onCreate.
	 */
	private void report3GSettings() {
		AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
		if (!settings.wifiOnly) {
			UmengClickUtils.onEvent("3GPlayOpen");
		} else {
			UmengClickUtils.onEvent("3GPlayClose");
		}
		
		if (settings.allowMobileDownload) {
			UmengClickUtils.onEvent("3GDownloadOpen");
		} else {
			UmengClickUtils.onEvent("3GDownloadClose");
		}
	}
	
	protected void initSdks() {
		CrashHandler.getInstance().init(getApplicationContext());
	}

	public HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = createHttpClient();
		}
		return httpClient;
	}

	/**
	 * Order matters: instance must be set before getAppContext is passed to SharedPrefsManager,
	 * and preferences must be initialised before report3GSettings reads them; initSdks runs
	 * earlier and uses getApplicationContext directly.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.setEnabled(false);
		initSdks();
		
		instance = this;
		
		BaseHttpRequest.noOp();
		// The client is built eagerly here; getHttpClient only rebuilds it after a release.
		httpClient = createHttpClient();
		initImageLoader();
		
		// The results of these getInstance calls are ignored; the calls are made at startup, in
		// this order.
		UserManager.getInstance();
		
		EmojiLoader loader = new EmojiLoader(this);
		EmojiManager.getInstance().loadFrom(loader);
		
		NetworkObservable.getInstance();
		SharedPrefsManager.getInstance().init(getAppContext(),AppSettings.class,null);
		initPush();
		DownloadManager.getInstance();
		FavoriteStore.getInstance();
		PlayRecordStore.getInstance();
		report3GSettings();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		releaseHttpClient();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		releaseHttpClient();
	}
}
