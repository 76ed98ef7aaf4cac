/*
 * Shows the details of one live broadcast beside a player that belongs to the host activity. The
 * host must implement LiveDetailListener and receives loaded details, camera switches, danmu
 * toggles, and title and back taps. onCreateView reads the movie id and bindViews wires the views,
 * then requestDetail fetches the details. OnRequestReturn fills the adapter and decides whether
 * cameras, booking or periodic refreshing apply. With more than two cameras, RefreshTask repeats
 * every refreshInterval and asks the web socket for per-camera online counts. OnlineListener
 * gathers those counts into this fragment's shared counters.
 */
package com.torlato.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.CameraSelectListener;
import com.torlato.adapter.LiveDetailAdapter;
import com.torlato.chat.ChatMessages;
import com.torlato.chat.MuteListener;
import com.torlato.chat.WebSocketManager;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.LiveMsgRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.manager.UserManager;
import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.play.FavoriteChangeListener;
import com.torlato.utils.AppSettings;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.ReloadListener;
import com.torlato.widget.SubButton;
import com.torlato.widget.SubButtonListener;

import java.util.List;

public class LiveDetailFragment extends BaseFragment implements OnClickListener, OnCheckedChangeListener, CameraSelectListener, ResponseCallback,
        ReloadListener, SubButtonListener {

    private TextView titleView;
    /**
     * Host activity, cast in onAttach; every event this fragment forwards goes to it.
     */
    LiveDetailListener listener;
    RecyclerView recyclerView;
    private NetWorkErrorWidget errorWidget;
    public ImageView fullscreenView;
    public LiveDetailAdapter adapter;
    private String movieId;
    private Toast toast;
    private SubButton bookButton;
    private ImageView backButton;
    private TextView bookHintView;
    public CheckBox danmuCheckBox;
    TextView onlineCountView;
    private FullscreenListener actionListener;
    public LiveDetailPlayerModel.LiveDetailList detail;
    LiveMsgRequest request;
    /**
     * Schedules refreshTask; onDestroy removes its pending runs so the repeating chain stops.
     */
    public Handler handler = new Handler();
    public Runnable refreshTask = new RefreshTask(this);
    private FavoriteChangeListener playerController;
    MuteListener onlineListener = new OnlineListener(this);
    /**
     * cameraCount, loadedCount and onlineCounts hold one round of online-count replies:
     * loadOnlineCounts resets them and OnlineListener fills them.
     */
    int cameraCount;
    int loadedCount;
    Long[] onlineCounts;
    /**
     * Delay between RefreshTask runs in milliseconds; 60000 is one minute.
     */
    public long refreshInterval = 60000L;

    /**
     * Asks the web socket for the online count of every camera; the answers arrive in {@link #onlineListener}.
     */
    final void loadOnlineCounts() {
        List list = this.adapter.cameraAdapter.getCameras();
        // With no cameras nothing is sent, and the counters from the previous round stay as they
        // were.
        if (list != null && list.size() > 0) {
            this.cameraCount = list.size();
            this.loadedCount = 0;
            this.onlineCounts = new Long[this.cameraCount];

            // Each message is built from a camera index. All replies share onlineListener, which
            // stores them in the order they arrive.
            for (int i = 0; i < list.size(); ++i) {
                WebSocketManager.getInstance().sendMessageWithCallback(ChatMessages.buildNumMessage(i), this.onlineListener);
            }
        }

    }

    private void bindViews(View view) {
        this.titleView = (TextView) view.findViewById(R.id.title_view);
        this.danmuCheckBox = (CheckBox) view.findViewById(R.id.danmu_check_box);
        this.onlineCountView = (TextView) view.findViewById(R.id.online_counts_textView);
        this.bookButton = (SubButton) view.findViewById(R.id.book_button);
        this.bookHintView = (TextView) view.findViewById(R.id.book_hint_view);
        this.backButton = (ImageView) view.findViewById(R.id.detail_back_button);
        this.fullscreenView = (ImageView) view.findViewById(R.id.title_fullscreen);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.layout_video_list_recycler_view);
        this.errorWidget = (NetWorkErrorWidget) view.findViewById(R.id.network_error_widget_2);
        this.errorWidget.setOnReLoadClickListener(this);
        this.danmuCheckBox.setOnCheckedChangeListener(this);
        this.fullscreenView.setOnClickListener(this);
        // The check listener is already attached, so this fires onCheckedChanged only if the
        // stored value differs from the checkbox's initial state.
        AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
        this.danmuCheckBox.setChecked(settings.danmuEnabled);
        this.bookButton.setImageResources(R.drawable.subscribe_ok_orange, R.drawable.subscribe_no_orange);
        this.bookButton.setChangeStateListener(this);
        this.titleView.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.adapter = new LiveDetailAdapter(this.getActivity());
        this.adapter.setCameraListener(this);
        this.recyclerView.setAdapter(this.adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(manager);
        // The first detail request goes out as soon as the views are wired.
        this.requestDetail();
    }

    protected void requestDetail() {
        if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
            // Any earlier request is cancelled before a new one replaces it in the field.
            if (this.request != null) {
                this.request.cancel(true);
            }

            this.request = new LiveMsgRequest();
            this.request.setCallback(this);
            this.request.executeSafely(this.movieId);
        } else {
            if (this.toast == null) {
                this.toast = Toast.makeText(this.getActivity(), R.string.toast_no_network_available, Toast.LENGTH_SHORT);
            }

            this.toast.show();
            // The error page appears only when nothing is shown yet; when data is already listed,
            // the toast alone reports the problem.
            if (this.adapter.getItemCount() == 0) {
                this.errorWidget.showNetworkError();
            }
        }

    }

    /**
     * Re-syncs the checkbox with the stored setting; before bindViews runs the checkbox is null
     * and nothing happens.
     */
    public void updateDanmuStatus() {
        LogUtils.d("danmu", "upDateDanmuStatic");
        if (this.danmuCheckBox != null) {
            AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
            this.danmuCheckBox.setChecked(settings.danmuEnabled);
        }

    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        if (request instanceof LiveMsgRequest) {
            // Every reply, even a null one, hides the loading and error states; a null result
            // leaves the previous details on screen.
            this.errorWidget.hideAll();
            if (data != null) {
                this.detail = (LiveDetailPlayerModel.LiveDetailList) data;
                this.adapter.setDetail(this.detail);
                // Live state 1 turns on the camera list; other states leave that setting as it
                // was.
                if (this.detail.getLiveState() == 1) {
                    this.adapter.setShowCameras(true);
                }

                if (this.listener != null) {
                    this.listener.onDetailLoaded(this.detail);
                }

                // More than two cameras start the repeating refresh half a second later; with two
                // or fewer nothing is scheduled.
                if (this.detail.getCamera() != null && this.detail.getCamera().size() > 2) {
                    this.handler.postDelayed(this.refreshTask, 500L);
                }

                this.onlineCountView.setText("在线人数" + this.detail.getPlayCount());
                // Booking controls show only for state 0, prefilled with whether the user already
                // booked; every other state hides them.
                if (this.detail.getLiveState() == 0) {
                    this.bookButton.setChecked(this.detail.isBooking());
                    this.bookButton.setVisibility(View.VISIBLE);
                    this.bookHintView.setVisibility(View.VISIBLE);
                } else {
                    this.bookButton.setVisibility(View.GONE);
                    this.bookHintView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_live_details, (ViewGroup) null);
        // The arguments must carry the movie id under mMovieId before the views are bound, since
        // bindViews sends the first request with it.
        this.movieId = this.getArguments().getString("mMovieId");
        this.bindViews(view);
        return view;
    }

    @Override
    public void onReload() {
        this.requestDetail();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Attaching to an activity that does not implement LiveDetailListener fails here with
            // a ClassCastException naming the activity class.
            this.listener = (LiveDetailListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(this.getActivity().getClass().getName() + " must implements interface MyListener");
        }
    }

    public void setActionListener(FullscreenListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPlayerController(FavoriteChangeListener controller) {
        this.playerController = controller;
    }

    /**
     * setPlayerController must be called before the book button changes state. An added state goes
     * to onFavorRemoved and a removed state to onFavorAdded.
     */
    @Override
    public void onSubButtonAdded(SubButton button) {
        this.playerController.onFavorRemoved(button);
    }

    @Override
    public void onCameraSelected(String url, String cameraUrl, String views) {
        if (this.listener != null) {
            // When no host is attached nothing changes, not even the count label.
            this.onlineCountView.setText("在线人数" + views);
            this.listener.onPlayUrlChanged(url, cameraUrl);
        }

    }

    @Override
    public void onSubButtonRemoved(SubButton button) {
        this.playerController.onFavorAdded(button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setBookChecked(boolean checked) {
        // A value is applied only when it differs, so calling this again with the current state
        // leaves the button untouched.
        if (this.bookButton != null && this.bookButton.isChecked() != checked) {
            this.bookButton.setChecked(checked);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored setting is pushed to both the checkbox and the host on every resume, so a
        // change made while paused reaches the player.
        if (this.danmuCheckBox != null && this.listener != null) {
            AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
            this.danmuCheckBox.setChecked(settings.danmuEnabled);
            this.listener.onDanmuToggled(settings.danmuEnabled);
        }

        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("LiveDetailFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LiveDetailFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("runnable", "onDestroy");
        // Removing the pending refreshTask ends the chain, which would otherwise keep reposting
        // itself after destroy.
        if (this.handler != null && this.refreshTask != null) {
            this.handler.removeCallbacks(this.refreshTask);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.danmu_check_box:
                AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
                // The new value is saved before the host is told, so any reader of AppSettings
                // sees it at once.
                settings.danmuEnabled = isChecked;
                settings.save();
                if (this.listener != null) {
                    this.listener.onDanmuToggled(isChecked);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_fullscreen:
                if (this.actionListener != null) {
                    this.actionListener.onFullscreenClick();
                }
                break;
            case R.id.detail_back_button:
                if (this.listener != null) {
                    this.listener.onBackClicked();
                }
                break;
            case R.id.title_view:
                // The title tap is forwarded only when a host is attached and a user is logged in;
                // in every other case the login flow starts instead.
                if (this.listener != null && UserManager.getInstance().isLogin2()) {
                    this.listener.onTitleClick();
                } else {
                    UserManager.getInstance().login(this.getActivity());
                }
        }
    }
}
