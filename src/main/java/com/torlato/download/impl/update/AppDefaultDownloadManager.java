/*
 * A singleton that starts an app package download after a chain of checks. A file already at the
 * target path goes straight to install. Otherwise it needs an SD card, an available selected card
 * and a network connection. On Wi-Fi it downloads at once; on any other network a dialog asks
 * first, and the download runs only if the user confirms. Each failed check shows a short toast
 * instead.
 */
package com.torlato.download.impl.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlato.application.XKApplication;
import com.torlato.movie.R;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.AppFolderManager;
import com.torlato.utils.NetworkUtils;

import java.io.File;

public class AppDefaultDownloadManager extends AppBaseDownloadManager {

	/**
	 * It is volatile so that threads skipping the lock in getInstance see the instance built by
	 * the thread that created it.
	 */
	private volatile static AppDefaultDownloadManager sInstance;

	public static AppDefaultDownloadManager getInstance() {
		if (sInstance == null) {
			synchronized (AppDefaultDownloadManager.class) {
				if (sInstance == null) {
					sInstance = new AppDefaultDownloadManager(XKApplication.getAppContext());
				}
			}
		}
		return sInstance;

	}

	private AppDefaultDownloadManager(Context context) {
		super(context);
	}

	/**
	 * Adds a trailing separator so a file name can be appended directly.
	 */
	public static String getDefaultLocalDir() {
		return AppFolderManager.getInstance().getTempFolder() + File.separator;
	}

	/**
	 * 默认实现时2、3g用户是否允许下载
	 */
	public void downloadApp(final Activity activity, final AppDownloadInfo appInfo) {
		// Does nothing, not even a toast, when appInfo is null or when either the URL or the local
		// path is empty.
		if (appInfo != null && !TextUtils.isEmpty(appInfo.mDownloadUrl) && !TextUtils.isEmpty(appInfo.mLocalPath)) {
			// 当apk已经存在时，直接进入安装过程
			File saveFilePath = new File(appInfo.mLocalPath);
			// Any existing file skips every card and network check and is handed to install.
			if (saveFilePath.exists()) {
				startInstall(appInfo.mLocalPath, appInfo.mPackageName);
				return;
			}

			if (SDCardManager.getInstance().hasSdcard()) {
				if (SDCardManager.getInstance().isSelectedSdcardAvailable()) {
					// 检查网络状态
					if (NetworkUtils.isNetworkAvailable(mContext)) {
						if (NetworkUtils.isWifi(mContext)) {
							super.downloadApp(appInfo);
						} else {
							// 2、3G网络下弹窗提示
							new AlertDialog.Builder(activity).setTitle(R.string.net_tips).setMessage(R.string.upgrade_in_2gor3g).setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Runs the base download only when the user confirms; the
									// negative button has no listener, so cancel just closes the
									// dialog.
									AppDefaultDownloadManager.super.downloadApp(appInfo);
								}
							}).setNegativeButton(R.string.cancel, null).show();

						}
					} else {
						showToast(R.string.without_network);
					}
				} else {
					showToast(R.string.sdcard_space_enough);
				}
			} else {
				showToast(R.string.sdcard_notexist2);
			}
		}
	}

	private void showToast(int resID) {
		Toast.makeText(mContext, mContext.getString(resID), Toast.LENGTH_SHORT).show();
	}

}
