package com.torlato.movie.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlato.chat.ChatMessages;
import com.torlato.chat.WebSocketManager;
import com.torlato.fragments.LiveDetailFragment;
import com.torlato.fragments.LiveDetailListener;
import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.movie.BaseActivity;
import com.torlato.play.FavoriteChangeListener;
import com.torlato.play.LiveDetailPlayer;
import com.torlato.play.LivePlayInfo;
import com.torlato.play.LiveTwoPlayerControlViewWidget;
import com.torlato.play.NetworkStatusObserver3;
import com.torlato.play.PlayStatusListener;
import com.torlato.utils.DialogCallback;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.NetworkDialogs;
import com.torlato.utils.UmengClickUtils;
import com.torlato.widget.ActivityProvider;

/**
 * Plays one live show, given by the extra "liveId": LiveDetailFragment below the player asks for its
 * details, then its stream plays in the player widget; a camera picked there switches the stream.
 */
public class LiveDetailPlayerActivity extends BaseActivity implements LiveDetailListener, FavoriteChangeListener, PlayStatusListener {
    private String liveId;
    public LivePlayInfo playInfo;
    public LiveDetailPlayer player;
    public LiveTwoPlayerControlViewWidget playController;
    /** The mobile-network warning while it is open. */
    public AlertDialog networkDialog;
    private NetworkStatusObserver3 networkObserver;
    public LiveDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveId = getIntent().getStringExtra("liveId");
        playController = new LiveTwoPlayerControlViewWidget(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(playController, LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.getScreenWidth(this) * 9 / 16);
        FrameLayout detailContainer = new FrameLayout(this);
        detailContainer.setId(View.generateViewId());
        root.addView(detailContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        playController.setSimpleViewListener(new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return LiveDetailPlayerActivity.this;
            }

            @Override
            public void release() {
                finish();
            }
        });
        player = new LiveDetailPlayer(playController, this);
        playInfo = new LivePlayInfo(liveId);
        playInfo.setListener(this);
        networkObserver = new NetworkStatusObserver3(this);
        networkObserver.register();
        playController.exitFullScreen();
        detailFragment = new LiveDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("mMovieId", liveId);
        detailFragment.setArguments(arguments);
        detailFragment.setPlayerController(this);
        detailFragment.setActionListener(playController::enterFullScreen);
        getSupportFragmentManager().beginTransaction().add(detailContainer.getId(), detailFragment).commit();
    }

    /**
     * Asks for the stream once the network allows it; on mobile data the user is asked first.
     */
    public void startPlay() {
        if (networkDialog == null) {
            networkDialog = NetworkDialogs.showNetworkDialog(this, new DialogCallback() {
                @Override
                public void onResult(boolean proceed) {
                    networkDialog = null;
                    playInfo.loadVideo();
                }

                @Override
                public void onDismiss(boolean dismiss) {
                    networkDialog = null;
                }
            });
        }
    }

    public void sendStatEvent(String event) {
        UmengClickUtils.onEvent(event);
    }

    /**
     * The show's details, loaded by the fragment: the show's chat room is joined (its online counts
     * come over it) and the stream is asked for with them.
     */
    @Override
    public void onDetailLoaded(LiveDetailPlayerModel.LiveDetailList detail) {
        ChatMessages.setVideoType(1);
        ChatMessages.setRoomId(Integer.parseInt(liveId));
        WebSocketManager.getInstance().connect("chat.videoapp.example/chat");
        playInfo.setDetail(detail);
        playController.setTitle(detail.getTitle());
        startPlay();
    }

    /** A camera was picked: its stream is asked for in place of the current one. */
    @Override
    public void onPlayUrlChanged(String url, String cameraUrl) {
        playInfo.setStreamUrl(url);
        playInfo.loadVideo();
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onDanmuToggled(boolean enabled) {
        if (enabled) {
            playController.showDanmaku();
        } else {
            playController.hideDanmaku();
        }
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    /** The book button of an unbooked show was tapped. */
    @Override
    public void onFavorAdded(View v) {
        playInfo.subscribe();
        detailFragment.setBookChecked(true);
    }

    /** The book button of a booked show was tapped. */
    @Override
    public void onFavorRemoved(View v) {
        playInfo.unsubscribe();
        detailFragment.setBookChecked(false);
    }

    @Override
    public void onPlayResult(int liveState, String source, String platform) {
        playController.sourceType = liveState;
        playController.setScreenMode(liveState, false);
    }

    @Override
    public void onStatusChanged(int liveState) {
        playInfo.changeQuality(player, playInfo.getQuality());
    }

    @Override
    public void onFailure(int liveState) {
        player.showError(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkObserver.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        networkObserver.onPause();
        player.initMediaPlayer();
        playController.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        networkObserver.unregister();
        playInfo.cancelRequest();
        WebSocketManager.getInstance().disconnect();
        playController.release();
        try {
            player.stop();
        } catch (IllegalStateException e) {
        }
        player.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && playController.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
