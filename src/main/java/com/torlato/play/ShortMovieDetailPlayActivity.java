package com.torlato.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torlato.movie.BaseActivity;
import com.torlato.utils.DialogCallback;
import com.torlato.utils.NetworkDialogs;
import com.torlato.utils.UmengClickUtils;
import com.torlato.widget.ActivityProvider;

/**
 * Plays one short video (a trailer or clip), given by the extra "id" (its title by "t"): its play
 * data is asked for, then it plays in the player widget that fills the screen.
 */
public class ShortMovieDetailPlayActivity extends BaseActivity implements VideoRequestCallback {
    private String videoId;
    public VideoRequest videoRequest;
    public MoviePlayerController playerController;
    public TwoPlayerControlViewWidget playControl;
    /** The mobile-network warning while it is open. */
    public AlertDialog networkDialog;
    private NetworkStatusObserver2 networkObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra("id");
        playControl = new TwoPlayerControlViewWidget(this);
        setContentView(playControl);
        playControl.setSimpleViewListener(new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return ShortMovieDetailPlayActivity.this;
            }

            @Override
            public void release() {
                finish();
            }
        });
        playControl.setTitle(getIntent().getStringExtra("t"));
        playerController = new MoviePlayerController(playControl, this);
        videoRequest = new VideoRequest(videoId);
        videoRequest.setCallback(this);
        networkObserver = new NetworkStatusObserver2(this);
        networkObserver.register();
        playControl.exitFullScreen();
    }

    /**
     * Asks for the play data once the network allows it; on mobile data the user is asked first.
     */
    public void startPlay() {
        if (networkDialog == null) {
            networkDialog = NetworkDialogs.showNetworkDialog(this, new DialogCallback() {
                @Override
                public void onResult(boolean proceed) {
                    networkDialog = null;
                    videoRequest.load();
                }

                @Override
                public void onDismiss(boolean dismiss) {
                    networkDialog = null;
                }
            });
        }
    }

    public void reportStat(String event) {
        UmengClickUtils.onEvent(event, "movie_title", videoRequest.getTitle());
    }

    @Override
    public void onErrorResult(int status, String url, String returnUrl) {
        playControl.setScreenMode(status, false);
    }

    @Override
    public void onVideoReady() {
        playControl.setTitle(videoRequest.getTitle());
        videoRequest.changeQuality(playerController, videoRequest.getQuality());
    }

    @Override
    public void onDataFailed() {
        playerController.showError(null);
    }

    @Override
    public void onNoData() {
        playerController.showError(null);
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
        playerController.initMediaPlayer();
        playControl.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        networkObserver.unregister();
        videoRequest.cancelRequest();
        playControl.release();
        try {
            playerController.stop();
        } catch (IllegalStateException e) {
        }
        playerController.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && playControl.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
