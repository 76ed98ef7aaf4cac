/*
 * Hosts a Unity player full screen and links it to the movie data request, sending playback
 * commands to the Unity object OVRCameraController through UnitySendMessage. onCreate reads the
 * movie id, start position, mode, type and vid, starts a LiveVideoRequest with this activity as
 * its callback, and subscribes to network changes and to ErrorEvent posts on RxBus. The data
 * result and player readiness can arrive in either order. The data callbacks record the outcome in
 * mResourceType and send it only once isReady is set, while onReday and getPalyData replay the
 * recorded outcome and then set isReady.
 */
package com.torlato.movie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.EasyMovieTexture.ErrorEvent;
import com.torlato.utils.LogUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.torlato.application.XKApplication;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.manager.HandlerManager;
import com.torlato.manager.NetworkObservable;
import com.torlato.manager.NetworkObservable.NetConnectStatus;
import com.torlato.movie.storage.PlayRecordStore;
import com.torlato.play.LiveVideoRequest;
import com.torlato.play.PlayDataListener;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.RxBus;
import com.torlato.utils.UmengClickUtils;

import java.util.Observable;
import java.util.Observer;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Use unity Load Player
 * 
 */
@SuppressLint("NewApi")
public class VRPlayerActivity extends UnityPlayerActivity implements PlayDataListener,Observer{

	// for data entrance
	private String mMovieId;
	private String mMovieType;
	/**
	 * Start position; when above 0 it is sent as SetPostion before Play, and 0 or less sends no
	 * seek.
	 */
	private int mCurrent = 0;
	/**
	 * Payload for Unity's Play message; it is set only from the request's videoInfo when isDrm is
	 * true, and while empty no Play is sent.
	 */
	private String playContent = null;
	/**
	 * Never null after onCreate; onGetModel searches it for the characters "4" and "5".
	 */
	private String mVrMode;
	private LiveVideoRequest mDataHelper;
	/**
	 * Set by onReday or getPalyData; until then the data callbacks only record mResourceType.
	 */
	private boolean isReady = false;
	private String mCurrentVid;
	private Subscription rxSubscription;
	
	/**
	 * Outcome of the data request. It stays UNKNOWN until a callback arrives, and UNKNOWN sends
	 * nothing when the player becomes ready.
	 */
	private RESOURCETYPE mResourceType = RESOURCETYPE.UNKNOWN;

	protected void StartActivity2() {
	}

	/*
	 * Data Error
	 */
	@Override
	public void onPlayDataFailed() {
		// Recorded first so that a later onReday can still report the error if the player is not
		// ready yet.
		mResourceType = RESOURCETYPE.DATAERROR;
		LogUtils.d("VRPlayerActivity", "onPlayDataFailed mResourceType:"+ mResourceType);
		if(isReady) {
			UnityPlayer.UnitySendMessage("OVRCameraController", "DataError", "");
		}
	}


	/**
	 * Follows the same pattern as onPlayDataFailed: it records NORESOURCE and tells Unity now only
	 * if the player is already ready.
	 */
	public void onPlayDataNoResource() {
		mResourceType = RESOURCETYPE.NORESOURCE;
		LogUtils.d("VRPlayerActivity", "onPlayDataNoResource mResourceType:"+ mResourceType);
		if(isReady) {
			UnityPlayer.UnitySendMessage("OVRCameraController", "NoResource","");
		}
	}

	/**
	 * Player ready callback: sends the data state loaded so far
	 */
	protected void onReday() {
		LogUtils.d("VRPlayerActivity", "onReday mResourceType:" + mResourceType);
		UmengClickUtils.onEvent("VROpenSucess");
		// Replays what the data request reported before readiness. For NORMAL the seek goes before
		// Play, so current=120 sends SetPostion "120" and then Play.
		switch (mResourceType) {
		case DATAERROR:
			UnityPlayer.UnitySendMessage("OVRCameraController", "DataError", "");
			break;
		case NORESOURCE:
			UnityPlayer.UnitySendMessage("OVRCameraController", "NoResource", "");
			break;
		case NORMAL:
			if (mCurrent > 0) {
				UnityPlayer.UnitySendMessage("OVRCameraController", "SetPostion", String.valueOf(mCurrent));
			}
			if(!TextUtils.isEmpty(playContent)) {
				LogUtils.d("VRPlayerActivity", "playContent ==== " + playContent);
				UnityPlayer.UnitySendMessage("OVRCameraController", "Play", playContent);
				sendNetWorkStatus();
			}
			break;
		default:
			break;
		}
		// Set after the switch, so any outcome arriving later is sent directly by the data
		// callbacks.
		isReady = true;
	}

