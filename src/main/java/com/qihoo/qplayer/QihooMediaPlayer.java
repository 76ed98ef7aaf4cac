/*
 * Adds two ways to resolve a source before native preparation. With drm info set, drmPrepareAsync
 * takes its data as the xstm JSON and either starts a DRM task or prepares directly. With an xstm
 * URL in mPath, xstmPrepareAsync requests it over the network, and the callback stores the
 * returned JSON and prepares. Other sources fall back to the superclass. The private prepare feeds
 * the JSON as the data source, applies user info and the key, and starts the native async prepare.
 * Failures stop the player, set Error and report error 1 with extra 0.
 */
package com.qihoo.qplayer;

import android.content.Context;
import android.text.TextUtils;

import com.calladex.DrmCallback;
import com.calladex.task.DrmTask;
import com.qihoo.qplayer.source.VideoSource;
import com.qihoo.qplayer.utils.AgreementUtil;
import com.qihoo.qplayer.utils.NetworkUtil;
import com.qihoo.qplayer.utils.QihooLog;
import com.qihoo.xstmcrack.XstmInfo;
import com.qihoo.xstmcrack.request.CallbackTask;
import com.qihoo.xstmcrack.request.TaskCallback;
import com.qihoo.xstmcrack.request.XstmRequest;

import java.util.Map;

public class QihooMediaPlayer extends QMediaPlayer {

	
	/**
	 * The request in flight, kept so stop can cancel it; null when none is running.
	 */
	private XstmRequest xstmTask = null;
	DrmCallback drmCallback = new DrmCallback() { };
	/**
	 * Source JSON handed to AgreementUtil.generateXstmJson in prepare. It is set by the xstm
	 * callback or copied from the drm data.
	 */
	String xstmJson;
	/**
	 * Applied in prepare only when non-null and non-empty; reset clears it.
	 */
	private byte[] encryptKey = null;
	private VideoSource drmInfo;


	public QihooMediaPlayer(Context context) {
		super(context);
		QihooLog.a("QihooMediaPlayer", "QihooMediaPlayer", "QihooMediaPlayer......");
	}
	
	public QihooMediaPlayer(Context context, Object browserContext){
		super(context, browserContext);
		QihooLog.a("QihooMediaPlayer", "QihooMediaPlayer", "QihooMediaPlayer......");
	}
	
	TaskCallback xstmCallback = new TaskCallback() {
		@Override
		public void onTaskResult(CallbackTask task, Object result) { 
			QihooLog.a("QihooMediaPlayer", "OnRecivedData", "......");
			// The result must be an XstmInfo or null, or the cast throws.
			XstmInfo xstmInfo = (XstmInfo)result;
			if(xstmInfo != null){
				String xstmStr = xstmInfo.xstm;
				QihooLog.a("QihooMediaPlayer", "OnRecivedData", "xstmStr = "+xstmStr);
				// The info listener gets the raw string before validation, so it also fires for
				// results that are then rejected.
				if(mOnInfoListener != null){
					mOnInfoListener.onInfo(QihooMediaPlayer.this, xstmStr);
				}
				// Rejects when the string is empty or a vid is present. For example, xstm "abc"
				// with an empty vid is accepted, while xstm "abc" with vid "v1" stops the player
				// and reports error 1.
				if(TextUtils.isEmpty(xstmStr) || !TextUtils.isEmpty(xstmInfo.vid)){
					if(TextUtils.isEmpty(xstmStr)){
						QihooLog.c("QihooMediaPlayer", "OnRecivedData", "xstmInfo Illegal");
					}else{
						QihooLog.a("QihooMediaPlayer", "OnRecivedData", "vid is not empty\u3002 vid = "+xstmInfo.vid);
					}
					// stop runs before Error is set, so any state stop leaves is overwritten by
					// Error.
					stop();
					mStates = States.Error;
					if(mOnErrorListener != null){
						mOnErrorListener.onError(QihooMediaPlayer.this, 1, 0);
					}
					return;
				}
				
				xstmJson = xstmStr;
				// Goes ahead only if the player is still Initialized or Stopped when the response
				// arrives.
				prepare();
				
			}else{
				QihooLog.c("QihooMediaPlayer", "OnRecivedData", "xstmInfo is empty");
				stop();
				mStates = States.Error;
				if(mOnErrorListener != null){
					mOnErrorListener.onError(QihooMediaPlayer.this, 1, 0);
				}
			}
				
			
			
		}

	};
	
	
	private void prepare() {
		QihooLog.a("QihooMediaPlayer", "prepare", "begin..........");
		QihooLog.a("QihooMediaPlayer", "prepare", "mStates = "+mStates);
		// In any other state it only logs and changes nothing.
		if (mStates == States.Initialized || mStates == States.Stopped) {
			QihooLog.a("QihooMediaPlayer", "prepare", "mXstmJSON = " + xstmJson);
			internalSetDataSource(AgreementUtil.generateXstmJson(xstmJson));
			
			// the xstm path has no drm info
			if (drmInfo != null) {
				_setUserInfo(drmInfo.getUserInfo());
			}
			
			if(encryptKey != null && encryptKey.length > 0){
				QihooLog.a("QihooMediaPlayer", "prepare", "will call C setEncryptKey !");
				setEncryptKey(encryptKey);
			}
			
			QihooLog.a("QihooMediaPlayer", "prepare", "will call C _prepareAsync. ");
			// A return of 0 counts as a failed native start and sets Error; any other value moves
			// to Preparing.
			if (_prepareAsync(0) == 0) {
				QihooLog.c("QihooMediaPlayer", "prepare", "C _prepareAsync create thread fail");
				mStates = States.Error;
			} else {
				mStates = States.Preparing;
			}
		} else {
			QihooLog.b("QihooMediaPlayer", "prepare", "current state "+mStates+" Illegal.");
		}
		QihooLog.a("QihooMediaPlayer", "prepare", "end..........");
	}
	
