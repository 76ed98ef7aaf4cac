/*
 * Wraps the native ArcDownload engine in one lazily created instance. The constructor loads two
 * native libraries, opens the video download DAO and makes the tmp, download and record folders
 * under the video cache path. It then registers itself for all four listener interfaces and calls
 * create, setConfig and init on the engine in that order. The callbacks log each event and keep
 * the latest percent, rate and byte figures as display strings, which callers read through the
 * getters.
 */
package com.torlato.manager;

import android.content.Context;

import com.arcsoft.Download.ArcDownload;
import com.torlato.utils.LogUtils;
import com.torlato.application.XKApplication;
import com.torlato.greendao.dao.VideoDownloadDao;
import com.torlato.movie.sdcard.FormatData;
import com.torlato.utils.CacheDirManager;

import java.io.File;

public class DownloadManager implements
		ArcDownload.DownloadCompletedListener,
		ArcDownload.DownloadErrorListener, ArcDownload.DownloadInfoListener,
		ArcDownload.DownloadStartedListener {

	private ArcDownload downloader = null;
	private Context context;
	private int mode = 1;

	private VideoDownloadDao downloadDao;

	/**
	 * Field initializers run before the constructor body, so all three paths are ready when the
	 * constructor creates their folders and hands tempPath to the engine.
	 */
	private String tempPath = CacheDirManager.getInstance().getVideoCachePath() + "/tmp/"; 
	private String downloadPath = CacheDirManager.getInstance().getVideoCachePath() + "/download/"; 
	private String recordPath = CacheDirManager.getInstance().getVideoCachePath() + "/record/"; 
	
	private int state = 1;
	private String pendingUrl = null;
	
	/**
	 * These hold the latest progress strings. Every download shares them because the callbacks
	 * ignore the key, and each stays null until its first callback arrives.
	 */
	private String rate = null;
	private String bytes = null;
	private String present = null;
	
	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRate() {
		return rate;
	}

	public void setBytes(String bytes) {
		this.bytes = bytes;
	}

	public String getBytes() {
		return bytes;
	}
	
	public void setPresent(String present) {
		this.present = present;
	}

	public String getPresent() {
		return present;
	}
	
	/**
	 * Synchronized so two threads cannot both build the manager, which would load the libraries
	 * and create the engine twice; it always passes the application context.
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager(XKApplication.getAppContext());
		}
		return instance;
	}

	private DownloadManager(Context context) {
		this.context = context;
		// This call is outside the try: a failed System.load throws UnsatisfiedLinkError, which is
		// not an Exception, so it leaves this constructor and getInstance, and instance stays null
		// for the next call to retry.
		loadNativeLibs(context);
		// Any exception here is printed and swallowed, so the instance is still returned even if
		// the DAO or engine setup stopped partway, possibly with downloader still null.
		try {
			downloadDao =XKApplication.getDaoSession().getSession().getVideoDownloadDao();
			if (downloader == null) {
				downloader = new ArcDownload();
				downloader.setDownloadCompletedListener(this);
				downloader.setDownloadErrorListener(this);
				downloader.setDownloadInfoListener(this);
				downloader.setDownloadStartListener(this);
				File file = new File(tempPath);
				LogUtils.d("init m_strDownloadTempPath " + tempPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				file = new File(downloadPath);
				LogUtils.d("init m_strDownloadPath " + downloadPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				file = new File(recordPath);
				LogUtils.d("init m_strDownloadRecordPath " + recordPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				downloader.create();
				downloader.setConfig(0x1005, tempPath);
				downloader.init(tempPath, mode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static volatile DownloadManager instance = null;

	static void loadNativeLibs(Context paramContext) {
		System.load(paramContext.getFilesDir().getParent()
				+ "/lib/libmv3_download.so");
		System.load(paramContext.getFilesDir().getParent()
				+ "/lib/libmv3_downloadjni.so");
	}

	@Override
	public boolean onDownloadCompleted(String key) {
		LogUtils.d("devlog", "onDownloadCompleted=======" + key);
		return false;
	}

	@Override
	public boolean onDownloadError(String key, int err) {
		LogUtils.d("devlog", "onDownloadError");
		return false;
	}

	@Override
	public boolean onDownloadInfo(String key, int state) {
		LogUtils.d("devlog", "onDownloadInfo=======" + key+"======"+state);
		return false;
	}

	@Override
	public boolean onDownloadPresent(String str, final int present) {
		LogUtils.d("devlog", "onDownloadPresent =======" + str+"=========" + present);
		// The percent is stored as its decimal text, so 42 becomes "42".
		setPresent(String.valueOf(present));
		return false;
	}

	@Override
	public boolean onDownloadRate(String str, final int rate) {
		LogUtils.d("devlog", "onDownloadRate =======" + str+"=========" + FormatData.FormatDownloadSpeed(rate));
		setRate(FormatData.FormatDownloadSpeed(rate));
		return false;
	}

	@Override
	public boolean onDownloadBytes(String str, int bytes) {
		LogUtils.d("devlog", "onDownloadBytes =======" + str+"=========" + FormatData.FormatDownloadSize(bytes));
		setBytes(FormatData.FormatDownloadSize(bytes));
		return false;
	}

	@Override
	public boolean onDownloadStarted(String str) {
		LogUtils.d("devlog", "onDownloadStarted =======" + str);
		return false;
	}
}