	protected void geiSystemGo() {
	}

	@Override
	public void onPlayDataSuccess() {
		// playContent is filled from the request's video info only for DRM content; otherwise it
		// keeps its earlier value.
		if (mDataHelper.isDrm) {
			playContent = mDataHelper.videoInfo.getData();
		}
		mResourceType = RESOURCETYPE.NORMAL;
		LogUtils.d("VRPlayerActivity", "onPlayDataSuccess");
		// If the player is not ready, only the state is recorded and onReday sends Play later. An
		// empty playContent sends nothing here.
		if(isReady && !TextUtils.isEmpty(playContent)) {
			if (mCurrent > 0) {
				UnityPlayer.UnitySendMessage("OVRCameraController", "SetPostion", String.valueOf(mCurrent));
			}
			LogUtils.d("VRPlayerActivity", "playContent ==== " + playContent);
			UnityPlayer.UnitySendMessage("OVRCameraController", "Play", playContent);
			sendNetWorkStatus();
		}
	}

	protected void getPalyData() {
		LogUtils.d("VRPlayerActivity", "getPalyData mResourceType:" + mResourceType);
		UmengClickUtils.onEvent("VROpenSucess");
		// Same replay as onReday, except that no network status is sent after Play.
		switch (mResourceType) {
		case NORESOURCE:
			UnityPlayer.UnitySendMessage("OVRCameraController", "NoResource", "");
			break;
		case DATAERROR:
			UnityPlayer.UnitySendMessage("OVRCameraController", "DataError", "");
			break;
		case NORMAL:
			if (mCurrent > 0) {
				UnityPlayer.UnitySendMessage("OVRCameraController", "SetPostion", String.valueOf(mCurrent));
			}
			if(!TextUtils.isEmpty(playContent)) {
				LogUtils.d("VRPlayerActivity", "playContent ==== " + playContent);
				UnityPlayer.UnitySendMessage("OVRCameraController", "Play", playContent);
			}
			break;
		default:
			break;
		}
		isReady = true;
	}

