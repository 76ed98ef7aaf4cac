/*
 * Checks the server for a newer app version and drives the download and install prompt that
 * follow. checkUpgrade shows a progress dialog unless silent, sends an UpgradeRequest with this
 * object as callback and records the check time. When OnRequestReturn sees an upgrade, it opens
 * the update screen directly if the cache already holds that version's APK, otherwise downloads
 * silently on Wi-Fi or asks first on other networks. startDownload registers this object as
 * AppUpdateManager's listener, and onUpdateFinished opens the update screen when the matching
 * download succeeds, then unregisters.
 */
package com.torlato.download.impl.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlato.fragments.UpdageActivity;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.UpgradeRequest;
import com.torlato.movie.R;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.AppInfo;
import com.torlato.utils.AppSettings;
import com.torlato.utils.CacheDirManager;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.utils.TimeUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 检查升级类
 */
public class UpdateChecker implements UpdateListener, ResponseCallback {

	private static int defaultUnit = 1;

	private Context context = null;

	private int networkType = 0;

	private boolean silentMode = false;
	private boolean active = true;

	private ProgressDialog progressDialog;

	private AppUpdateManager updateManager;

	/**
	 * Set from each successful response or setUpgradeInfo; onUpdateFinished matches download URLs
	 * against it and ignores everything while it is null.
	 */
	private CheckUpgrade upgradeInfo;

	public UpdateChecker(Context context) {
		this.context = context;
		updateManager = AppUpdateManager.getInstance();
	}

	private void openUpdateActivity(AppDownloadInfo appInfo) {
		// Without a network the update screen is not opened.
		if (NetworkUtils.isNetworkAvailable(context)) {
			Intent uIntent = new Intent(context, UpdageActivity.class);
			uIntent.putExtra("info", appInfo);
			context.startActivity(uIntent);
		}

	}