	/**
	 * Does nothing when drmInfo is null. It copies the drm data into xstmJson and notifies the
	 * info listener before checking the network.
	 */
	private void drmPrepareAsync(){
               QihooLog.a("QihooMediaPlayer", "drmPrepareAsync", "xstmPrepareAsync......");
		if(drmInfo != null){
			boolean needDrm = drmInfo.needDrm();
			String vid = drmInfo.getVid();
			String drmType = drmInfo.getDrmType();
			xstmJson = drmInfo.getData();
			QihooLog.a("QihooMediaPlayer", "drmPrepareAsync", "vid ="+vid+", drmType = "+drmType+", needDrm = "+needDrm);
			if(mOnInfoListener != null){
				mOnInfoListener.onInfo(this, xstmJson);
			}
			// A missing context or no network stops the player, sets Error and reports error 1.
			if (mContext != null && NetworkUtil.isNetworkAvailable(mContext)) {
				// A DRM task starts only with a non-empty vid, needDrm true and a non-empty drm
				// type. Otherwise the drm data is prepared directly.
				if(!TextUtils.isEmpty(vid) && needDrm && !TextUtils.isEmpty(drmType)){
					QihooLog.a("QihooMediaPlayer", "drmPrepareAsync", "will call drm start\uff01");
					DrmTask drmTask = new DrmTask(vid, drmType);
					drmTask.start(mContext, drmCallback);
				}else{
					QihooLog.b("QihooMediaPlayer", "drmPrepareAsync", "vid = "+vid+", needDrm = "+needDrm);
					prepare();
				}
			}
			else {
				QihooLog.a("QihooMediaPlayer", "drmPrepareAsync", "drm initial condition dissatisfy");
				stop();
				mStates = States.Error;
				if (mOnErrorListener != null) {
					mOnErrorListener.onError(this, 1, 0);
				}
			}
		}
	}

	/**
	 * Needs a context and a network. mPath goes to the request, and the result comes back
	 * asynchronously through xstmCallback.
	 */
	private void xstmPrepareAsync() {
               QihooLog.a("QihooMediaPlayer", "xstmPrepareAsync", "xstmPrepareAsync......");
		if (mContext != null && NetworkUtil.isNetworkAvailable(mContext)) {
			xstmTask = new XstmRequest(mContext);
			xstmTask.setCallback(xstmCallback);
			xstmTask.executeTask(mPath);
		} else {
			QihooLog.a("QihooMediaPlayer", "xstmPrepareAsync", "crack initial condition dissatisfy");
			stop();
			mStates = States.Error;
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(this, 1, 0);
			}
		}
	}
	
	/**
	 * Accepted only from Idle, and it moves the player to Initialized so prepareAsync can use it.
	 * A null argument throws IllegalArgumentException, and any other state throws
	 * IllegalStateException.
	 */
	public void setDrmInfo(VideoSource drmInfo){
		QihooLog.a("QihooMediaPlayer", "setDataSource", "drmInfo = " +drmInfo);
		if (drmInfo != null) {
			if (mStates == States.Idle) {
				this.drmInfo = drmInfo;
				mStates = States.Initialized;
			} else {
				throw new IllegalStateException(mStates.toString());
			}
		} else {
			throw new IllegalArgumentException("input drmInfo is null");
		}
	}

	/**
	 * Goes straight to the native call with no state check.
	 */
	public void setUserInfo(String userInfo) {
		_setUserInfo(userInfo);
	}


	@Override
	public void prepareAsync() {
		QihooLog.a("QihooMediaPlayer", "prepareAsync", "prepareAsync......");
		// Returns silently when a stop is the target state, so no prepare starts after stop was
		// requested.
		if (mTargetStates == States.Stopped) {
			return;
		}

		if (mStates == States.Initialized || mStates == States.Stopped) {
			// Drm info takes priority over an xstm URL, and a plain path comes last.
			if(drmInfo != null){
				drmPrepareAsync();
			}else if (!TextUtils.isEmpty(mPath) && AgreementUtil.isXstmUrl(mPath)) {
				xstmPrepareAsync();
			} else {
				super.prepareAsync();
			}
		} else {
            // The illegal state is logged before it is thrown.
            QihooLog.a("QihooMediaPlayer", "xstmPrepareAsync", new IllegalStateException(mStates.toString()));
			throw new IllegalStateException(mStates.toString());
		}
        }

	@Override
	public void reset() {
		// The superclass resets first, then the fields that resolve the source are cleared, so a
		// reused player starts without stale JSON, key or drm info.
		super.reset();
		xstmJson = "";
		encryptKey = null;
		drmInfo = null;
	}
	
	@Override
	public void setDataSource(String path) {
		QihooLog.a("QihooMediaPlayer", "setDataSource", "path = " + path);
		super.setDataSource(path);
	}
	
	@Override
	public void setDataSource(String path, Map<String, String> headers) {
		QihooLog.a("QihooMediaPlayer", "setDataSource", "path = " + path + " headers = " + headers);
		super.setDataSource(path, headers);
	}
	
	@Override
	public void stop() {
		QihooLog.a("QihooMediaPlayer", "stop", ".....");
		//see if xstm task running
		if (xstmTask != null) {
			xstmTask.cancel(true);
			xstmTask.setCallback((TaskCallback) null);
			xstmTask = null;
		}
		super.stop();
	}

	
}