	protected void onFinish(int result, final int position) {
		// A position of -1 skips saving. Otherwise the existing record for mMovieId gets the new
		// watch time, and a movie with no record is not saved.
		if (position != -1) {
			PlayRecordStore recordStore = PlayRecordStore.getInstance();
			PlayRecordInfo info = recordStore.getRecord(mMovieId);
			if (info != null) {
				info.mWatchTime = position;
				recordStore.addRecord(info);
			}
		}
		
		// The quit runs 100 ms later on the shared default handler instead of inside this call.
		Handler handler = HandlerManager.getInstance().getDefaultHandler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				quitUnityPlayer(position);
			}
		}, 100L);
	}

	/**
	 * Quits the Unity player if one exists and logs any exception instead of propagating it, then
	 * returns result code 11 with the position under "pos" and finishes.
	 */
	final void quitUnityPlayer(int position) {
		if (mUnityPlayer != null) {
			try {
				mUnityPlayer.quit();
			} catch(Exception e) {
				LogUtils.d(e.toString()+ "  ******Exception:" + e.getMessage());
				e.printStackTrace();
			}
		}
		Intent intent = new Intent();
		intent.putExtra("pos", position);
		setResult(11, intent);
		finish();
	}
	
	protected void onGetModel() {
		LogUtils.d("VRPlayerActivity", "VRPlayerActivity === onGetModel:20");
		// "4" is checked before "5", so a mode containing both sends setModel "20". A mode with
		// neither, including the default empty string, sends nothing.
		if (mVrMode.contains("4")) {
			UnityPlayer.UnitySendMessage("OVRCameraController", "setModel","20");
		} else if (mVrMode.contains("5")) {
			UnityPlayer.UnitySendMessage("OVRCameraController", "setModel","0");
		}
	}

	/**
	 * This method and the three below each forward their value as a string to the matching
	 * OVRCameraController handler; the ErrorEvent subscription in onCreate calls the last three.
	 */
	public void playerState(String state) {
		UnityPlayer.UnitySendMessage("OVRCameraController",
				"GetPlayerState", String.valueOf(state));
	}

	public void loadingBufferPercent(String percent) {
		UnityPlayer.UnitySendMessage("OVRCameraController",
				"GetLoadingBufferPercent", String.valueOf(percent));
	}

	public void playerError(String name ) {
		UnityPlayer.UnitySendMessage("OVRCameraController",
				"onPlayerError", String.valueOf(name));
	}
	
	public void playerCompletion(String name) {
		UnityPlayer.UnitySendMessage("OVRCameraController",
				"onCompletion", String.valueOf(name));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_vr_player);

		FrameLayout frame = (FrameLayout) findViewById(R.id.unity_play_view_container);
		frame.addView(mUnityPlayer.getView());

		/* entrance url refine */

		Uri uri = getIntent().getData();
		// A data URI supplies only id and current. Mode, type and vid come only from extras, so on
		// the URI path they take the defaults below.
		Intent intent = getIntent();
		if (uri != null) {
			mMovieId = intent.getData().getQueryParameter("id");

			String current = intent.getData().getQueryParameter("current");
			if (!TextUtils.isEmpty(current)) {
				// Integer.valueOf throws NumberFormatException for a non-numeric value such as
				// current=abc.
				mCurrent = Integer.valueOf(current);
			}
		} else {
			mMovieId = intent.getStringExtra("id");
			mCurrent = intent.getIntExtra("current", 0);
			mVrMode = intent.getStringExtra("mode");
			mMovieType = intent.getStringExtra("type");
			mCurrentVid = intent.getStringExtra("vid");
		}
		// PlaySelector and the URI give a film's id alone: it loads through the film request, in no set VR mode
		if (mMovieType == null) {
			mMovieType = "1";
		}
		if (mVrMode == null) {
			mVrMode = "";
		}

		// vr video unity load
		mDataHelper = new LiveVideoRequest(mMovieId,mMovieType,mCurrentVid);
		// The callback is set before load, so results reach onPlayDataSuccess, onPlayDataFailed or
		// onPlayDataNoResource.
		mDataHelper.setCallback(this);
		mDataHelper.load();
		NetworkObservable.getInstance().addObserver(this);
		
		// Maps ErrorEvent ids to Unity messages: 6 forwards the name as a buffer percent, 5 as a
		// player error and 4 as completion, while other ids are only logged. The second Action1
		// receives stream errors and does nothing with them.
		rxSubscription = RxBus.getInstance().ofType(ErrorEvent.class).subscribe((new Action1() {
			
			@Override
			public void call(Object errorevent) {
				ErrorEvent errorEvent = (ErrorEvent) errorevent;
				LogUtils.d("VRPlayerActivity",errorEvent.getId() + "-------"+ errorEvent.getName());
				if(errorEvent.getId() == 6) {
					loadingBufferPercent(errorEvent.getName());
				}else if (errorEvent.getId() == 5) {
					playerError(errorEvent.getName());
				}else if (errorEvent.getId() == 4) {
					playerCompletion(errorEvent.getName());
				}
				return;
			}
		}), (new Action1() {
			@Override
			public void call(Object o) {
				return;
			}
		}));
	}

	@Override
	protected void onDestroy() {
		// Unregisters the network observer and the RxBus subscription before quitting, so no later
		// event reaches Unity. quitUnityPlayer(-1) also sets the result and calls finish.
		NetworkObservable.getInstance().deleteObserver(this);
		if(rxSubscription != null && !rxSubscription.isUnsubscribed()){
			rxSubscription.unsubscribe();
		}
		quitUnityPlayer(-1);
		super.onDestroy();
	}

	protected void funMobileModel() {			
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// Pause and Resume are sent to Unity before the base lifecycle call.
		UnityPlayer.UnitySendMessage("OVRCameraController", "Pause", "");
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		UnityPlayer.UnitySendMessage("OVRCameraController", "Resume", "");
		super.onResume();
	}

	/**
	 * Reports the connection to Unity as NetWorkChange: 1 for Wi-Fi, 2 for any other available
	 * connection, and 0 when none is available.
	 */
	private void sendNetWorkStatus() {
		if (NetworkUtils.isNetworkAvailable(XKApplication.getAppContext())) {
			if (NetworkUtils.isWifi(XKApplication.getAppContext())) {
				UnityPlayer.UnitySendMessage("OVRCameraController", "NetWorkChange",String.valueOf(1));
			} else {
				UnityPlayer.UnitySendMessage("OVRCameraController", "NetWorkChange",String.valueOf(2));
			}
		} else {
			UnityPlayer.UnitySendMessage("OVRCameraController", "NetWorkChange",String.valueOf(0));
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only NetConnectStatus notifications trigger a resend, and the status is read again
		// rather than taken from data.
		if(data != null && data instanceof NetConnectStatus){
			sendNetWorkStatus();
		}
		
	}
}
