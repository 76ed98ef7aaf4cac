/*
 * Checks the server for a newer app version and, depending on the network and what is already
 * cached, opens the install screen for a downloaded package, starts a silent download on Wi-Fi, or
 * first asks the user on other networks. requestUpgrade sends an UpgradeRequest with this object
 * as its callback, and the reply arrives in OnRequestReturn, which stores it in value. Downloads
 * run through the AppUpdateManager singleton with this object as its listener. onUpdateFinished
 * compares the finished URL with value.upgradeUrl before it opens the install screen.
 */
package com.torlato.download.impl.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.socks.library.KLog;
import com.torlato.fragments.UpdageActivity;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.UpgradeRequest;
import com.torlato.movie.MainActivity;
import com.torlato.movie.R;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.AppFolderManager;
import com.torlato.utils.AppInfoUtils;
import com.torlato.utils.DateUtil;
import com.torlato.utils.NetWorkState;
import com.torlato.utils.PreferencesManager;
import com.torlato.utils.Settings;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AppUpgrade implements AppUpdateManager.IAppUpdateListener, BaseHttpRequest.HttpRequestCallback
{
	private AppUpdateManager	mAppUpdateManager;
	private Context				mContext			= null;
	private ProgressDialog		mDialog;
	private int					mVersionCode		= 0;
	private boolean				isAuto				= false;
	private static final int	AUTO_UPDATE			= 1;
	private static final int	CLICK_UPDATE		= 2;
	/**
	 * Only the three-argument checkUpgrade changes this; once set to false it stays false for this
	 * object, and every later reply is dropped.
	 */
	private boolean				mShowDailog			= true;
	/**
	 * Last server reply, set by OnRequestReturn or setValueData; onUpdateFinished reads its URL
	 * and isUpgrate flag.
	 */
	private CheckUpgrade		value;
	private static int			upgradeDelay		= 1;	// 新版本升级延时时间

	public AppUpgrade(Context context)
	{
		mContext = context;
		mAppUpdateManager = AppUpdateManager.getInstance();

	}

	public void checkUpgrade(boolean isAuto, HashMap<String, String> log)
	{
		requestUpgrade(isAuto, log);
	}

	public void checkUpgrade(boolean isAuto, HashMap<String, String> log, boolean showDailog)
	{
		mShowDailog = showDailog;
		requestUpgrade(isAuto, log);
	}

	/**
	 * The request runs on a pool executor and answers through OnRequestReturn. Only manual checks
	 * show a progress dialog, which is built once and reused by later manual checks.
	 */
	private void requestUpgrade(boolean isAuto, HashMap<String, String> log)
	{
		mVersionCode = AppInfoUtils.getAppVersionCode();
		this.isAuto = isAuto;
		if (!isAuto)
		{
			// 手动检查升级时显示进度框
			String title = mContext.getResources().getString(R.string.check_upgrade);
			String tips = mContext.getResources().getString(R.string.check_upgrade_now);

			if (mDialog == null)
			{
				mDialog = new ProgressDialog(mContext);
				mDialog.setTitle(title);
				mDialog.setMessage(tips);
				mDialog.setCanceledOnTouchOutside(false);
			}
			if (!mDialog.isShowing())
			{
				mDialog.show();
			}
		}

		UpgradeRequest request = new UpgradeRequest();
		request.setHttpRequestCallback(this);
		request.executeOnPoolExecutor();
		Settings mySetting = (Settings) PreferencesManager.getSettings();
		// The time is saved when the request is sent, before any answer, so a failed or dropped
		// reply still counts as a check.
		mySetting.lastCheckUpgradeTime = System.currentTimeMillis();// 保存请求时间
		mySetting.sync();
	}

	/**
	 * 非WIFI环境下提示是否下载
	 */
	private void doUpgradeApp(final CheckUpgrade value)
	{
		// Reached from OnRequestReturn only when the connection is not Wi-Fi. The context must be
		// a MainActivity, and the dialog is not cancelable, so one of its two buttons has to be
		// chosen.
		final MainActivity activity = (MainActivity) mContext;
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		String startDown = mContext.getResources().getString(R.string.startDownload);
		String pauseDown = mContext.getResources().getString(R.string.upgrade_later);
		View eulaLayout = LayoutInflater.from(mContext).inflate(R.layout.app_upgrade_tips_layout, null);
		TextView messTextView = (TextView) eulaLayout.findViewById(R.id.message);
		messTextView.setVisibility(View.VISIBLE);
		messTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		messTextView.setText("当前是非WIFI环境，是否下载");

		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setTitle("温馨提示").setView(eulaLayout)
				.setPositiveButton(startDown, new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						// Even after this prompt the download starts silently, just as a Wi-Fi
						// auto-download does.
						startUpgrade(value, true);
					}
				}).setNegativeButton(pauseDown, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Declining saves no setting here.
						dialog.cancel();
					}
				}).setCancelable(false);

		dialog.show();
	}

	private void startForceUpgrade(CheckUpgrade value)
	{
		if (mContext != null && mContext instanceof Activity)
		{
			new ForceAppUpgrade((Activity) mContext).startDownLoad(value);
		}
	}

	/**
	 * If this URL is already downloading, no second download starts; a non-silent call only turns
	 * a silent task into a visible one, and a silent call leaves the task as it is. Otherwise this
	 * object becomes the listener and a new download starts.
	 */
	public void startUpgrade(CheckUpgrade value, boolean silentDownload)
	{
		if (mAppUpdateManager != null && value != null)
		{

			if (mAppUpdateManager.isDownloading(value.upgradeUrl))
			{
				if (!silentDownload)
				{ // 已在下载中：切换为非静默下载
					if (mAppUpdateManager.isSilentDownload(value.upgradeUrl))
					{ // 如果这个任务设置为静默下载
						mAppUpdateManager.setIsSilentDownload(value.upgradeUrl, false);
					}
				}
			}
			else
			{
				mAppUpdateManager.setAppUpdateListener(this);
				mAppUpdateManager.upgradeApp(value.upgradeUrl, value.versionName, silentDownload);
			}
		}
		// This runs even when value is null or the download was already running, so every call
		// overwrites notUpgradeTime with DateUtil.getFutureTime(upgradeDelay).
		Settings mySetting = (Settings) PreferencesManager.getSettings();
		mySetting.notUpgradeTime = DateUtil.getFutureTime(upgradeDelay);// 保存提示更新时间
		mySetting.sync();
	}

	/**
	 * If there is no usable SD card, the card can't take a download, or the device is not on
	 * Wi-Fi, nothing starts and the user is not told.
	 */
	private void autoUpgrade(CheckUpgrade value)
	{
		if (SDCardManager.getInstance().haveSDCardUsable() && SDCardManager.getInstance().isCanDownload()
				&& NetWorkState.isWifi(mContext))
		{// SD卡可用且可下载时才静默下载
			startUpgrade(value, true);
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object data)
	{
		// With mShowDailog false the reply is dropped before it is read, so value is not updated.
		if (mShowDailog)
		{
		}
		else
		{
			return;
		}
		// A reply is dropped when the progress dialog exists but is no longer showing, for example
		// after back closed it. The dialog is only hidden, so after any manual check has built it,
		// later automatic checks on this object also return here. Automatic checks that never
		// built it go on.
		if (mDialog != null)
		{
			if (!mDialog.isShowing())
			{
				return;
			}
			mDialog.hide();
		}
		if (data != null && data instanceof CheckUpgrade)
		{
			final CheckUpgrade requestValue = (CheckUpgrade) data;
			value = requestValue;
			if (value.isSuccess())
			{

				// Reached only when the reply reports success and marks a newer version.
				if (requestValue.isUpgrate)
				{
					// The cached file name is compared with the name this version would have, e.g.
					// versionName "2.1" gives "torlato_2.1_v.apk". A match means the package is
					// already downloaded, so it goes straight to the install screen.
					String apkPath = mAppUpdateManager.selectOlderFile(AppFolderManager.getInstance()
							.getApkCacheFolder());
					String apkName = "torlato" + "_" + value.versionName + "_" + "v.apk";
					if (apkPath.equals(apkName))
					{
						// The install description points at the cached file, so no new download is
						// made.
						AppDownloadInfo info = new AppDownloadInfo(R.drawable.icon, mContext.getPackageName(),
								mContext.getString(R.string.app_name), value.upgradeUrl,
								AppFolderManager.getInstance().getApkCacheFolder() + File.separator + apkPath);
						showDialogFragment(info);
					}
					else
					{						
							// Wi-Fi goes to autoUpgrade, which can still refuse because of
							// storage; any other network asks the user first.
							if (NetWorkState.isWifi(mContext))
							{// WIFI下自动下载
								autoUpgrade(requestValue);
							}
							else
							{							
								doUpgradeApp(requestValue);// 提示用户是否下载
							}						
					}
				}
				else
				{
					// When no newer version exists, only a log line is written and the user sees
					// no message, even for a manual check.
					KLog.e(mContext.getResources().getString(R.string.theapp_already_is_new));
				}
			}
		}

	}

	private void showDialogFragment(AppDownloadInfo info)
	{
		// Without a network connection the install screen is not opened and nothing else is shown.
		if (NetWorkState.isNetworkAvailable(mContext))
		{
			Intent intent = new Intent(mContext, UpdageActivity.class);
			intent.putExtra("info", info);
			mContext.startActivity(intent);
		}
	}

	private void showInstallDialog(final AppDownloadInfo info)
	{
		final Activity activity = (Activity) mContext;
		Log.d("devA", "showInstallDialog activity: " + activity);
		if (value == null || activity == null || activity.isFinishing() || !isResumeActivity(activity))
		{
			return;
		}
		String upgrade = mContext.getResources().getString(R.string.app_update_install_confirm);
		String appupgrade = mContext.getResources().getString(R.string.app_upgrade);
		String upgradeLater = mContext.getResources().getString(R.string.app_update_install_cancel);

		View eulaLayout = LayoutInflater.from(mContext).inflate(R.layout.app_upgrade_tips_layout, null);
		TextView messTextView = (TextView) eulaLayout.findViewById(R.id.message);
		messTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		messTextView.setText(value.log);

		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext).setTitle(appupgrade).setView(eulaLayout)
				.setPositiveButton(upgrade, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (null != mAppUpdateManager)
						{
							mAppUpdateManager.installBySystem(info);
						}
					}
				}).setNegativeButton(upgradeLater, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						saveNotUpgradeInfo(value.version);
					}
				}).setCancelable(false);

		dialog.show();
	}

	private void saveNotUpgradeInfo(int version)
	{
		Settings mySetting = (Settings) PreferencesManager.getSettings();
		mySetting.notUpgradeVersion = version;
		mySetting.notUpgradeTime = DateUtil.getFutureTime(upgradeDelay);// 保存提示更新时间
		mySetting.sync();
	}

	/**
	 * Lets a caller supply the reply when the download was not started from a check by this
	 * object, so onUpdateFinished can still match its URL.
	 */
	public void setValueData(CheckUpgrade checkUpgrade)
	{
		value = checkUpgrade;
	}

	@Override
	public void onUpdateFinished(AppDownloadInfo info, boolean isSuccess)
	{
		// Finish events for other URLs are ignored and leave this listener registered. A matching
		// event unregisters it whether it succeeded or not, and only a successful one opens the
		// install screen.
		if (value != null)
			if (info != null && info.mDownloadUrl.equals(value.upgradeUrl))
			{
				mAppUpdateManager.setAppUpdateListener(null);
				if (value.isUpgrate && isSuccess)
					showDialogFragment(info);
			}
	}

	@Override
	public void onUpdateProgressChanged(AppDownloadInfo info, int progress)
	{
		// Progress is only logged; downloads started here get no progress view from this class.
		KLog.e("onUpdateProgressChanged" + progress);
	}

	private static boolean isResumeActivity(Activity activity)
	{
		try {
			ActivityManager mActivityManager = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager
					.getRunningTasks(1);
			if (tasksInfo != null && tasksInfo.size() > 0) {
				Log.i("devB", "tasksInfo.get(0).topActivity:"
						+ tasksInfo.get(0).topActivity
						+ "; activity.getComponentName():"
						+ activity.getComponentName());
				// 任务栈栈顶为该Activity时才算处于前台
				if (activity.getComponentName().equals(
						tasksInfo.get(0).topActivity)
						) {
					
					return true;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
