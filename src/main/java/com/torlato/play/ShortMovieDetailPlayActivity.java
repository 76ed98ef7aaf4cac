package com.torlato.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torlato.manager.UserManager;
import com.torlato.model.PayParam;
import com.torlato.model.VideoBean;
import com.torlato.movie.BaseActivity;
import com.torlato.movie.MemberCenterActivity;
import com.torlato.movie.PayInfoActivity;
import com.torlato.movie.storage.FavoriteStore;
import com.torlato.utils.DialogCallback;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.NetworkDialogs;
import com.torlato.utils.UmengClickUtils;
import com.torlato.widget.ActivityProvider;
import com.torlato.widget.BuyTipListener;
import com.torlato.widget.BuyTipWidget;
import com.torlato.widget.ShareWindow;
import com.torlato.widget.ShortMovieDetailWidget;

/**
 * Plays one short video (a trailer or clip), given by the extra "id" (its title by "t"): its play
 * data is asked for, then it plays in the player widget; below it ShortMovieDetailWidget shows its
 * detail and comments.
 */
public class ShortMovieDetailPlayActivity extends BaseActivity implements VideoRequestCallback, BuyTipListener {
    private String videoId;
    public VideoRequest videoRequest;
    public ShortMediaPlayerController playerController;
    /** The buy tip that the player shows at the end of a priced video's trial. */
    public BuyTipWidget buyTip;
    public TwoPlayerControlViewWidget playControl;
    public ShortMovieDetailWidget detailWidget;
    /** The mobile-network warning while it is open. */
    public AlertDialog networkDialog;
    private NetworkStatusObserver2 networkObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoId = getIntent().getStringExtra("id");
        playControl = new TwoPlayerControlViewWidget(this);
        detailWidget = new ShortMovieDetailWidget(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(playControl, LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.getScreenWidth(this) * 9 / 16);
        root.addView(detailWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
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
        playerController = new ShortMediaPlayerController(playControl, this);
        playerController.setBuyTipView(buyTip = new BuyTipWidget(this));
        buyTip.setMyClickListener(this);
        videoRequest = new VideoRequest(videoId);
        videoRequest.setCallback(this);
        networkObserver = new NetworkStatusObserver2(this);
        networkObserver.register();
        playControl.exitFullScreen();
        detailWidget.setShareListener(this::showShare);
        detailWidget.setOnFavoriteChangedListener(new ShortMovieDetailWidget.OnFavoriteChangedListener() {
            @Override
            public void onAddFavor(View view) {
                videoRequest.addToFavorites(detailWidget.mDetailBean);
            }

            @Override
            public void onRemoveFavor(View view) {
                FavoriteStore.getInstance().removeFavorite(videoId);
            }
        });
        detailWidget.setRequestData(videoId);
    }

    /** Shows the share window with the video's share data, once it has come. */
    void showShare() {
        VideoBean.ShareBean share = videoRequest.getShare();
        if (share != null) {
            ShareWindow window = new ShareWindow(this);
            window.setShareParam(ShareWindow.createShareParam(share.title, share.url, share.content, share.image));
            window.show3();
        }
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

    /** The buy tip's actions, as the film screen's: sign-in, the member centre, the order page (the ticket is the film's only). */
    @Override
    public void onRetry() {
        if (!UserManager.getInstance().isLogin2()) {
            UserManager.getInstance().loginForResult(this, 113);
        }
    }

    @Override
    public void onBuyEpisode() {
        startActivityForResult(new Intent(this, MemberCenterActivity.class), 112);
    }

    @Override
    public void onBuySingle() {
        PayParam param = new PayParam();
        param.vid = videoId;
        param.cover = videoRequest.getCoverUrl();
        param.type = 1;
        startActivityForResult(new Intent(this, PayInfoActivity.class).putExtra("extra_param", param), 111);
    }

    @Override
    public void onBuyPackage() {
        onBuySingle();
    }

    @Override
    public void onLogin() {
        onBuySingle();
    }

    @Override
    public void onWatch() {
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
        if (videoRequest.isPayPerView()) {
            buyTip.setTipState(0, videoRequest.getPrice(), videoRequest.drmInfo.content.prop);
        }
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
        playerController.onPause();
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
        if (keyCode == KeyEvent.KEYCODE_BACK && (detailWidget.hideInput() || playControl.onKeyDown(keyCode, event))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
