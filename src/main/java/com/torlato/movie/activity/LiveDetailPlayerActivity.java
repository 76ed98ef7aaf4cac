package com.torlato.movie.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.LivePlayRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.movie.BaseActivity;
import com.torlato.play.LiveDetailPlayer;
import com.torlato.play.LivePlayInfo;
import com.torlato.play.LiveTwoPlayerControlViewWidget;
import com.torlato.play.NetworkStatusObserver3;
import com.torlato.play.PlayStatusListener;
import com.torlato.utils.DialogCallback;
import com.torlato.utils.NetworkDialogs;
import com.torlato.utils.UmengClickUtils;
import com.torlato.widget.ActivityProvider;

/**
 * Plays one live show, given by the extra "liveId": its details are asked for first, then its
 * stream, which plays in the player widget that fills the screen.
 */
public class LiveDetailPlayerActivity extends BaseActivity implements ResponseCallback, PlayStatusListener {
    private String liveId;
    public LivePlayInfo playInfo;
    public LiveDetailPlayer player;
    public LiveTwoPlayerControlViewWidget playController;
    /** The mobile-network warning while it is open. */
    public AlertDialog networkDialog;
    private NetworkStatusObserver3 networkObserver;
    private LivePlayRequest detailRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveId = getIntent().getStringExtra("liveId");
        playController = new LiveTwoPlayerControlViewWidget(this);
        setContentView(playController);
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
        detailRequest = new LivePlayRequest(liveId);
        detailRequest.setCallback(this);
        detailRequest.executeSafely();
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

    /** The show's details: the stream is asked for with them. */
    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object result) {
        detailRequest = null;
        LiveDetailPlayerModel.LiveDetailList detail = ((LivePlayRequest) request).liveDetailList;
        if (detail != null) {
            playInfo.setDetail(detail);
            playController.setTitle(detail.getTitle());
            startPlay();
        }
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
        if (detailRequest != null) {
            detailRequest.cancel(true);
        }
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
