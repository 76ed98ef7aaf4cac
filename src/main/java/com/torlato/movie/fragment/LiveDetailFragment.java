/*
 * Shows one live stream's detail page: a 16:9 cover header, a paged comment list with a
 * description header, and action buttons for comment, favorite, share, subscribe, pay and play.
 * onCreate reads the media id, then onCreateView builds the views and starts both the comment-list
 * load and the detail request. The detail response is stored in liveDetail and sets which buttons
 * and tips are visible, based on liveStatus and isPay. Later clicks read that stored model, and
 * the favorite and pay callbacks update it in place so the next tap sees the new state.
 * onDestroyView cancels the pending requests it still holds.
 */
package com.torlato.movie.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.torlato.movie.BackKeyListener;
import com.torlato.movie.R;
import com.torlato.movie.activity.VRPlayerActivity;
import com.torlato.movie.login.LoginFragment;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.Subscribe;
import com.torlato.movie.model.UserInfo;
import com.torlato.movie.model.gson.CommentModel;
import com.torlato.movie.model.gson.LiveDetailModel;
import com.torlato.movie.model.gson.Result;
import com.torlato.movie.subscribe.SubscribeManager;
import com.torlato.movie.tools.DateUtils;
import com.torlato.movie.tools.FormatUtils;
import com.torlato.movie.tools.ImageLoader;
import com.torlato.movie.tools.http.ApiRequest;
import com.torlato.movie.tools.http.HttpCall;
import com.torlato.movie.tools.http.callback.JsonCallback;
import com.torlato.movie.tools.http.callback.ResultCallback;
import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.PagingRecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewHolder;
import com.torlato.movie.ui.widget.DrawableTextView;
import com.torlato.movie.ui.widget.EditTextPreIme;
import com.torlato.movie.ui.widget.PayDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment instance serves as the click listener for every button, the back-key listener for
 * the comment editor and the result listener for PayDialog, so all of those paths come back to the
 * methods below.
 */
