/*
 * Runs a mandatory, non-silent update download and shows a blocking progress dialog on the given
 * activity. startDownLoad makes this object the AppUpdateManager listener. Download callbacks
 * become Handler messages, and updateDownloadStatus turns them into dialog updates: the progress
 * bar, then closing the activity on success or a toast on failure. The startDownloading flag
 * blocks a second start and decides what the dialog's only button does.
 */
package com.torlato.download.impl.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.movie.R;

import java.lang.reflect.Field;

public class ForceAppUpgrade implements AppUpdateManager.IAppUpdateListener
{
	public static final int	MSG_UNDOWN   = 0;
	public static final int	MSG_DOWNING  = 1;
	public static final int	MSG_FINISH   = 2;
	public static final int	MSG_FAILURE  = 3;

	private Activity        mActivity;
	private AlertDialog		dialog;
	private TextView		rateTextView;
	private ProgressBar		mProgressBar;
	/**
	 * True from startDownLoad until a finish or failure message is handled.
	 */
	private boolean 		startDownloading = false;

	public ForceAppUpgrade(Activity activity)
	{
		mActivity = activity;
	}

	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that creates
	 * this object, and every view change runs there instead of on the download's callback thread.
	 */
	private final Handler	handler	= new Handler()
									{
										public void handleMessage(Message msg)
										{
											updateDownloadStatus(msg);
											super.handleMessage(msg);
										};
									};

	@Override
	public void onUpdateFinished(AppDownloadInfo info, boolean isSuccess)
	{
		int message = isSuccess ? MSG_FINISH : MSG_FAILURE;
		handler.sendMessage(handler.obtainMessage(message));
		// Clearing the listener after either outcome means later downloads no longer report to
		// this object.
		AppUpdateManager.getInstance().setAppUpdateListener(null);
	}

	@Override
	public void onUpdateProgressChanged(AppDownloadInfo info, int progress)
	{
		// Removing queued progress messages first keeps only the newest value; if 40 is still
		// queued when 41 arrives, 40 is dropped and only 41 is drawn.
		handler.removeMessages(MSG_DOWNING);
		Message message = handler.obtainMessage(MSG_DOWNING);
		message.arg1 = progress;
		handler.sendMessage(message);
	}

	/**
	 * 更新显示
	 */
	@SuppressWarnings("deprecation")
	public void updateDownloadStatus(Message msg)
	{
		switch (msg.what)
		{
		case MSG_DOWNING:
			// The dialog is built on the first progress message, so it appears only once progress
			// is reported. If the activity is finishing, dialog stays null and this update is
			// skipped.
			showDialog();
			int progress = msg.arg1;
			if (dialog != null)
			{
				if (mProgressBar != null)
				{
					mProgressBar.setProgress(progress);
				}
				if (rateTextView != null)
				{
					rateTextView.setText(String.valueOf(progress) + "%");
				}
			}
			break;
		case MSG_FINISH:
			// Success closes the dialog and finishes the host activity. Failure only closes the
			// dialog and shows a toast, leaving the activity open so startDownLoad can be called
			// again.
			startDownloading = false;
			if (mActivity != null)
			{
				dissmissDialog();
				mActivity.finish();
			}
			break;
		case MSG_FAILURE:
			startDownloading = false;
			dissmissDialog();
			Toast.makeText(mActivity, mActivity.getString(R.string.downloadFailure), Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * A call while this object's download is running does nothing.
	 */
	public void startDownLoad(CheckUpgrade value)
	{
		if(!startDownloading)
		{
			startDownloading = true;
			AppUpdateManager.getInstance().setAppUpdateListener(this);
			AppUpdateManager.getInstance().upgradeApp(value.upgradeUrl, value.versionName, false);
		}
	}

	private void showDialog()
	{
		try
		{
			if (mActivity == null || mActivity.isFinishing())
			{
				return;
			}
			if (dialog == null)
			{
				View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_force_upgrade, null);
				mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
				rateTextView = (TextView) view.findViewById(R.id.tv_progress);
				dialog = new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.app_upgrade))
						.setView(view).setPositiveButton(mActivity.getString(R.string.background_update), new DialogInterface.OnClickListener() 
								{							
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
									    // During a download the button sends the user to the home
									    // screen and the download keeps going; otherwise it closes
									    // the host activity.
									    if(startDownloading){
									    	// 切换到后台继续更新
									    	if(dialog != null)
									    	{
									    		try
									    		{
									    			// Setting the Dialog field mShowing to false makes
									    			// the dismiss that follows a button click do
									    			// nothing, so the progress dialog stays open in the
									    			// background. If the field is missing or can't be
									    			// reached, the error is only printed.
									    			Field field = dialog.getClass().getSuperclass()
									    					.getDeclaredField("mShowing");
									    			field.setAccessible(true);
									    			field.set(dialog, false);
									    		}
									    		catch(Exception e)
									    		{
									    			e.printStackTrace();
									    		}
									    	}
									    	
									    	//  进入手机桌面
									    	Intent intent = new Intent(Intent.ACTION_MAIN);
									        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									        intent.addCategory(Intent.CATEGORY_HOME);
									        mActivity.startActivity(intent);
									    }
									    else{
									    	if(dialog != null)
									    	{
									    		try{
									    			// Setting mShowing back to true lets the click's
									    			// automatic dismiss really close the dialog.
									    			Field field = dialog.getClass().getSuperclass()
									    					.getDeclaredField("mShowing");
									    			field.setAccessible(true);
									    			field.set(dialog, true);
									    		}
									    		catch(Exception e)
									    		{
									    			e.printStackTrace();
									    		}
									    	}
									    	
									    	//关闭应用
									    	mActivity.finish();
									    }								    
									}
								}).create();
			}
			// Not cancelable, so the back key can't close it; an exception while building or
			// showing it is swallowed and the download goes on without a dialog.
			if (dialog != null && !dialog.isShowing())
			{
				dialog.setCancelable(false);
				dialog.show();
			}
		}
		catch(Exception e1)
		{
		}
	}

	/**
	 * mShowing is forced to true first so dismiss is not skipped after the button left it false.
	 * dialog is then cleared, so a later progress message builds a fresh one.
	 */
	private void dissmissDialog()
	{
		try
		{
			if(dialog != null)
			{
				Field field = dialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, true);
			}
		}
		catch(Exception e)
		{			
		}
		
		if (dialog != null)
		{
		        dialog.dismiss();
		}
		dialog = null;
	}
}
