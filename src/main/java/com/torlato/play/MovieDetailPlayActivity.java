/*
 * Screen that plays one movie, with a details page and live comments (danmaku) below the player.
 * onCreate reads the movie id from a link or from the intent extras, builds the tabs, the pager
 * and the player widget, and then wires the playback controller, chat socket, favourites, sharing,
 * downloads, user listeners and network observer. Play data arrives through the PlayDataCallback
 * methods. onRequestResult joins the chat room and sets the screen mode, and onDataReady starts
 * playback and fills the quality, download, share and buy-prompt controls. Pay, VIP, login and VR
 * screens are started with request codes 111 to 114, and onActivityResult reloads the data or
 * resumes from a returned position. Small static listener classes keep a reference to the activity
 * and forward view events to its fields and methods.
 */
package com.torlato.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareSdk;
import com.torlato.R;
import com.torlato.account.LoadingDialog;
import com.torlato.adapter.ViewListPagerAdapter;
import com.torlato.application.XKApplication;
import com.torlato.chat.ChatMessageListener;
import com.torlato.chat.ChatMessages;
import com.torlato.chat.WebSocketManager;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.UseCouponRequest;
import com.torlato.manager.DownloadManager;
import com.torlato.manager.NetworkObservable;
import com.torlato.manager.UserInfoCallback;
import com.torlato.manager.UserManager;
import com.torlato.manager.UserStateListener;
import com.torlato.model.MovieDetailBean;
import com.torlato.model.PayParam;
import com.torlato.model.ReceiveMassageModel;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.model.VideoBean;
import com.torlato.movie.BaseActivity;
import com.torlato.movie.MemberCenterActivity;
import com.torlato.movie.PayInfoActivity;
import com.torlato.movie.VRPlayerActivity;
import com.torlato.movie.storage.FavoriteStore;
import com.torlato.utils.DialogCallback;
import com.torlato.utils.DoublePressHelper;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetworkDialogs;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.TimeUtils;
import com.torlato.utils.ToastUtils;
import com.torlato.utils.UmengClickUtils;
import com.torlato.widget.ActivityProvider;
import com.torlato.widget.BuyTipListener;
import com.torlato.widget.BuyTipWidget;
import com.torlato.widget.CustomViewPager;
import com.torlato.widget.DanmakuChangedListener;
import com.torlato.widget.MovieDetailWidget;
import com.torlato.widget.MovieVRListener;
import com.torlato.widget.OnSendTextListener;
import com.torlato.widget.ReloadClickListener;
import com.torlato.widget.SegmentItemChannel;
import com.torlato.widget.SendDanmakuListener;
import com.torlato.widget.ShareWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MovieDetailPlayActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, ChatMessageListener,
		PlayerCallback, PlaybackActions, ControlVisibilityListener,
		MyMediaPlayerController.PlayerControllerListener, PlayDataCallback, MovieVRListener,
		DanmakuChangedListener, SendDanmakuListener, ReloadClickListener,
		OnSendTextListener, BuyTipListener, Observer {

	/**
	 * Used as the log tag and as the page name passed to MobclickAgent in onPause and onResume.
	 */
	private static final String TAG = "MovieDetailPlayActivity";
	private FragmentManager fragmentManager;
	protected RadioGroup tabGroup = null;
	protected SegmentItemChannel detailChannel;
	private SegmentItemChannel onlineChannel;
	protected CustomViewPager contentPager = null;// 主视图
	protected ViewListPagerAdapter pagerAdapter;// 页面适配器
	/**
	 * initTabs puts only the detail page into this list.
	 */
	protected ArrayList<View> pageViews = null;// 主视图集合
	protected TwoPlayerControlViewWidget playerWidget; // 放置播放控制界面的视图
	protected MovieDetailWidget detailPage;// 详情页View
	protected MyMediaPlayerController playbackController;
	/**
	 * Captured in onPause before the controller pauses, then passed back to the controller in
	 * onResume and after an unlock broadcast, so playback restarts only if it was running.
	 */
	public boolean wasPlaying = false;
	/**
	 * Set by initIntentData; onRequestResult parses it with Integer.parseInt for the chat room, so
	 * it must be numeric by then or a NumberFormatException is thrown.
	 */
	String movieId;// 电影ID
	private String movieTitle = "";

	private BroadcastReceiver userPresentReceiver;
	private IntentFilter userPresentFilter;
	/**
	 * Set after a login, a paid purchase or a VIP purchase; onResume consumes it by calling
	 * reloadData and clearing it, so the reload happens once the screen is visible again.
	 */
	boolean needRefresh = false;
	boolean isFirstLoad = true;
	/**
	 * Started in bindListeners, paused and resumed with the activity, and stopped in onDestroy.
	 */
	private NetworkStatusObserver heartbeat;
	/**
	 * Static, so it is shared across instances. It holds the "pos" extra returned by the VR screen
	 * (-2 and non-negative values are handled in onActivityResult) and is reset to -1 in every
	 * onPause.
	 */
	public static int playPosition = -1;

	/**
	 * Created in bindListeners with the controller; it supplies the start time in refreshTitle and
	 * stores progress on pause, error and reload.
	 */
	PlayRecordHelper watchHistory;
	ShareWindow commentWidget;
	/**
	 * Popup list of downloadable items, filled in loadDownloadInfo and opened by
	 * DownloadToggleCallback.
	 */
	PopupListDialog downloadHelper;
	private DownloadManager movieManager = null;

	/**
	 * Registered in bindListeners and removed in onDestroy. After a login it resets the chat
	 * input, announces the user on the chat socket, reloads danmaku and details, and sets
	 * needRefresh so the play data is fetched again on the next onResume.
	 */
	private UserStateListener loginListener = new UserStateListener() {

		@Override
		public void onRefresh() {
			LogUtils.d("login", "onLogInSuccess");

			detailPage.chatInput.setInputHint(getString(2131099834));
			detailPage.chatInput.resetLastText();
			// Sends a login message over the already open socket so the chat server knows who is
			// now sending.
			WebSocketManager.getInstance().sendMessage(
					ChatMessages.buildLoginMessage());
			playbackController.loadDanmakuData();
			detailPage.setRequestData(movieId);
			needRefresh = true;
		}

		@Override
		public void onLogout() {

		}

		@Override
		public void onEvent(int state) {

		}

	};
	/**
	 * Redraws the buy prompt when user info changes; it is registered and removed together with
	 * loginListener.
	 */
	private UserInfoCallback accountListener = new UserInfoChangeListener(this);
	int pendingState;

	/**
	 * Non-null while the network dialog from showLoginDialog is up; that method only creates a
	 * dialog when this is null, and NetworkRetryCallback clears it on both outcomes.
	 */
	AlertDialog alertDialog = null;
	/**
	 * Shown by showExchangingDialog while a coupon exchange runs, and dismissed when the request
	 * returns or the screen is destroyed.
	 */
	protected LoadingDialog loginDialog;
	/**
	 * Pairs the exit-hint toast with the base back handling; MovieDetailPlayActivity.super is
	 * needed inside the anonymous Runnable to reach the superclass method rather than this class's
	 * override.
	 */
	private DoublePressHelper exitTimer = new DoublePressHelper(new ExitTimerTick(this),
			new Runnable() {

				@Override
				public void run() {
					MovieDetailPlayActivity.super.onBackPressed();
				}
			}, 1500);
	/**
	 * Created in initTicketWidget, which runs before bindListeners hands it to the playback
	 * controller.
	 */
	BuyTipWidget ticketWidget;
	/**
	 * Created in initIntentData even when the id is empty, so it is never null after onCreate;
	 * every loading step reads from it.
	 */
	PlayDataHelper movieData;
	/**
	 * Non-null only while a coupon request is in flight; requestExchangeTicket ignores taps until
	 * CouponResultListener clears it.
	 */
	private UseCouponRequest buyRequest = null;
	/**
	 * Holds the player's fullScreenEnabled flag from just before VR started; the 114 result
	 * restores it.
	 */
	boolean wasVrPlaying;
	Drawable drawableOn;
	Drawable drawableOff;

	/**
	 * Lookup order for the id and title: the "id" and "t" query parameters of a link; otherwise
	 * the "id" extra; otherwise every extra copied into a map and read as "movieid" and "title".
	 * If no id is found, the activity finishes and shows a toast.
	 */
	private void initIntentData() {
		Intent intent = getIntent();
		Uri data = intent.getData();
		if (data != null) {
			movieId = data.getQueryParameter("id");
			movieTitle = data.getQueryParameter("t");
		} else {
			movieId = intent.getStringExtra("id");
			if (TextUtils.isEmpty(movieId)) {
				Map<String, String> map = new HashMap<>();
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					for (String key : bundle.keySet()) {
						// Bundle.getString returns null for values that are not strings, so such
						// extras go into the map as null.
						String value = bundle.getString(key);
						LogUtils.d(TAG, key + ":" + value);
						map.put(key, value);
					}
					// Example: extras {movieid="42", title="X"} give movieId "42"; a bundle
					// without movieid finishes here and again at the empty check below.
					if (TextUtils.isEmpty(map.get("movieid"))) {
						finish();
					} else {
						movieId = map.get("movieid");
						movieTitle = map.get("title");
						LogUtils.d(TAG, movieId + "********************"
								+ movieTitle);
					}
				}

			}
		}
		// finish() only schedules the close and does not return, so this helper is still built and
		// onCreate goes on with the empty id.
		movieData = new PlayDataHelper(movieId);
		if (TextUtils.isEmpty(movieId)) {
			finish();
			Toast.makeText(getApplicationContext(), "视频数据错误",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The receiver is unregistered in onDestroy only when it is non-null.
	 */
	private void registerUserPresentReceiver() {
		userPresentFilter = new IntentFilter();
		userPresentFilter.addAction(Intent.ACTION_USER_PRESENT);
		userPresentReceiver = new UserPresentReceiver(this);
		registerReceiver(userPresentReceiver, userPresentFilter);

	}

	/**
	 * Called from each onRequestResult, so each play-data result calls connect again; the socket
	 * is closed and the error callback cleared in onDestroy.
	 */
	private void connectChat() {
		WebSocketManager.getInstance().connect("chat.videoapp.example/chat");
		WebSocketManager.getInstance().setErrorCallback(this);
	}

	/**
	 * Must run after initViews because it uses detailPage, playerWidget and ticketWidget. The
	 * controller is created here, before watchHistory, which takes it as an argument.
	 */
	private void bindListeners() {

		detailPage.setOnDanmakChangedListener(this);
		detailPage.setOnSendDanmakuListener(this);
		detailPage.setMovieVRListener(this);
		playerWidget.setOnControlViewChangeListener(this);
		playerWidget.setOnDanmakuListener(this);
		playerWidget.setOnReloadListener(this);
		playerWidget.setSimpleViewListener(new SimpleViewListener(this));
		playbackController = new MyMediaPlayerController(playerWidget, this);
		playbackController.setBuyTipView(ticketWidget);
		playbackController.setPlayerControllerListener(this);
		// A single instance is shared by the two control views and the detail page, so a change
		// made on any one of them is mirrored on all three.
		FavoriteChangedListener favoriteListener = new FavoriteChangedListener(
				this);
		playerWidget.fullControlView.setOnFavoriteChangedListener(favoriteListener);
		playerWidget.liveControlView.setOnFavoriteChangedListener(favoriteListener);
		detailPage.setOnFavoriteChangedListener(favoriteListener);

		// The initial favourite state comes from the local store; later changes go through
		// FavoriteChangedListener.
		boolean isFavorite = FavoriteStore.getInstance().isFavorite(movieId);
		playerWidget.fullControlView.setFavor(isFavorite);
		playerWidget.liveControlView.setFavor(isFavorite);

		playerWidget.setOnVRListener(new VrClickListener(this));
		playerWidget.setVolumeListener(new VolumeListener(this));
		detailPage.updateInputHint();
		watchHistory = new PlayRecordHelper(movieId, playbackController);
		UserManager.getInstance().addListener(loginListener);
		UserManager.getInstance().addUserInfoCallback(accountListener);
		commentWidget = new ShareWindow(this);
		commentWidget.setShareType(1);
		commentWidget.setStatParams(movieTitle, movieId);
		downloadHelper = new PopupListDialog(this);
		heartbeat = new NetworkStatusObserver(this);
		// Network changes arrive in update(), which reconnects the chat socket.
		NetworkObservable.getInstance().addObserver(this);
		heartbeat.startObserving();
		// The screen opens with the player not in full screen.
		playerWidget.exitFullScreen();
	}

	/**
	 * Result code 111 is handled in onActivityResult, which reloads on RESULT_OK. The Umeng event
	 * is still sent when the startActivityForResult override drops the start because there is no
	 * network.
	 */
	private void openPayPage() {
		Intent intent = new Intent(this, PayInfoActivity.class);
		PayParam param = new PayParam();
		param.vid = movieId;
		param.cover = movieData.getPicUrl();
		param.type = 1;
		intent.putExtra("extra_param", param);
		startActivityForResult(intent, 111);
		if (UserManager.getInstance().isLogin2()) {
			UmengClickUtils.onEvent("buyMovieClickWithLogin");
		} else {
			UmengClickUtils.onEvent("buyMovieClickWithoutLogin");
		}
	}

	/**
	 * The detail page starts its own request for movieId here, independent of the play-data
	 * request.
	 */
	private void initTabs() {
		tabGroup = (RadioGroup) findViewById(R.id.top_function);
		tabGroup.setOnCheckedChangeListener(this);
		detailChannel = (SegmentItemChannel) findViewById(R.id.top_detail);
		contentPager = (CustomViewPager) findViewById(R.id.content_pager);
		contentPager.setOnPageChangeListener(this);
		pageViews = new ArrayList<View>();
		detailPage = new MovieDetailWidget(this);
		detailPage.setRequestData(movieId);
		pageViews.add(detailPage);
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setCurrentItem(0);

	}

	/**
	 * Called after playback starts in onDataReady. It passes the title and cover to the watch
	 * history and sets the controller's start time from the saved watch time.
	 */
	private void refreshTitle() {
		String title = movieData.getTitle();
		watchHistory.setVideoInfo(title, movieData.getPicUrl());
		playbackController.setStartTime(watchHistory.readWatchTime());
		playerWidget.setTitle(title);
	}

	/**
	 * Fills the full-screen quality list and marks the current quality; DetailLoadCallback replays
	 * the movie at the chosen one.
	 */
	private void loadRecommendList() {
		playerWidget.fullControlView.setQualityList(movieData.getQualities(),
				movieData.getCurrentQuality(), new DetailLoadCallback(this));
	}

	/**
	 * Download picks take two paths: the full-screen episode list calls DownloadSelectListener
	 * directly, while the popup list goes through DownloadItemCallback, which first hides the
	 * popup.
	 */
	private void loadDownloadInfo() {
		movieManager = DownloadManager.getInstance();
		DownloadSelectListener listener = new DownloadSelectListener(this);
		// True when the download list is non-empty; false for a null or empty list.
		boolean hasSubtitle = (movieData.getDownloadList() != null && movieData
				.getDownloadList().size() > 0) ? true : false;
		// This check uses the DownloadManager of the download implementation package, not the one
		// held in movieManager.
		boolean isDownloading = com.torlato.download.impl.manager.DownloadManager.getInstance().isDownloading(
				movieId);
		playerWidget.liveControlView.setExtraButton(hasSubtitle, isDownloading, new DownloadToggleCallback(this));
		playerWidget.fullControlView.setEpisodeList(movieData.getDownloadList(), listener,
				isDownloading);
		PlayerAdapter adapter = new PlayerAdapter();
		adapter.setItems(movieData.getDownloadList());
		downloadHelper.setAdapter(adapter);
		adapter.setSelectionListener(new DownloadItemCallback(this, listener));
	}

	/**
	 * Without share data, the live view's seek flag and the full view's source button are both
	 * turned off; with share data both are turned on and the share listeners are attached.
	 */
	private void setupShareOptions() {
		if (movieData.getShareData() != null) {
			// The order of these labels must match ShareItemCallback.TARGETS, because the picked
			// position indexes that array.
			String[] shareItems = new String[] { "微信-好友", "微信-朋友圈", "腾讯-QQ",
					"新浪微博" };
			playerWidget.fullControlView.setSourceList(Arrays.asList(shareItems),
					new ShareItemCallback(this));
			playerWidget.liveControlView.setShareListener(new ShareClickListener(this));
			detailPage.setShareListener(new CommentShareListener(this));
			playerWidget.liveControlView.setSeekEnabled(true);
			playerWidget.fullControlView.setSourceButtonEnabled(true);
		} else {
			playerWidget.liveControlView.setSeekEnabled(false);
			playerWidget.fullControlView.setSourceButtonEnabled(false);
		}
	}

	/**
	 * Chooses the buy-prompt state and the player control mode from login, VIP, ticket count and
	 * the movie's sale flags. Example: a logged-in non-VIP user with 2 tickets on a VIP-on-demand
	 * movie gets tip state 1 and mode 1 at half price; with 0 tickets the same user gets state 0
	 * and mode 0 at full price. Combinations that match no branch, such as a VIP with a negative
	 * ticketNum, leave the prompt unchanged. It assumes getUserInfo is non-null whenever isLogin2
	 * is true.
	 */
	private void updateBuyState() {
		if (UserManager.getInstance().isLogin2()) {
			TorlatoUserInfo userInfo = UserManager.getInstance().getUserInfo();
			if (userInfo.isVip()) {
				if (userInfo.ticketNum > 0) {
					if (movieData.isViponDemand()) {
						ticketWidget.setTipState(1,
								movieData.getHalfPrice(), movieData.getVideoProp());
						playerWidget.setControlsVisible(movieData.isTaste(),
								0x1, movieData.getHalfPrice());
						LogUtils.d("STATE_USE_TICKET",
								"STATE_USE_TICKET  STATE_USE_TICKET");
					} else {
						playerWidget.setControlsVisible(movieData.isTaste(),
								0x0, movieData.getHalfPrice());
						playbackController.setTaste(movieData
								.isTaste());
					}
				} else if (userInfo.ticketNum == 0) {
					if (movieData.isViponDemand()) {
						playbackController.setTaste(movieData
								.isTaste());
						ticketWidget.setTipState(2,
								movieData.getHalfPrice(), movieData.getVideoProp());
						playerWidget.setControlsVisible(movieData.isTaste(),
								3,
								movieData.getHalfPrice());
						LogUtils.d("STATE_USE_TICKET",
								"STATE_USE_TICKET  STATE_USE_TICKET");
					} else {
						playerWidget.setControlsVisible(movieData.isTaste(),
								0x0, movieData.getHalfPrice());
						playbackController.setTaste(movieData
								.isTaste());
					}
				}
			} else {
				if (movieData.isViponDemand()) {
					if (userInfo.ticketNum > 0) {
						ticketWidget.setTipState(1,
								movieData.getHalfPrice(), movieData.getVideoProp());
						playerWidget.setControlsVisible(movieData.isTaste(),
								0x1, movieData.getHalfPrice());
						LogUtils.d("STATE_USE_TICKET",
								"STATE_USE_TICKET  STATE_USE_TICKET");
					} else {
						ticketWidget.setTipState(0,
								movieData.getPrice(), movieData.getVideoProp());
						playerWidget.setControlsVisible(movieData.isTaste(),
								0,
								movieData.getPrice());
						Log.e("mDataHelper", "登录状态 普通用户此影片VIP点播");
					}
				} else if (movieData.isOnlyonDemand()) {
					ticketWidget.setTipState(0,
							movieData.getPrice(), movieData.getVideoProp());
					playerWidget.setControlsVisible(movieData.isTaste(),
							4, movieData.getPrice());
					LogUtils.d("mDataHelper", (Object) "此影片仅点播");
				}
			}
		} else {
			// Logged out: the fessProp flag wins over only-on-demand, which wins over
			// VIP-on-demand.
			if (movieData.isFessProp()) {
				ticketWidget.setTipState(4,
						movieData.getPrice(), movieData.getVideoProp());
				playerWidget.setControlsVisible(movieData.isTaste(),
						2, movieData.getPrice());
			} else if (movieData.isOnlyonDemand()) {
				ticketWidget.setTipState(0,
						movieData.getPrice(), movieData.getVideoProp());
				playerWidget.setControlsVisible(movieData.isTaste(),
						4, movieData.getPrice());
				LogUtils.d("BuyTipWidget.STATE_NOT_LOGIN");
			} else if (movieData.isViponDemand()) {
				ticketWidget.setTipState(0,
						movieData.getPrice(), movieData.getVideoProp());
				playerWidget.setControlsVisible(movieData.isTaste(),
						0, movieData.getPrice());

				LogUtils.d("BuyTipWidget.STATE_NOT_LOGIN");
			}
		}

	}

	/**
	 * Hides the buy tips and stores a progress of 0 before the fetch. The fetch itself goes
	 * through showLoginDialog, whose callback calls requestPlayData.
	 */
	final void reloadData() {
		LogUtils.d("login", "重新加载");
		playbackController.hideBuyTips();
		watchHistory.saveProgress(0, playbackController.getDuration());
		showLoginDialog();
	}

	/**
	 * Asks for the movie's play data; the replies come back to this screen as its PlayDataCallback.
	 */
	protected void requestPlayData() {
		// The listener is set before the request so that no reply can arrive unhandled.
		movieData.setListener(this);
		movieData.request();
	}

	/**
	 * Taps while buyRequest is non-null do nothing, so only one exchange request runs at a time.
	 */
	public void requestExchangeTicket() {
		if (buyRequest == null) {
			LogUtils.d("STATE_USE_TICKET", buyRequest);
			buyRequest = new UseCouponRequest(movieId);
			buyRequest.setCallback(new CouponResultListener(this));
			buyRequest.executeSafely(new Object[0]);
			showExchangingDialog();
		}
	}

	/**
	 * Creates the dialog lazily and reuses it; the message is set on every call, even when the
	 * dialog is already showing.
	 */
	protected void showExchangingDialog() {
		if (loginDialog == null) {
			loginDialog = new LoadingDialog(this);
		}
		if (!loginDialog.isShowing()) {
			loginDialog.show();
		}
		loginDialog.setMessage("正在兑换电影...");
	}

	protected void hideExchangingDialog() {
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Only logged-out users are sent to login (request 113); onActivityResult then asks for fresh
	 * user info.
	 */
	@Override
	public void onRetry() {
		if (!UserManager.getInstance().isLogin2()) {
			UserManager.getInstance().loginForResult(this, 113);
		}

	}

	/**
	 * Full screen is switched off while VR runs; the 114 result puts back the saved flag and may
	 * resume from the VR position.
	 */
	@Override
	public void onVrClick() {
		wasVrPlaying = playerWidget.fullScreenEnabled;
		playerWidget.exitFullScreen();
		playerWidget.setFullScreenEnabled(false);
		UmengClickUtils.onEvent("VRClick");
		Intent intent = new Intent(this, VRPlayerActivity.class);
		intent.putExtra("id", movieId);
		intent.putExtra("current", playbackController.getCurrentPosition());
		intent.putExtra("mode", movieData.getRequestMessage());
		intent.putExtra("type", "1");
		startActivityForResult(intent, 114);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Guards against a page index that has no matching radio button.
		if (position < tabGroup.getChildCount()) {
			RadioButton radio = (RadioButton) tabGroup.getChildAt(position);
			radio.setChecked(true);
		}
	}

	/**
	 * Sets the static ChatMessages room and video type before later messages are built; a null
	 * requestExtra is passed as an empty string.
	 */
	@Override
	public void onRequestResult(int status, String swf_addr, String desc) {
		connectChat();
		detailPage.setMovieState(status);
		detailPage.syncDanmakuToggle();
		playerWidget.showFullControls();
		ChatMessages.videoType = "电影";
		ChatMessages.roomId = Integer.parseInt(movieId);
		playerWidget.setScreenMode(status, false);
		playerWidget
				.setLiveUnStartImg(movieData.requestExtra != null ? movieData.requestExtra
						: "");
		playerWidget.updateVisibilityByTag(detailPage.shareButton, swf_addr);
		LogUtils.d("onMovieState:" + status);
	}

	/**
	 * Does nothing when no window token is given.
	 */
	@Override
	public void hideKeyboard(IBinder view) {

		if (view != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(view,
					InputMethodManager.HIDE_NOT_ALWAYS);
			detailPage.hideInput();
		}
	}

	@Override
	public void onError(String msgId) {
	}

	/**
	 * Incoming chat messages are shown as danmaku on the player.
	 */
	@Override
	public void onMessages(List<ReceiveMassageModel> messages) {
		playerWidget.addDanmakuList(messages);
	}

	/**
	 * Returns true only for a focused EditText touched outside its box widened by 300 px to the
	 * right. Example: an EditText at x=100, width 200 gives right=600, so a touch at x=550 counts
	 * as inside and the keyboard stays open. A null view or any other view type returns false.
	 */
	@Override
	public boolean isTouchOutsideEditText(View view, MotionEvent event) {

		if (view != null && view instanceof EditText) {

			int[] location = { 0, 0 };
			view.getLocationInWindow(location);

			int x = location[0];
			int y = location[1];
			int bottom = y + view.getHeight();
			int right = x + view.getWidth() + 300;
			if (event.getX() > x && event.getX() < right && event.getY() > y
					&& event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int playState) {

	}

	public void reportEvent(String tag) {
		LogUtils.logInfo(new Object[] { "UMeng_tag", tag, movieData.getTitle() });
		UmengClickUtils.onEvent(tag, "movie_title", movieData.getTitle());
	}

	/**
	 * Shows or hides the danmaku layer, enables the detail page's danmaku button to match, and
	 * sets both danmaku checkboxes to the same value.
	 */
	@Override
	public void setTranslucentStatus(boolean translucentStatus) {
		LogUtils.d(TAG, translucentStatus);
		if (translucentStatus) {
			playerWidget.showDanmaku();
			detailPage.danmakuButton.setEnabled(true);
		} else {
			playerWidget.hideDanmaku();
			detailPage.danmakuButton.setEnabled(false);
		}
		detailPage.danmakuToggle.setChecked(translucentStatus);
		playerWidget.fullControlView.danmuCheckBox.setChecked(translucentStatus);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * A non-zero muteUntil that is not yet past blocks sending. Logged-in users send a pub message
	 * stamped with the current play position and see their own text at once; logged-out users are
	 * sent to login instead.
	 */
	@Override
	public void onSendDanmaku(String intputText) {
		if (ChatMessages.muteUntil != 0
				&& ChatMessages.muteUntil >= TimeUtils.now()) {
			LogUtils.d("webSocket",
					(Object) ("您已被禁言，无法发布弹幕:"
							+ TimeUtils.formatTime(ChatMessages.muteUntil,
									TimeUtils.DATE_TIME_FORMAT)));

			ToastUtils.show(XKApplication.getAppContext(), "您已被禁言，无法发布弹幕");
		} else if (UserManager.getInstance().isLogin2()) {
			WebSocketManager.getInstance().sendMessage(
					ChatMessages.buildPubMessage(intputText,
							playbackController.getCurrentPosition()));
			playerWidget.addDanmaku(intputText);
		} else {
			UserManager.getInstance().login(this);
		}

	}

	/**
	 * Runs on ACTION_DOWN only. v is non-null whenever isTouchOutsideEditText returns true, and
	 * the event is always passed on afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, event)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void finishPlayer(View view) {
		playerWidget.handleBackPress();
	}

	/**
	 * initTabs runs first so detailPage exists, and initTicketWidget runs after playerWidget is
	 * found because it sets that widget's pendingRunnable.
	 */
	protected void initViews() {
		initTabs();
		playerWidget = (TwoPlayerControlViewWidget) findViewById(R.id.top_player);
		playerWidget.state = 10;
		onlineChannel = (SegmentItemChannel) findViewById(R.id.top_online);
		drawableOn = getResources().getDrawable(2130838042);
		drawableOff = getResources().getDrawable(2130838041);
		initTicketWidget();

	}

	private void initTicketWidget() {
		ticketWidget = new BuyTipWidget(this);
		ticketWidget.setMyClickListener(this);
		playerWidget.pendingRunnable = new PendingRunnable(this);

	}

	@Override
	public void showPlayback() {
		detailPage.hideInput();

	}

	@Override
	public void hidePlayback() {
		detailPage.hideInput();

	}

	/**
	 * Shows the network dialog; its callback starts the play-data request. A second call while the
	 * dialog is open does nothing.
	 */
	protected void showLoginDialog() {
		if (alertDialog == null) {
			alertDialog = NetworkDialogs.showNetworkDialog(this,
					new NetworkRetryCallback(this));
		}
	}

	/**
	 * An IllegalArgumentException from play cleans the helper, finishes the screen and returns, so
	 * the follow-up steps never run with bad data. Otherwise title, qualities, downloads, sharing
	 * and buy state are filled in that order.
	 */
	@Override
	public void onDataReady() {
		try {
			playerWidget.stopPlayback();
			movieData.play(playbackController,
					movieData.getCurrentQuality());
			LogUtils.d("login", "isTaste:" + movieData.isTaste());
		} catch (IllegalArgumentException e) {
			Toast.makeText(getApplicationContext(), "数据错误",
					Toast.LENGTH_SHORT).show();
			movieData.clean();
			finish();
			return;
		}

		refreshTitle();
		loadRecommendList();
		loadDownloadInfo();
		setupShareOptions();
		updateBuyState();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 111 is the pay screen, 112 the member centre, 113 login and 114 the VR player.
		switch (requestCode) {
		case 111:
			if (resultCode == RESULT_OK) {
				reloadData();
				needRefresh = true;
			}
			break;
		case 112:
			// Reloads only for a logged-in user with user info whose viptype is 1.
			if (UserManager.getInstance().isLogin2()) {
				if (UserManager.getInstance().getUserInfo() != null) {
					int vipType = UserManager.getInstance().getUserInfo().viptype;
					if (vipType == 1) {
						reloadData();
						needRefresh = true;
					}
				}
			}
			break;
		case 113:
			// Only asks for user info; buy-state updates come through accountListener.
			if (UserManager.getInstance().isLogin2()) {
				LogUtils.d("login", "登录成功");
				UserManager.getInstance().requestUserInfo2();
			}
			break;
		case 114:
			// Runs only if the controller exists, so a result arriving before bindListeners is
			// ignored.
			if (playbackController != null) {
				if (playerWidget != null) {
					playerWidget.exitFullScreen();
					playerWidget.setFullScreenEnabled(wasVrPlaying);
				}

				try {
					// A null data intent throws here and is caught, leaving playPosition at -1,
					// which neither branch below handles.
					playPosition = data.getIntExtra("pos", -1);
				} catch (Exception e) {
					e.printStackTrace();
					playPosition = -1;
				}
				// -2 asks for a restart, a non-negative value is the position to resume from
				if (playPosition == -2) {
					playbackController.doComplete();
				} else if (playPosition >= 0) {
					// Saves the VR position and then reloads through the network dialog, so the
					// start time read back in refreshTitle comes from it.
					watchHistory.saveProgress(playPosition, playbackController.getDuration());
					showLoginDialog();
				}
			}

			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the detail tab selects pager item 1.
		switch (checkedId) {
		case R.id.top_detail:
			contentPager.setCurrentItem(0);
			UmengClickUtils.onEvent("movie_detail_tag");
			break;
		case R.id.top_online:
			contentPager.setCurrentItem(1);
			UmengClickUtils.onEvent("movie_online_tag");
			break;
		default:
			contentPager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * Order matters: the id is read before the views that request data with it, and the views are
	 * built before bindListeners wires them. The keep-screen-on flag holds for as long as this
	 * window is visible.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(2130903098);
		fragmentManager = getFragmentManager();
		initData();
		restoreStatusBar();
		initIntentData();
		registerUserPresentReceiver();
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// Teardown order: observers and the chat socket first, then the player widget, user
		// listeners and receiver, and finally the controller and dialog.
		heartbeat.stopObserving();
		// Hands the controller the danmaku JSON built from the detail page's sent count before it
		// is stopped.
		playbackController.setSourceUrl(movieData
				.buildDanmakuJson(detailPage.sentCount));
		WebSocketManager.getInstance().disconnect();
		WebSocketManager.getInstance().clearErrorCallback();
		NetworkObservable.getInstance().deleteObserver(this);
		if (playerWidget != null) {
			playerWidget.release();
		}
		UserManager.getInstance().removeListener(loginListener);
		UserManager.getInstance().removeUserInfoCallback(accountListener);

		if (userPresentReceiver != null) {
			unregisterReceiver(userPresentReceiver);
		}
		try {
			// An IllegalStateException from stop is ignored so that release still runs.
			playbackController.stop();
		} catch (IllegalStateException e) {}
		playbackController.release();
		hideExchangingDialog();
		super.onDestroy();
	}

	/**
	 * Back is consumed when the player handles it, when the pager is on item 1, or when item 0 has
	 * an open input to hide; the checks run in that order. Menu is always swallowed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (playerWidget.onKeyDown(keyCode, event)
					|| contentPager.getCurrentItem() == 1
					|| (contentPager.getCurrentItem() == 0 && detailPage.hideInput())) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Read before the controller pauses, since isPlaying would be false afterwards.
		wasPlaying = playbackController.isPlaying();
		super.onPause();
		playPosition = -1;
		try {
			// An UnsatisfiedLinkError thrown while writing is swallowed so the rest of the pause
			// steps still run.
			watchHistory.writeProgress(getPlayPosition());
		} catch (UnsatisfiedLinkError e) {
		}

		// Cancels any pending play-data request.
		movieData.cancel();
		playerWidget.onActivityPause();
		heartbeat.onPause();
		playbackController.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		playerWidget.requestLayout();
		playerWidget.onActivityResume();
		LogUtils.d("share", " MovieDetailPlay.  onResume()");
		heartbeat.onResume();
		playbackController.onResume(wasPlaying);
		// Consumes the flag set by login, pay or VIP results.
		if (needRefresh) {
			reloadData();
			needRefresh = false;
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Full screen is allowed only between onStart and onStop.
		playerWidget.setFullScreenEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		playerWidget.setFullScreenEnabled(false);

	}

	@Override
	public void onReloadClick() {
		showLoginDialog();
	}

	@Override
	public void onPlayerError() {
		// Saves the current position when the player reports an error.
		watchHistory.writeProgress(getPlayPosition());
	}

	/**
	 * Resets both control views, switches the share-dependent buttons to match the new data and
	 * sets both titles.
	 */
	@Override
	public void onDataRefreshed() {
		playerWidget.exitFullScreen();
		playerWidget.liveControlView.resetPlayCheck();
		playerWidget.fullControlView.resetState();
		boolean hasShare = (movieData.getShareData() != null);
		playerWidget.liveControlView.setSeekEnabled(hasShare);
		playerWidget.fullControlView.setSourceButtonEnabled(hasShare);
		playerWidget.fullControlView.setTitle(movieData.getTitle());
		playerWidget.liveControlView.setTitle(movieData.getTitle());
	}

	/**
	 * The value comes from the detail page's getmTotalTime.
	 */
	public int getPlayPosition() {
		return detailPage.getmTotalTime();
	}

	/**
	 * Activity's two-argument startActivityForResult calls this overload, so every screen this
	 * class starts for a result is blocked offline with a toast, and no result comes back.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		boolean connected = NetworkUtils.isNetworkAvailable(getApplicationContext());
		if (connected) {
			super.startActivityForResult(intent, requestCode, options);
		} else {
			Toast.makeText(getApplicationContext(), "请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Request 112: the result reloads only when the user is then VIP type 1.
	 */
	@Override
	public void onBuyEpisode() {
		startActivityForResult(new Intent(this, MemberCenterActivity.class),
				112);
		if (UserManager.getInstance().isLogin2()) {
			UmengClickUtils.onEvent("buyVipClickWithLogin",
					"movieName", movieTitle);
		} else {
			UmengClickUtils.onEvent("buyVipClickWithoutLogin",
					"movieName", movieTitle);
		}
	}

	@Override
	public void onBuyPackage() {
		openPayPage();
	}

	/**
	 * Any status other than DISCONNECTED reconnects the chat socket; other observable data is
	 * ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if ((data != null)
				&& (data instanceof NetworkObservable.NetConnectStatus)) {
			LogUtils.d("update net:" + data);

			if (data != NetworkObservable.NetConnectStatus.DISCONNECTED) {
				WebSocketManager.getInstance().reconnect();
			}
		}
	}

	@Override
	public void onBuySingle() {
		openPayPage();
	}

	@Override
	public void onLogin() {
		openPayPage();
	}

	@Override
	public void onWatch() {
		requestExchangeTicket();
	}

	/** Shows the share window with the movie's share data. */
	void showShare() {
		VideoBean.ShareBean share = movieData.getShareData();
		if (share != null) {
			commentWidget.setShareParam(ShareWindow.createShareParam(share.title, share.url, share.content, share.image));
			// Does nothing when there is no share data.
			commentWidget.show3();
		}
	}

	/** A changed user (login, VIP, tickets) changes what the buy prompt offers. */
	static class UserInfoChangeListener implements UserInfoCallback {
		private final MovieDetailPlayActivity activity;

		UserInfoChangeListener(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onUserInfoUpdated(TorlatoUserInfo userInfo) {
			// Skips the update until play data has loaded, because updateBuyState reads
			// movieData's flags and prices.
			if (activity.movieData.hasData()) {
				activity.updateBuyState();
			}
		}
	}

	/** The first back press only tells how to leave. */
	static class ExitTimerTick implements Runnable {
		private final MovieDetailPlayActivity activity;

		ExitTimerTick(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			Toast.makeText(activity.getApplicationContext(), R.string.play_exit_global, Toast.LENGTH_SHORT).show();
		}
	}

	/** After the screen is unlocked the player's surface is shown again. */
	static class UserPresentReceiver extends BroadcastReceiver {
		private final MovieDetailPlayActivity activity;

		UserPresentReceiver(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Resumes the controller with the state saved in onPause.
			if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				activity.playbackController.onResume(activity.wasPlaying);
			}
		}
	}

	/** Gives the player views this screen; closing the player closes the screen. */
	static class SimpleViewListener extends ActivityProvider {
		private final MovieDetailPlayActivity activity;

		SimpleViewListener(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public Activity getActivity() {
			return activity;
		}

		@Override
		public void release() {
			// Closing the player finishes the whole screen.
			activity.finish();
		}
	}

	/** A favourite set or cleared on one view is stored and shown on the others. */
	static class FavoriteChangedListener implements ViewActionListener {
		private final MovieDetailPlayActivity activity;

		FavoriteChangedListener(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		private void showFavor(boolean isFavor) {
			activity.playerWidget.fullControlView.setFavor(isFavor);
			activity.playerWidget.liveControlView.setFavor(isFavor);
			activity.detailPage.setFavor(isFavor);
		}

		@Override
		public void onViewClick(View view) {
			// Adding goes through movieData with the detail bean, while removing goes straight to
			// the store by id.
			activity.movieData.addFavor(activity.detailPage.movieDetail);
			showFavor(true);
		}

		@Override
		public void onViewDismiss(View view) {
			FavoriteStore.getInstance().removeFavorite(activity.movieId);
			showFavor(false);
		}
	}

	/**
	 * Forwards the player's VR button to onVrClick.
	 */
	static class VrClickListener implements ActionCallback {
		private final MovieDetailPlayActivity activity;

		VrClickListener(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTriggered() {
			activity.onVrClick();
		}
	}

	/** The mute button shows whether the sound is off. */
	static class VolumeListener implements ViewStateListener {
		private final MovieDetailPlayActivity activity;

		VolumeListener(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onViewChanged(Boolean isVisible, View view) {
			// The view is selected when isVisible is true.
			view.setSelected(isVisible);
		}
	}

	/** A quality picked in the player plays the movie in that quality. */
	static class DetailLoadCallback implements ItemSelectionListener {
		private final MovieDetailPlayActivity activity;

		DetailLoadCallback(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(String text, int position) {
			// Playback is stopped before switching, the same step onDataReady takes first.
			activity.playerWidget.stopPlayback();
			activity.movieData.play(activity.playbackController, text);
		}
	}

	/** A quality picked for download starts the download. */
	static class DownloadSelectListener implements StringItemSelectListener {
		private final MovieDetailPlayActivity activity;

		DownloadSelectListener(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(String text, int position) {
			MovieDetailBean detail = activity.detailPage.movieDetail;
			// The score is null when the detail page has not loaded its bean yet; the last
			// argument tells the helper whether the device is on a mobile network.
			activity.movieData.download(text, activity.movieData.getPicUrl(), detail != null ? detail.score : null,
					NetworkUtils.isMobile(activity.getApplicationContext()));
		}
	}

	/** The download button opens the list of qualities to download. */
	static class DownloadToggleCallback implements View.OnClickListener {
		private final MovieDetailPlayActivity activity;

		DownloadToggleCallback(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.downloadHelper.show();
		}
	}

	/** Closes the download list and hands the pick on. */
	static class DownloadItemCallback implements StringItemSelectListener {
		private final MovieDetailPlayActivity activity;
		private final StringItemSelectListener listener;

		DownloadItemCallback(MovieDetailPlayActivity activity, StringItemSelectListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public void onItemSelected(String text, int position) {
			// Hides the popup before forwarding the pick to the wrapped listener.
			activity.downloadHelper.hide();
			listener.onItemSelected(text, position);
		}
	}

	/** Shares to the target picked in the full-screen player, in the order of its items. */
	static class ShareItemCallback implements StringItemSelectListener {
		private static final ShareSdk.API_NAME[] TARGETS = { ShareSdk.API_NAME.WXSession,
				ShareSdk.API_NAME.WXTimeLine, ShareSdk.API_NAME.QQ, ShareSdk.API_NAME.Weibo };
		private final MovieDetailPlayActivity activity;

		ShareItemCallback(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(String text, int position) {
			VideoBean.ShareBean share = activity.movieData.getShareData();
			// A position outside 0 to 3 would throw ArrayIndexOutOfBoundsException; sharing goes
			// on only if share data exists and the API reports support.
			BaseShareAPI api = ShareSdk.getShareAPI(TARGETS[position], activity);
			if (share != null && api.isSurpport()) {
				activity.commentWidget.setShareParam(ShareWindow.createShareParam(share.title, share.url, share.content, share.image));
				activity.commentWidget.share(api);
			}
		}
	}

	/**
	 * Forwards the live view's share button to showShare.
	 */
	static class ShareClickListener implements ShareListener2 {
		private final MovieDetailPlayActivity activity;

		ShareClickListener(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onShare() {
			activity.showShare();
		}
	}

	/**
	 * Forwards the detail page's share button to showShare.
	 */
	static class CommentShareListener implements com.torlato.widget.ShareListener {
		private final MovieDetailPlayActivity activity;

		CommentShareListener(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onShare() {
			activity.showShare();
		}
	}

	/** A used ticket reloads the movie, now bought; a refused one leaves it as it was. */
	static class CouponResultListener implements ResponseCallback {
		private final MovieDetailPlayActivity activity;

		CouponResultListener(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void OnRequestReturn(BaseHttpRequest request, Object result) {
			// Cleared first so a new exchange can start; only a result equal to Boolean.TRUE
			// reloads.
			activity.buyRequest = null;
			activity.hideExchangingDialog();
			if (Boolean.TRUE.equals(result)) {
				activity.reloadData();
			}
		}
	}

	/** The link in the player's buy hint brings up the buy prompt. */
	static class PendingRunnable implements Runnable {
		private final MovieDetailPlayActivity activity;

		PendingRunnable(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Shows the buy prompt through the controller.
			activity.playbackController.showBuyTips();
		}
	}

	/** Playing may go on over this network: the play data is asked for. */
	static class NetworkRetryCallback implements DialogCallback {
		private final MovieDetailPlayActivity activity;

		NetworkRetryCallback(MovieDetailPlayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(boolean proceed) {
			// Clears the dialog reference and requests play data whatever the value of proceed.
			activity.alertDialog = null;
			activity.requestPlayData();
		}

		@Override
		public void onDismiss(boolean dismiss) {
			activity.alertDialog = null;
		}
	}
}