	private void showWifiWarning(final CheckUpgrade mInfo) {
		// Requires the context to be an Activity; a finishing activity gets no dialog.
		Activity activity = (Activity) context;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		String mNoticeTitle = "温馨提示";
		String confirmBtnTitle = context.getResources().getString(R.string.str_continue);
		String cancelBtnTitle = context.getResources().getString(R.string.cancel);
		final View upNoticeLayout = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
		final TextView mTvNotice = (TextView) upNoticeLayout.findViewById(R.id.tv_notice);
		mTvNotice.setVisibility(View.VISIBLE);
		mTvNotice.setMovementMethod(ScrollingMovementMethod.getInstance());
		String str= "当前是非WIFI环境，是否下载";
		mTvNotice.setText(str);

		new AlertDialog.Builder(context).setTitle(mNoticeTitle)
				.setView(upNoticeLayout)
				.setPositiveButton(confirmBtnTitle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming still starts a silent download, so the update screen appears
						// through onUpdateFinished rather than the base installer.
						startDownload(mInfo, true);
					}
				}).setNegativeButton(cancelBtnTitle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setCancelable(false).show();
	}

	private void doCheckUpgrade(boolean isSilentMode, HashMap<String, String> params) {
		networkType = AppInfo.getNetworkType();
		silentMode = isSilentMode;

		// 显示提示对话框
		if (!isSilentMode) {
			String title = context.getResources().getString(R.string.upgrade_checking_title);
			String msg = context.getResources().getString(R.string.upgrade_checking_msg);
			// Created once per checker and reused on later checks; shown only if not already
			// visible.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle(title);
				progressDialog.setMessage(msg);
				progressDialog.setCanceledOnTouchOutside(false);
			}

			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		UpgradeRequest upgradeRequest = new UpgradeRequest();
		upgradeRequest.setCallback(this);
		// The response arrives through OnRequestReturn.
		upgradeRequest.executeSafely();

		// 保存检查升级的时间
		AppSettings settings = ((AppSettings) SharedPrefsManager.getTarget());
		// The check time is stored once the request is sent, whatever its outcome.
		settings.lastCheckTime = System.currentTimeMillis();
		settings.save();
	}

	private void downloadIfWifi(CheckUpgrade newInfo) {
		//有sd卡并且sd卡可用
		if (SDCardManager.getInstance().hasSdcard() && SDCardManager.getInstance().isSelectedSdcardAvailable()) {
			// 如果是wifi直接启动下载
			if (NetworkUtils.isWifi(context)) {
				// Reached only when a storage card is present, the selected one is available and
				// the network is Wi-Fi; otherwise nothing starts.
				startDownload(newInfo, true);
			}
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest httpRequest, Object result) {
		if (active) {
			// In visible mode the result is ignored once the checking dialog is no longer showing;
			// otherwise the dialog is hidden before handling it.
			if (progressDialog != null && !silentMode) {
				if (!progressDialog.isShowing()) {
					return;
				}
				progressDialog.hide();
			}

			if (result != null && result instanceof CheckUpgrade) {
				CheckUpgrade upgrage = (CheckUpgrade) result;
				upgradeInfo = upgrage;
				if(upgradeInfo.isSuccess()){
					if(upgrage.isUpgrate){

						String apkPath = CacheDirManager.getInstance().getApkCachePath();
						boolean mHasCachedFile = false;
						String fileName = "";
						if (!TextUtils.isEmpty(apkPath)) {// sd卡可用
							fileName = updateManager.findApkName(apkPath);
							if (!TextUtils.isEmpty(fileName)) {
								// Only a file named as AppUpdateManager names this version counts,
								// e.g. 3.1 needs torlato_3.1_v.apk; an older cached package leads
								// to a new download.
								mHasCachedFile = fileName.equals("torlato_" + upgradeInfo.versionName + "_v.apk");
							}
						}


						if (mHasCachedFile) {// 检查本地正式包是否存在
							openUpdateActivity(new AppDownloadInfo(
									R.drawable.ic_launcher,
									context.getPackageName(), context
									.getString(R.string.app_name),
									upgradeInfo.upgradeUrl, apkPath + File.separator + fileName));
						} else {
							//判断是否wifi
							if(NetworkUtils.isWifi(context)){// 如果是wifi直接启动下载
								// On Wi-Fi the download starts without asking, subject to the
								// storage checks in downloadIfWifi.
								downloadIfWifi(upgrage);
							}else{
								showWifiWarning(upgrage);
							}

						}
					}else{
						String msg = context.getResources().getString(R.string.newest_version_toast);
						LogUtils.d(msg);
					}
				}

			}
		}

	}

	@Override
	public void onUpdateProgress(AppDownloadInfo appInfo, int progress) {
		LogUtils.d("onUpdateProgressChanged" + progress);
	}

	@Override
	public void onUpdateFinished(AppDownloadInfo appInfo, boolean success) {
		if (upgradeInfo != null){
			// Results for other URLs and null info, which AppUpdateManager sends when a download
			// cannot start, are ignored and leave the listener registered.
			if(appInfo != null && appInfo.mDownloadUrl.equals(upgradeInfo.upgradeUrl)){
				updateManager.setListener(null);
				// The screen opens only for a successful download while the response still marks
				// an upgrade.
				if(success && upgradeInfo.isUpgrate){
					openUpdateActivity(appInfo);
				}

			}
		}

	}

	public void setUpgradeInfo(CheckUpgrade info){
		upgradeInfo = info;
	}

	/**
	 * 开始下载apk
	 * @param newInfo
	 * @param isSilent 是否是静默下载
	 */
	public void startDownload(CheckUpgrade newInfo, boolean isSilent) {

		if(updateManager != null && newInfo != null){
			if(updateManager.isDownloading(newInfo.upgradeUrl)){

				// For a running download, a visible request turns a silent one visible so the
				// installer launches on completion; a silent request never makes a visible one
				// silent.
				if(!isSilent && updateManager.isSilentDownload(newInfo.upgradeUrl)){
					updateManager.setSilentDownload(newInfo.upgradeUrl,false);
				}

			}else{
				// Registered before starting so failures reported during downloadUpdate reach
				// onUpdateFinished.
				updateManager.setListener(this);
				updateManager.downloadUpdate(newInfo.upgradeUrl,
						newInfo.versionName, isSilent);

			}
		}

		// Saved even when newInfo is null or nothing new starts.
		AppSettings settings = ((AppSettings) SharedPrefsManager.getTarget());
		settings.downloadTime = TimeUtils.now();
		settings.save();
	}

	/**
	 * 发送检查升级请求
	 * @param isSilentMode 是否开启静默下载功能
	 */
	public void checkUpgrade(boolean isSilentMode, HashMap<String, String> params) {
		doCheckUpgrade(isSilentMode, params);
	}

}
