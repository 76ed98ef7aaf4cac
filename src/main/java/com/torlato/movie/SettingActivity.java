/*
 * Lists the settings menu groups from MenuManager and fills in the cache-clear entry once the
 * cache size is known. The size is summed from four directories on BackgroundHandler and then
 * posted to the main thread, where the menu title is set and the list redrawn. Each onResume
 * reloads the groups into the same adapter and stores this activity in the static activityContext.
 */
package com.torlato.movie;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.SettingsClickListener;
import com.torlato.application.XKApplication;
import com.torlato.manager.MainThreadHandler;
import com.torlato.menu.MenuGroup;
import com.torlato.menu.MenuManager;
import com.torlato.utils.BackgroundHandler;
import com.torlato.utils.CacheDirManager;
import com.torlato.utils.FileSizeUtils;
import app.bitmap.ImageUtils;

import java.util.ArrayList;

/**
 * 系统设置页面
 */
public class SettingActivity extends TitleBarActivity {

	/**
	 * Set to this activity on every onResume and never cleared here, so it keeps pointing at the
	 * last resumed settings screen.
	 */
	public static Context activityContext;
	
	private ListView listView = null ;
	SettingsClickListener adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity) ; 
		
		initTitleBar(this);
		setTitleBarText(null,
				getResources().getString(R.string.title_settings), null);
		setTitleDrawable();

		listView = (ListView) findViewById(R.id.settingsList) ;	
		
		ArrayList<MenuGroup> setMenuGroups = MenuManager.getInstance().getSettingsGroups();
		adapter = new SettingsClickListener(this);
		adapter.appendItems(setMenuGroups);

		if (listView != null) {
			listView.setAdapter(adapter);
		}

		// Directory sizes are computed off the main thread; the result is posted back because the
		// adapter and its ListView must be updated on the main thread.
		BackgroundHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				final String size = calculateCacheSize();
				MainThreadHandler.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						// Pairs the formatted size with the settings_cache_clear string id;
						// notifyDataSetChanged then makes the list show the new text.
						MenuManager.getInstance().setTitleById(size, R.string.settings_cache_clear);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
		
	}
	
	String cacheSize = null;
	
	/**
	 * Adds up the image disk cache, APK cache, crash log and temp image cache directories, in that
	 * order. The result stays "0.0M" when the total is 0 or when any call throws, because size is
	 * only replaced after all four are added. For example, if reading the APK cache path throws,
	 * the result is "0.0M" even when the image cache holds data.
	 */
	final String calculateCacheSize() {
		String imageCachePath = ImageUtils.getDiskCacheDir(XKApplication.getAppContext()).getAbsolutePath();
		String size = "0.0M";
		try {
			long imageCacheSize = FileSizeUtils.getInstance().getFileSize(imageCachePath);

			String apkCachePath = CacheDirManager.getInstance().getApkCachePath();
			imageCacheSize += FileSizeUtils.getInstance().getFileSize(apkCachePath);

			String crashLogPath = CacheDirManager.getInstance().getCrashLogPath();
			imageCacheSize += FileSizeUtils.getInstance().getFileSize(crashLogPath);

			String imageTmpCachePath = CacheDirManager.getInstance().getImageCachePath();
			imageCacheSize += FileSizeUtils.getInstance().getFileSize(imageTmpCachePath);

			if (imageCacheSize > 0) {
				size = FileSizeUtils.getInstance().formatSize(imageCacheSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	
	@Override
	protected void onPause() {
		super.onPause() ;
		MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SettingActivity");
	}
	
	@Override
	protected void onResume() {
		super.onResume() ;
		activityContext = this ;
		MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SettingActivity");
		
		// Runs on every resume, including the first one right after onCreate, so the adapter holds
		// the groups as MenuManager has them now.
		ArrayList<MenuGroup> setMenuGroups = MenuManager.getInstance().getSettingsGroups();
		adapter.replaceItems(setMenuGroups);
		adapter.notifyDataSetChanged();	
	}
	
}