public class LiveDetailFragment extends BaseViewFragment
        implements View.OnClickListener, BackKeyListener, PayDialog.OnPayListener {

    /**
     * Used as the anchor view when the comment popup is shown at the bottom of the screen.
     */
    protected LinearLayout contentLayout;
    /**
     * Favorite and unfavorite calls are kept in fields only so that onDestroyView can cancel them
     * and they cannot write to the views after those are gone.
     */
    private HttpCall favRequest;
    private HttpCall unfavRequest;
    /**
     * Stays null until the detail response arrives. Click paths that need it check for null first,
     * so taps made before the response do nothing.
     */
    private LiveDetailModel liveDetail;
    /**
     * The same id is sent as "id" to the comment list, the detail request and the comment publish
     * request.
     */
    protected String mediaId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView runs, because initViews and requestLiveDetail both put
        // mediaId into their request parameters.
        mediaId = getArguments().getString("key_bundle_media_id");
        // With no media id, the same getFragmentManager().popBackStack() call as the toolbar back button is made.
        if (mediaId == null) {
            getFragmentManager().popBackStack();
        }

        // Analytics event recorded once each time the fragment is created.
        MobclickAgent.onEvent(getActivity(), "holi_detail_live_fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.live_detail_layout, container, false);
        // Views are built before the detail request starts, because the response callback writes
        // straight into the fields that initViews assigns.
        initViews(rootView);
        requestLiveDetail();
        return rootView;
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // The same literal is passed to onPageStart here and to onPageEnd in onPageHidden, so the
        // two calls form one tracked page.
        MobclickAgent.onPageStart("\u76f4\u64ad\u8be6\u60c5\u9875\u9762");
        setStatusBarMode(true);
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        // Closes the page-tracking span that onPageShown opened, using the same page name.
        MobclickAgent.onPageEnd("\u76f4\u64ad\u8be6\u60c5\u9875\u9762");
    }

    protected RelativeLayout topLayout;
    protected ImageView coverView;
    protected ImageView liveCoverView;
    protected TextView tipView;
    protected ImageView playButton;
    protected Button payButton;
    protected PagingRecyclerView recyclerView;
    protected PagingRecyclerViewAdapter adapter;
    protected TextView titleView;
    protected TextView startTimeView;
    protected TextView playCountView;
    protected TextView descView;
    protected View lineView;
    protected DrawableTextView commentButton;
    protected DrawableTextView favButton;
    protected DrawableTextView shareButton;
    protected DrawableTextView downloadButton;
    protected DrawableTextView subButton;
    /**
     * Created lazily on the first comment tap and reused after that; commentEdit is set at the
     * same moment.
     */
    private PopupWindow commentPopup;
    private EditTextPreIme commentEdit;
    /**
     * Kept so onDestroyView can cancel the detail request.
     */
    private HttpCall liveDetailRequest;


    /**
     * Wires up the toolbar, the header, the action buttons and the comment list, then starts the
     * first comment page load. It must run before requestLiveDetail fills in the views it looks
     * up.
     */
    public void initViews(View rootView) {

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // Full screen width, used only to work out the header height below.
        int baseColumnWidth = FormatUtils.getScreenWidth(getActivity());

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_layout);
        coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
        liveCoverView = (ImageView) rootView.findViewById(R.id.iv_live_cover);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play_video);
        payButton = (Button) rootView.findViewById(R.id.btn_pay);

        commentButton = (DrawableTextView) rootView.findViewById(R.id.tv_live_detail_comment);
        favButton = (DrawableTextView) rootView.findViewById(R.id.tv_live_detail_fav);
        shareButton = (DrawableTextView) rootView.findViewById(R.id.tv_live_detail_share);
        downloadButton = (DrawableTextView) rootView
                .findViewById(R.id.tv_live_detail_download);
        subButton = (DrawableTextView) rootView
                .findViewById(R.id.tv_live_detail_sub);

        payButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        subButton.setOnClickListener(this);

        // Keeps the top cover area at a 16:9 ratio using integer division. For example, a width of
        // 1080 gives 1080 * 9 / 16 = 607 pixels.
        int detailHeight = baseColumnWidth * 9 / 16;
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, detailHeight);
        topLayout.setLayoutParams(coverParams);

        recyclerView = (PagingRecyclerView) rootView
                .findViewById(R.id.recyclerview_detail_desc_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Binds each CommentModel's name, content, time text and avatar URL to the item views of
        // the comment row layout.
        adapter = new PagingRecyclerViewAdapter<CommentModel>(
                R.layout.detail_comment_list_item_layout) {
            @Override
            public void bindViewHolder(RecyclerViewHolder holder, CommentModel item) {
                item.getCmUid();
                String headUrl = item.getHeadUrl();
                String userName = item.getUserName();
                String timeTip = item.getTimeTip();
                String cmContent = item.getCmContent();
                holder.setText(R.id.tv_comment_name, userName);
                holder.setText(R.id.tv_comment_conent, cmContent);
                holder.setText(R.id.tv_comment_time, timeTip);
                holder.setImage(R.id.iv_comment_avatar, headUrl);
            }
        };

        recyclerView.setAdapter(adapter);
        // Request parameters for the comment list. They are handed to the adapter at setRequest
        // and are used for its paged loads.
        HashMap<String, Object> params = getBaseParams();
        params.put("id", mediaId);
        params.put("type", "3");

        // Inflated with recyclerView as the parent for layout params, but not attached to it; the
        // adapter takes it as its header instead.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.detail_title_headview_layout,
                recyclerView,
                false);

        titleView = (TextView) headView.findViewById(R.id.tv_detail_title);
        startTimeView = (TextView) headView.findViewById(R.id.tv_start_time);
        playCountView = (TextView) headView.findViewById(R.id.tv_play_count);
        descView = (TextView) headView.findViewById(R.id.tv_detail_desc);
        // The load-more icon, layout and label all sit in the header. Their state is driven by
        // descLineCount and by the onClick toggle.
        loadMoreIcon = (ImageView) headView.findViewById(R.id.iv_load_more);
        loadMoreLayout = (LinearLayout) headView.findViewById(R.id.layout_load_more);
        loadMoreView = (TextView) headView.findViewById(R.id.tv_load_more);
        headView.findViewById(R.id.btn_input_comment).setOnClickListener(this);
        lineView = headView.findViewById(R.id.line_view);
        loadMoreLayout.setOnClickListener(this);
        // Putting the title, description and comment input into the adapter header makes them
        // scroll together with the comment rows.
        adapter.setHeaderView(headView);

        adapter.setRequest("https://app.vrvideo.example/vr/comment/commentlist", params);
        // Starts the first page load right away; it runs in parallel with the detail request.
        adapter.refresh();
    }

    /**
     * Fetches the live detail for mediaId. The callback saves the model, fills in the title, cover
     * and description, and then picks the button and tip layout from liveStatus and isPay.
     */
    public void requestLiveDetail() {
        HashMap<String, Object> params = getBaseParams();
        params.put("id", mediaId);

        liveDetailRequest = ApiRequest.request("https://app.vrvideo.example/vr/live/livedetail", params,
                new JsonCallback<LiveDetailModel>() {
                    @Override
                    public void onResponse(HttpCall call, LiveDetailModel response) {

                        // A null response leaves liveDetail null and the layout in its inflated
                        // default state.
                        if (response != null) {

                            // Saved before any view work so that click handlers and onPayResult
                            // act on this response.
                            liveDetail = response;

                            String liveTitle = response.getLiveTitle();
                            String liveAppPost = response.getLiveAppPost();
                            response.getStarttimestamp();
                            String starttime = response.getStarttime();
                            String paytype = response.getPaytype();
                            response.getPrice();
                            String isPay = response.getIsPay();
                            String onlinepeople = response.getOnlinepeople();
                            String liveStatus = response.getLiveStatus();
                            //0 有回放，1直播中 -2预约 -1未上传回放
                            String isCollect = response.getIsCollect();
                            String liveAppStory = response.getLiveAppStory();
                            String liveId = response.getLiveId();

                            titleView.setText(liveTitle);
                            ImageLoader.displayImage(liveCoverView, liveAppPost,
                                    R.drawable.image_default_large);

                            descView.setText(liveAppStory);
                            // The line count is only known after layout, so it is read in a
                            // one-time global layout callback rather than right after setText.
                            descView.getViewTreeObserver()
                                    .addOnGlobalLayoutListener(
                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                public void onGlobalLayout() {
                                                    // Saved for expandDesc, which uses it to compute the
                                                    // full text height.
                                                    descLineCount = descView.getLineCount();
                                                    // The load-more control appears only when the
                                                    // description needs more than 3 lines, so 3 lines or
                                                    // fewer gives no toggle.
                                                    if (descLineCount > 3) {
                                                        loadMoreLayout.setVisibility(
                                                                View.VISIBLE);
                                                    } else {
                                                        loadMoreLayout
                                                                .setVisibility(View.GONE);
                                                    }

                                                    // Removing the listener right away means the check
                                                    // runs only once per response and not on every later
                                                    // layout pass.
                                                    descView.getViewTreeObserver()
                                                            .removeOnGlobalLayoutListener(
                                                                    this);
                                                }
                                            });

                            // These strings are appended after values from the response, so an
                            // onlinepeople of "120" shows as "120" followed by the watching-people
                            // text.
                            String startTime = getResources().getString(R.string.start_time);
                            String watchingPeople = getResources().getString(R.string.watching_people);
                            String watchedPeople = getResources().getString(R.string.watched_people);

                            //直播中
                            if ("1".equals(liveStatus)) {
                                // In the live state the subscribe button is shown but disabled.
                                // Only the upcoming (-2) branch leaves it enabled.
                                subButton.setVisibility(View.VISIBLE);
                                subButton.setEnabled(false);

                                downloadButton.setVisibility(View.GONE);
                                downloadButton.setBackground(
                                        getResources().getDrawable(R.drawable.btn_download_dis));

                                startTimeView.setVisibility(View.GONE);
                                lineView.setVisibility(View.GONE);

                                playCountView.setText(onlinepeople + watchingPeople);
                                tipView.setVisibility(View.VISIBLE);
                                // Worked case: with liveStatus "1" and isPay "0", the pay button
                                // shows, play stays hidden and the tip reads living_not_pay. An
                                // isPay value outside 0, 1 and 2 changes none of these three
                                // views.
                                if ("2".equals(isPay) || "1".equals(isPay)) {
                                    /* 0 收费，1免费 2收费已购买 */
                                    payButton.setVisibility(View.GONE);
                                    playButton.setVisibility(View.VISIBLE);
                                    tipView.setText(R.string.detail_living);
                                } else if ("0".equals(isPay)) {
                                    payButton.setVisibility(View.VISIBLE);
                                    playButton.setVisibility(View.GONE);
                                    tipView.setText(R.string.living_not_pay);
                                }
                            } else if ("0".equals(liveStatus)) {
                                //0 回放可看
                                subButton.setVisibility(View.VISIBLE);
                                // The playback-available branch mirrors the live branch, but the
                                // count uses the watched-people suffix and the tips use live_over
                                // or live_over_pay.
                                subButton.setEnabled(false);

                                downloadButton.setVisibility(View.GONE);
                                startTimeView.setVisibility(View.GONE);
                                lineView.setVisibility(View.GONE);

                                playCountView.setText(onlinepeople + watchedPeople);
                                tipView.setVisibility(View.VISIBLE);

                                if ("2".equals(isPay) || "1".equals(isPay)) {
                                    /* 0 收费，1免费 2收费已购买 */
                                    payButton.setVisibility(View.GONE);
                                    playButton.setVisibility(View.VISIBLE);
                                    tipView.setText(R.string.live_over);
                                } else if ("0".equals(isPay)) {
                                    payButton.setVisibility(View.VISIBLE);
                                    playButton.setVisibility(View.GONE);
                                    tipView.setText(R.string.live_over_pay);
                                }
                            } else if ("-2".equals(liveStatus)) {
                                //-2预约
                                tipView.setText(R.string.live_not_start);
                                // This is the only branch where the subscribe button stays
                                // enabled, so subscribe taps only have an effect for an upcoming
                                // stream.
                                subButton.setVisibility(View.VISIBLE);

                                downloadButton.setVisibility(View.GONE);
                                // The start time text is set only here. The other three branches
                                // hide startTimeView.
                                startTimeView.setText(startTime + starttime);
                                lineView.setVisibility(View.GONE);

                                // An upcoming stream gets no play button, so only the pay button
                                // is toggled here.
                                if ("2".equals(isPay) || "1".equals(isPay)) {
                                    /* 0 收费，1免费 2收费已购买 */
                                    payButton.setVisibility(View.GONE);
                                } else if ("0".equals(isPay)) {
                                    payButton.setVisibility(View.VISIBLE);
                                }

                                // The icon and label show the local subscription state, and the
                                // tv_live_detail_sub case in onClick keeps them in sync.
                                if (SubscribeManager.isSubscribed(liveId)) {
                                    Drawable leftDrawable = getResources().getDrawable(
                                            R.drawable.btn_appointment_sel);
                                    leftDrawable.setBounds(0, 0,
                                            leftDrawable.getMinimumWidth(),
                                            leftDrawable.getMinimumHeight());
                                    subButton.setCompoundDrawables(leftDrawable, null, null, null);
                                    subButton.setText(R.string.cancel_subscribe);
                                } else {
                                    Drawable leftDrawable = getResources().getDrawable(
                                            R.drawable.btn_appointment_nor);
                                    leftDrawable.setBounds(0, 0,
                                            leftDrawable.getMinimumWidth(),
                                            leftDrawable.getMinimumHeight());
                                    subButton.setCompoundDrawables(leftDrawable, null, null, null);
                                    subButton.setText(R.string.subscribe);
                                }
                            } else if ("-1".equals(liveStatus)) {//未上传回放
                                // With no uploaded playback there is no play button; only the tip,
                                // the count and the pay button are set.
                                tipView.setText(R.string.live_not_upload);

                                subButton.setVisibility(View.VISIBLE);
                                subButton.setEnabled(false);
                                downloadButton.setVisibility(View.GONE);
                                startTimeView.setVisibility(View.GONE);
                                lineView.setVisibility(View.GONE);
                                playCountView.setText(onlinepeople + watchedPeople);
                                // Same isPay rule as the other branches, but only the pay button
                                // is affected.
                                if ("2".equals(isPay) || "1".equals(isPay)) {
                                    /* 0 收费，1免费 2收费已购买 */
                                    payButton.setVisibility(View.GONE);
                                } else if ("0".equals(isPay)) {
                                    payButton.setVisibility(View.VISIBLE);
                                }
                            }

                            //1已收藏,0未收藏
                            if ("1".equals(isCollect)) {
                                // Sets the favorite button to match the server flag. Any value
                                // other than "1" or "0" leaves the button as it was.
                                favButton.setSelected(true);
                                favButton.setText(getString(R.string.cancel_favorite));
                            } else if ("0".equals(isCollect)) {
                                favButton.setSelected(false);
                                favButton.setText(getString(R.string.favorite));
                            }
                            //1为免费；2为付费
                            if ("1".equals(paytype)) {
                                titleView
                                        .setCompoundDrawables(null, null, null, null);
                            } else if ("2".equals(paytype)) {
                                // For paid content a pay icon is drawn to the right of the title.
                                // Bounds must be set because setCompoundDrawables, unlike the
                                // WithIntrinsicBounds variant, draws nothing without them.
                                Drawable d = getResources().getDrawable(R.drawable.icon_pay);
                                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                                int padding = (int) getResources()
                                        .getDimension(R.dimen.title_drawable_padding);
                                titleView.setCompoundDrawablePadding(padding);
                                titleView
                                        .setCompoundDrawables(null, null, d, null);
                            }
                        }
                    }
                });
    }

    protected TextView loadMoreView;
    protected ImageView loadMoreIcon;
    protected LinearLayout loadMoreLayout;
    private ValueAnimator descAnimator;
    private int descLineCount = 0;

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initViews. All cases run on the UI thread.
        switch (v.getId()) {
            case R.id.tv_detail_desc:
            case R.id.layout_load_more:

                // The toggle works only while the load-more control is visible, that is, when the
                // description is longer than 3 lines. The selected state of the label tracks
                // whether the text is expanded.
                if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                    if (loadMoreView.isSelected()) {
                        loadMoreView.setSelected(false);
                        loadMoreView.setText(getString(R.string.load_more));
                        collapseDesc();
                    } else {
                        loadMoreView.setSelected(true);
                        loadMoreView.setText(getString(R.string.un_load_more));
                        expandDesc();
                    }
                }
                break;
            case R.id.btn_input_comment:
                //发表评论
                MobclickAgent.onEvent(getActivity(), "holi_live_detail_comment_edit");
                showCommentPopup();
                break;
            case R.id.btn_pay:
                MobclickAgent.onEvent(getActivity(), "holi_live_detail_pay");
                // Paying requires login. Otherwise the login page is pushed, and the user has to
                // tap pay again afterwards.
                if (LoginManager.getInstance(getContext()).isLogin()) {
                    showPayDialog();
                } else {
                    pushFragment(new LoginFragment(), "LoginFragment");
                }
                break;
            case R.id.iv_play_video:
                playVideo();
                break;

            case R.id.tv_live_detail_comment:
                MobclickAgent.onEvent(getActivity(), "holi_live_detail_comment_button");
                //评论
                showCommentPopup();
                break;

            case R.id.tv_live_detail_fav:
                // Nothing happens until the detail has loaded, since the liveId and isCollect flag
                // both come from liveDetail.
                if (liveDetail != null) {
                    //收藏
                    if ("1".equals(liveDetail.getIsCollect())) {
                        //1已收藏,0未收藏
                        MobclickAgent.onEvent(getActivity(), "holi_live_detail_unfav");
                    } else if ("0".equals(liveDetail.getIsCollect())) {
                        MobclickAgent.onEvent(getActivity(), "holi_live_detail_fav");
                    }
                    // The add or remove choice is made from liveDetail's isCollect. That flag is
                    // only flipped in the success callbacks, so a failed request leaves the next
                    // tap doing the same thing.
                    if (LoginManager.getInstance(getContext()).isLogin()) {
                        String liveId = liveDetail.getLiveId();
                        if ("1".equals(liveDetail.getIsCollect())) {
                            removeFavorite(liveId);
                        } else if ("0".equals(liveDetail.getIsCollect())) {
                            addFavorite(liveId);
                        }
                    } else {
                        pushFragment(new LoginFragment(), "LoginFragment");
                    }
                }
                break;

            case R.id.tv_live_detail_share:
                MobclickAgent.onEvent(getActivity(), "holi_live_detail_share");
                share();
                break;

            case R.id.tv_live_detail_sub:
                //预约
                if (liveDetail != null && subButton != null) {
                    String liveId = liveDetail.getLiveId();
                    // Unsubscribing updates the button without checking a result, while
                    // subscribing updates it only if subscribe returns true.
                    if (SubscribeManager.isSubscribed(liveId)) {
                        MobclickAgent.onEvent(getActivity(), "holi_live_detail_unsub");
                        SubscribeManager.unsubscribe(liveId);
                        Drawable leftDrawable = getResources().getDrawable(R.drawable.btn_appointment_nor);
                        leftDrawable.setBounds(0, 0,
                                leftDrawable.getMinimumWidth(),
                                leftDrawable.getMinimumHeight());
                        subButton.setCompoundDrawables(leftDrawable, null, null, null);
                        subButton.setText(R.string.subscribe);
                    } else {
                        MobclickAgent.onEvent(getActivity(), "holi_live_detail_sub");
                        Subscribe subscribe = new Subscribe();
                        subscribe.setTitle(liveDetail.getLiveTitle());
                        subscribe.setLiveId(liveId);

                        // The displayed start time string is parsed into the long stored with the
                        // subscription.
                        long time = DateUtils.parseTime(liveDetail.getStarttime(), false);
                        subscribe.setDateTime(time);
                        if (SubscribeManager.subscribe(subscribe)) {
                            Drawable leftDrawable = getResources()
                                    .getDrawable(R.drawable.btn_appointment_sel);
                            leftDrawable.setBounds(0, 0,
                                    leftDrawable.getMinimumWidth(),
                                    leftDrawable.getMinimumHeight());
                            subButton.setCompoundDrawables(leftDrawable, null, null, null);
                            subButton.invalidate();
                            subButton.setText(R.string.cancel_subscribe);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Animates descView from its current height up to the full text height over 300 ms, and
     * rotates the load-more icon from 0 to 180 degrees. A second call does nothing while the
     * animation is still running.
     */
    private void expandDesc() {
        if (descAnimator == null || !descAnimator.isRunning()) {
            final int height = descView.getHeight();
            // Extra height needed to show every line. For example, a line height of 40, 6 lines
            // and a current height of 120 give an offset of 40 * 6 - 120 = 120, so the view grows
            // to 240.
            final int offset = descView.getLineHeight() * descLineCount - height;
            descAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
            descAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    // Each frame sets an absolute height from the captured start height, so
                    // reversing the same animator brings the view back to exactly where it began.
                    descView.setHeight((int) (height + offset * value));

                    if (loadMoreIcon != null) {
                        loadMoreIcon.setRotation(180f * value);
                    }
                }
            });
            descAnimator.start();
        }
    }

    /**
     * Collapses by playing the expand animator backwards, from 1 to 0. It only acts when an expand
     * animator exists and is not running.
     */
    private void collapseDesc() {
        if (descAnimator != null && !descAnimator.isRunning()) {
            descAnimator.reverse();
            // Cleared so that the next expand measures the height again and builds a new animator.
            descAnimator = null;
        }
    }

    private void showPayDialog() {

        if (liveDetail != null) {
            PayDialog payDialog = new PayDialog(getActivity(), R.style.custom_dialog);
            // The price, title and live id come from the loaded detail. The result comes back
            // through onPayResult because this fragment is set as the listener.
            payDialog.setPayInfo(liveDetail.getPrice(), liveDetail.getLiveTitle(),
                    liveDetail.getLiveId(), "6");
            payDialog.setPayListener(this);
            payDialog.show();
        }
    }

    private void showCommentPopup() {
        // Commenting requires login. Otherwise the login page is pushed and no popup is created.
        if (!LoginManager.getInstance(getActivity()).isLogin()) {
            pushFragment(new LoginFragment(), "LoginFragment");
        } else {
            toggleKeyboard();
            // The popup is built only on the first call. Later calls reuse it together with any
            // text left in commentEdit.
            if (commentPopup == null) {
                View parent = LayoutInflater.from(getActivity()).inflate(R.layout.pop_edit_layout, null);
                commentEdit = (EditTextPreIme) parent.findViewById(R.id.ed_comment);
                // The fragment is passed as the editor's listener, and its onBackKeyPressed closes
                // the popup.
                commentEdit.setEditTextListener(this);
                commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                        boolean isSubmit = false;
                        // 4: send action of the soft keyboard
                        if (actionId == 4) {
                            publishComment();
                            isSubmit = true;
                        }
                        return isSubmit;
                    }
                });
                // The final true makes the popup focusable, so the edit field inside it can take
                // keyboard input.
                commentPopup = new PopupWindow(parent,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
                // Resizes the popup content when the soft keyboard opens, so the input stays above
                // it.
                commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                commentPopup.setOutsideTouchable(true);
                commentPopup.setTouchable(true);
                // A background drawable is set so that outside touches can dismiss the popup;
                // PopupWindow needs one for this on older platform versions.
                commentPopup.setBackgroundDrawable(new BitmapDrawable());
            }
            // Shown at the bottom center of the window, with contentLayout used only to supply the
            // window token.
            commentPopup.showAtLocation(contentLayout,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onBackKeyPressed() {
        // Back pressed while the comment editor has focus closes the popup, throws away the draft
        // and hides the keyboard.
        dismissCommentPopup();
    }

    private void dismissCommentPopup() {
        if (commentEdit != null) {
            // The draft is cleared and the keyboard hidden before the popup closes, so a reopened
            // popup starts empty.
            commentEdit.setText("");
            hideKeyboard(commentEdit);
        }
        commentPopup.dismiss();
    }

    private void publishComment() {
        if (commentEdit != null) {
            // The text is read and trimmed before dismissCommentPopup clears the field. Doing it
            // the other way round would always send an empty comment.
            final String content = commentEdit.getText().toString().trim();
            // Whitespace-only input counts as empty: a toast is shown and the popup stays open for
            // editing.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getActivity(), getString(R.string.comment_not_empty), Toast.LENGTH_SHORT).show();
            } else {
                // The popup closes before the request is sent, and the result arrives later in
                // handleCommentResult.
                dismissCommentPopup();
                HashMap<String, Object> params = getBaseParams();
                // The id and content travel with the base parameters. The "3" here matches the
                // type used for the comment list and the player intent.
                params.put("otype", "3");
                params.put("id", mediaId);
                params.put("content", content);
                ApiRequest.request("https://app.vrvideo.example/vr/comment/pub", params,
                        new ResultCallback<String>() {
                    @Override
                    public void onResponse(HttpCall call, String response) {
                        if (response != null) {
                            handleCommentResult(response, content);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the publish response. Status 200 inserts the new comment at the top of the list, 3001
     * sends the user to login, and any other status shows the server's msg.
     */
    private void handleCommentResult(String json, String content) {
        try {
            JSONObject object = new JSONObject(json);
            // optInt returns 0 when status is missing, so such a response falls through to the
            // final else and toasts msg, which optString gives as "" when absent.
            int status = object.optInt("status");
            if (status == 200) {
                if (commentEdit != null) {
                    commentEdit.setText("");
                }

                JSONObject dataObject = object.optJSONObject("data");
                // The server supplies the relative time text for the new comment, since the list
                // shows server-formatted times rather than local clock values.
                String timeDesc = dataObject.optString("time_desc");

                if (adapter != null) {
                    List list = adapter.getData();
                    UserInfo info = LoginManager.getInstance(getContext()).getUserInfo();

                    // Builds the new row from the posted text and the logged-in user's nickname
                    // and avatar, then inserts it at index 0 so it appears first without reloading
                    // the list.
                    list.add(0, new CommentModel(content, info.getNickname(),
                            info.getAvatar(), timeDesc));
                    adapter.setData(list);
                }
            } else if (status == 3001) {
                // This status sends the user to the login page instead of showing a message.
                pushFragment(new LoginFragment(), "LoginFragment");
            } else {
                String msg = object.optString("msg");
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
            // A body that is not valid JSON only prints the stack trace, and the user sees
            // nothing.
            e1.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the adapter listeners and cancels pending requests so that no callback touches
        // views after they have been destroyed.
        super.onDestroyView();
        if (adapter != null) {
            adapter.clearListeners();
        }

        // The detail call is cancelled, but the field still points to the call object.
        if (liveDetailRequest != null) {
            liveDetailRequest.cancel();
        }

        if (favRequest != null) {
            favRequest.cancel();
            favRequest = null;
        }

        if (unfavRequest != null) {
            unfavRequest.cancel();
            unfavRequest = null;
        }
    }

    /**
     * Starts VRPlayerActivity with the stream URL and the display fields taken from the loaded
     * detail. Analytics are recorded only for the playback ("0") and live ("1") states.
     */
    private void playVideo() {

        if (liveDetail != null) {

            if ("0".equals(liveDetail.getLiveStatus())) {
                MobclickAgent.onEvent(getActivity(), "holi_play_back");
            } else if ("1".equals(liveDetail.getLiveStatus())) {
                MobclickAgent.onEvent(getActivity(), "holi_play_live");
            }

            String liveId = liveDetail.getLiveId();
            String liveUrl = liveDetail.getLiveUrl();
            String liveStatus = liveDetail.getLiveStatus();
            // The intent extras carry what the player needs without a second request: id, stream
            // URL, type, live status, pay type, online count, cover and title.
            Intent intent = new Intent(getActivity(), VRPlayerActivity.class);
            intent.putExtra("key_id", liveId);
            intent.putExtra("key_stream_id", liveUrl);
            intent.putExtra("key_type", "3");
            intent.putExtra("key_live_status", liveStatus);
            intent.putExtra("key_pay_type", liveDetail.getPaytype());
            intent.putExtra("key_onlion_people", liveDetail.getOnlinepeople());
            // Passed as an int 0 rather than a count from the response.
            intent.putExtra("key_play_count", 0);
            intent.putExtra("key_cover", liveDetail.getLiveAppPost());
            intent.putExtra("key_title", liveDetail.getLiveTitle());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Sends the favorite request and, only on status 200, marks the button selected and sets
     * liveDetail's isCollect to "1", so the next tap removes the favorite.
     */
    private void addFavorite(final String liveId) {
        HashMap<String, Object> params = getBaseParams();
        // The favlist value joins the id and the type with a colon, so a liveId of "42" is sent as
        // "42:3". removeFavorite uses the same format.
        params.put("favlist", liveId + ":" + "3");
        favRequest = ApiRequest.request("https://app.vrvideo.example/vr/fav/addfavs", params,
                new ResultCallback<Result>() {
            @Override
            public void onResponse(HttpCall call, Result result) {
                // A null result changes nothing. Any non-200 status shows the server's msg and
                // leaves the button and model as they were.
                if (result != null) {
                    if (result.getStatus() == 200) {
                        favButton.setSelected(true);
                        favButton.setText(getString(R.string.cancel_favorite));
                        liveDetail.setIsCollect("1");
                    } else {
                        Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Mirror of addFavorite against the delete endpoint. On success it clears the selection and
     * sets isCollect to "0".
     */
    private void removeFavorite(final String liveId) {
        HashMap<String, Object> params = getBaseParams();
        params.put("favlist", liveId + ":" + "3");
        unfavRequest = ApiRequest.request("https://app.vrvideo.example/vr/fav/delfavs", params,
                new ResultCallback<Result>() {
            @Override
            public void onResponse(HttpCall call, Result result) {
                if (result != null) {
                    if (result.getStatus() == 200) {
                        favButton.setSelected(false);
                        favButton.setText(getString(R.string.favorite));
                        liveDetail.setIsCollect("0");
                    } else {
                        Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Opens the share panel with the url, title, image and text from the detail's share block. It
     * does nothing until the detail has loaded.
     */
    private void share() {
        if (liveDetail != null) {
            String shareUrl = liveDetail.getShare().getUrl();
            String title = liveDetail.getShare().getTitle();
            String coverUrl = liveDetail.getShare().getImage();
            String content = liveDetail.getShare().getContent();

            ShareAction shareAction = new ShareAction(getActivity());
            shareAction.withTitle(title);
            shareAction.withText(content);
            // The image is optional: with no cover URL the share goes out with title, text and
            // link only.
            if (coverUrl != null) {
                shareAction.withMedia(new UMImage(getActivity(), coverUrl));
            }
            shareAction.withTargetUrl(shareUrl);
            // Restricts the panel to four targets, and each one has its own analytics event in
            // onResult.
            shareAction.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE);
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    // Records a per-platform share event. A platform outside the four listed
                    // records nothing.
                    switch (platform) {
                        case QQ:
                            MobclickAgent.onEvent(getActivity(), "holi_live_detail_share_qq");
                            break;
                        case WEIXIN:
                            MobclickAgent.onEvent(getActivity(), "holi_live_detail_share_weixin");
                            break;
                        case WEIXIN_CIRCLE:
                            MobclickAgent.onEvent(getActivity(), "holi_live_detail_share_circle");
                            break;
                        case SINA:
                            MobclickAgent.onEvent(getActivity(), "holi_live_detail_share_sina");
                            break;
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable throwable) {
                    // For the two WEIXIN targets, an unsupported platform gets the not-installed
                    // toast, and the method returns before the generic message.
                    if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        if (!UMShareAPI.get(getContext()).isSupport(getActivity(),
                                platform)) {
                            Toast.makeText(getActivity(), R.string.weixin_not_install,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // QQ counts as not installed either when the platform is unsupported or when
                    // the error message equals "qq not install", ignoring case.
                    if (platform == SHARE_MEDIA.QQ) {
                        String message = throwable.getLocalizedMessage();
                        if (!UMShareAPI.get(getContext()).isSupport(getActivity(),
                                platform) || "qq not install"
                                .equalsIgnoreCase(message)) {
                            Toast.makeText(getActivity(), R.string.qq_not_install,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Any other error shows the throwable's message only if it is not empty, so
                    // blank errors pass silently.
                    String message = throwable.getLocalizedMessage();
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }
            });

            shareAction.open();
        }
    }

    @Override
    public void onPayResult(boolean payResult, String message, String channel) {
        // The dialog's message is shown whether or not the payment succeeded.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        if (payResult) {
            if (payButton != null && playButton != null) {
                payButton.setVisibility(View.GONE);
                // Setting isPay to "2" makes the model match the paid-and-purchased state that
                // requestLiveDetail would show for this stream.
                liveDetail.setIsPay("2");
                // Only the live and playback states show the play button after payment. For
                // upcoming or not-yet-uploaded streams the pay button is just hidden.
                if ("0".equals(liveDetail.getLiveStatus())) {
                    playButton.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(R.string.live_over);
                } else if ("1".equals(liveDetail.getLiveStatus())) {
                    playButton.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(R.string.detail_living);
                }
            }
        }
    }
}
