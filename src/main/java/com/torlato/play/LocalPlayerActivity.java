package com.torlato.play;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.qplayer.view.QihooSurfaceView;
import com.torlato.movie.BaseActivity;
import com.torlato.widget.ActivityProvider;

/**
 * Plays a downloaded video from the file URI it is given (the extra "id" names the video, KEY_TITLE
 * its title) with the full-screen controls; the watch position is kept in the play record.
 */
public class LocalPlayerActivity extends BaseActivity implements PlayerCallback {
    public static final String KEY_TITLE = "com.torlato.play.LocalPlayerActivity.KEY_TITLE";
    String videoId;
    String videoName;
    private LocalPlayerController playerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra("id");
        videoName = getIntent().getStringExtra(KEY_TITLE);
        FrameLayout root = new FrameLayout(this);
        QihooSurfaceView surfaceView = new QihooSurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        PlayerFullControlView controlView = new PlayerFullControlView(this);
        root.addView(controlView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);
        controlView.setPlayViewCallbackReceiver(this);
        controlView.setSimpleViewListener(new ActivityProvider() {
            @Override
            public Activity getActivity() {
                return LocalPlayerActivity.this;
            }

            @Override
            public void release() {
                finish();
            }
        });
        controlView.setTitle(videoName);
        playerController = new LocalPlayerController(this, controlView, surfaceView);
        playerController.initMediaPlayer();
        playerController.playPath(getIntent().getData().toString());
    }

    @Override
    public void setTranslucentStatus(boolean on) {
    }

    @Override
    public void finishPlayer(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerController.applyConfig();
        try {
            playerController.onStopped();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    protected void onDestroy() {
        try {
            playerController.stop();
        } catch (IllegalStateException e) {
        }
        playerController.release();
        super.onDestroy();
    }
}
