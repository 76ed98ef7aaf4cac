/*
 * Shows the detail page of one on-demand video, identified by a media id passed in the fragment
 * arguments. The view is built first: a 16:9 cover area, a row of action buttons, and a paged
 * comment list whose header holds the title, play count and a collapsible description. The detail
 * request then fills those views and stores the model in videoDetail, which every later click path
 * reads and which the favorite and pay callbacks update in place. All clicks go through one
 * onClick, and actions that need an account push LoginFragment when no user is logged in.
 */
package com.torlato.movie.fragment;

import android.Manifest;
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
import android.view.inputmethod.EditorInfo;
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
import com.torlato.movie.model.UserInfo;
import com.torlato.movie.model.gson.CommentModel;
import com.torlato.movie.model.gson.Result;
import com.torlato.movie.model.gson.VideoDetailModel;
import com.torlato.movie.tools.cache.CacheUtils;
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
 * 点播详情界面
 */
public class VideoDetailFragment extends BaseViewFragment implements View.OnClickListener, BackKeyListener, PayDialog.OnPayListener {

    /**
     * Read from the arguments in onCreate and sent as the "id" parameter of the detail, comment
     * list and comment publish requests.
     */
    protected String mediaId;
    /**
     * Stays null until the detail request returns a non-null model; the play, share, favorite,
     * download and pay paths check it and do nothing before then.
     */
    private VideoDetailModel videoDetail;
    protected DrawableTextView commentButton;
    protected DrawableTextView favButton;
    protected DrawableTextView shareButton;
    protected DrawableTextView downloadButton;
    protected DrawableTextView subButton;

    private PopupWindow commentPopup;
    private EditTextPreIme commentEdit;
    protected TextView titleView;
    protected TextView startTimeView;
    protected TextView playCountView;
    protected TextView descView;
    protected TextView loadMoreText;
    protected ImageView loadMoreIcon;
    protected View loadMoreLayout;
    protected View lineView;
    protected LinearLayout contentLayout;

    /**
     * Handles to in-flight requests, kept so onDestroyView can cancel them once the views their
     * callbacks write to are gone.
     */
    private HttpCall detailCall;
    private HttpCall addFavCall;
    private HttpCall delFavCall;

    protected PagingRecyclerViewAdapter commentAdapter;
    protected PagingRecyclerView recyclerView;
    protected RelativeLayout topLayout;
    protected ImageView coverView;
    protected ImageView liveCoverView;
    protected ImageView playVideoButton;
    protected TextView tipView;
    protected Button payButton;

    /**
     * Number of laid-out description lines, captured once by the global layout listener in
     * loadDetail; it stays 0 until that listener has run.
     */
    private int descLineCount = 0;
    /**
     * Animator for the description's height; it is non-null after an expand and reset to null by
     * collapse, so each expand builds a new one from the current height.
     */
    private ValueAnimator descAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id pops this fragment off the back stack, but the rest of the lifecycle still
        // runs with a null id.
        mediaId = getArguments().getString("key_bundle_media_id");
        if (mediaId == null) {
            getFragmentManager().popBackStack();
        }

        MobclickAgent.onEvent(getActivity(), "holi_detail_video_fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before loadDetail, because the detail callback writes into the views
        // that initView looks up.
        View view = inflater.inflate(R.layout.live_detail_layout, container,  false);
        initView(view);
        loadDetail();
        return view;
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        MobclickAgent.onPageStart("点播详情页面");
        setStatusBarMode(true);
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("点播详情页面");
    }


    /**
     * Wires every clickable view to this fragment's onClick, sizes the top area and starts the
     * first comment page load.
     */
    public void initView(View view) {
        Toolbar toolbar = ((Toolbar) view.findViewById(R.id.toolbar));
        toolbar.setNavigationIcon(R.drawable.btn_back_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_top_layout);
        coverView = (ImageView) view.findViewById(R.id.iv_cover);
        liveCoverView = (ImageView) view.findViewById(R.id.iv_live_cover);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        playVideoButton = (ImageView) view.findViewById(R.id.iv_play_video);
        payButton = (Button) view.findViewById(R.id.btn_pay);
        commentButton = (DrawableTextView) view.findViewById(R.id.tv_live_detail_comment);
        favButton = (DrawableTextView) view.findViewById(R.id.tv_live_detail_fav);
        shareButton = (DrawableTextView) view.findViewById(R.id.tv_live_detail_share);
        downloadButton = (DrawableTextView) view.findViewById(R.id.tv_live_detail_download);
        subButton = (DrawableTextView) view.findViewById(R.id.tv_live_detail_sub);

        payButton.setOnClickListener(this);
        playVideoButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        subButton.setOnClickListener(this);

        // The top area gets the screen width and a 16:9 height; for a 1080-pixel-wide screen the
        // integer arithmetic gives 1080 * 9 / 16 = 607 pixels.
        int screenWidth = FormatUtils.getScreenWidth(getActivity());
        int height = screenWidth * 9 / 16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        topLayout.setLayoutParams(params);

        recyclerView = (PagingRecyclerView) view.findViewById(R.id.recyclerview_detail_desc_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Binds each comment row from its model: name, text, time tip and avatar image URL.
        commentAdapter = new PagingRecyclerViewAdapter<CommentModel>(R.layout.detail_comment_list_item_layout) {
            @Override
            public void bindViewHolder(RecyclerViewHolder holder, CommentModel item) {
                String avatarUrl = item.getHeadUrl();
                String userName = item.getUserName();
                String timeTip = item.getTimeTip();
                String content = item.getCmContent();
                holder.setText(R.id.tv_comment_name, userName);
                holder.setText(R.id.tv_comment_conent, content);
                holder.setText(R.id.tv_comment_time, timeTip);
                holder.setImage(R.id.iv_comment_avatar, avatarUrl);
            }
        };

        recyclerView.setAdapter(commentAdapter);

        // Parameters for the comment list request; the adapter reuses this map for each page it
        // fetches.
        HashMap<String, Object> params2 = getBaseParams();
        params2.put("id", mediaId);
        params2.put("type", "1");

        // The title and description block is inflated against the list so it takes the list's
        // layout params, but it is not attached there; the adapter shows it as the header row
        // above the comments.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.detail_title_headview_layout, recyclerView, false);
        titleView = (TextView) headerView.findViewById(R.id.tv_detail_title);
        startTimeView = (TextView) headerView.findViewById(R.id.tv_start_time);
        playCountView = (TextView) headerView.findViewById(R.id.tv_play_count);
        descView = (TextView) headerView.findViewById(R.id.tv_detail_desc);
        loadMoreText = (TextView) headerView.findViewById(R.id.tv_load_more);
        loadMoreIcon = (ImageView) headerView.findViewById(R.id.iv_load_more);
        loadMoreLayout = headerView.findViewById(R.id.layout_load_more);
        headerView.findViewById(R.id.btn_input_comment).setOnClickListener(this);
        lineView = headerView.findViewById(R.id.line_view);

        loadMoreLayout.setOnClickListener(this);
        descView.setOnClickListener(this);
        // The header must be set before refresh so that the first page is drawn below it.
        commentAdapter.setHeaderView(headerView);
        commentAdapter.setRequest("http://api.vrmovie.example/vr/comment/commentlist", params2);
        commentAdapter.refresh();
    }

    /**
     * Fetches the detail model and sets the page from its string flags; a null response leaves
     * every view as it was.
     */
    public void loadDetail() {
        HashMap<String, Object> params = getBaseParams();
        params.put("id", mediaId);
        detailCall = ApiRequest.request("http://api.vrmovie.example/vr/movie/moviedetail", params, new JsonCallback<VideoDetailModel>() {
            @Override
            public void onResponse(HttpCall call, VideoDetailModel data) {
                if (data != null) {

                    videoDetail = data;
                    String title = data.getTitle();
                    String coverUrl = data.getHmCover();
                    String longX = data.getLongX();
                    String prop = data.getProp();
                    String isPay = data.getIsPay();
                    String playCount = data.getPlaycount();
                    String isCollect = data.getIsCollect();
                    String description = data.getDescription();
                    String isDownload = data.getIsDownload();
                    String streamUrl = data.getStreamUrl();

                    titleView.setText(title);
                    ImageLoader.loadImage(liveCoverView, coverUrl, R.drawable.image_default_large);
                    descView.setText(description);
                    // The line count is only known after layout, so the check waits for the next
                    // global layout pass and removes itself after it runs once.
                    descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            descLineCount = descView.getLineCount();
                            // More than three laid-out lines shows the expand control; otherwise
                            // it is hidden and clicks on the description do nothing.
                            if (descLineCount > 3) {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreLayout.setVisibility(View.GONE);
                            }
                            descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    subButton.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);

                    String playCountText = getResources().getString(R.string.play_count);
                    String totalTimeText = getResources().getString(R.string.total_time);
                    tipView.setVisibility(View.GONE);
                    startTimeView.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    // The labels come from resources; the duration string follows its label, while
                    // the play count comes before its label.
                    startTimeView.setText(totalTimeText + longX);
                    playCountView.setText(playCount + playCountText);

                    // Only "1" and "0" change the favorite button; any other value leaves its
                    // selected state and text as they were.
                    if ("1".equals(isCollect)) {
                        favButton.setSelected(true);
                        favButton.setText(VideoDetailFragment.this.getString(R.string.cancel_favorite));
                    } else if ("0".equals(isCollect)) {
                        favButton.setSelected(false);
                        favButton.setText(VideoDetailFragment.this.getString(R.string.favorite));
                    }

                    // With prop "1" the title loses any trailing icon and the play button is
                    // shown; with "2" a pay icon is placed at the title's right end, sized to its
                    // minimum width and height so it draws at all.
                    if ("1".equals(prop)) {
                        titleView.setCompoundDrawables(null, null, null, null);
                        playVideoButton.setVisibility(View.VISIBLE);
                    } else if ("2".equals(prop)) {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_pay);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        int padding = (int) getResources().getDimension(R.dimen.title_drawable_padding);
                        titleView.setCompoundDrawablePadding(padding);
                        titleView.setCompoundDrawables(null, null, drawable, null);
                    }

                    // isPay "1" and "2" are handled the same way: the pay button is hidden and
                    // play is allowed. Any other value, including null, shows the pay button
                    // instead.
                    if ("2".equals(isPay) || "1".equals(isPay)) {
                        payButton.setVisibility(View.GONE);
                        playVideoButton.setVisibility(View.VISIBLE);
                        // For a downloadable, already paid video, the icon shows whether a local
                        // copy exists or is being fetched; a video that is not downloadable gets a
                        // disabled button.
                        if ("1".equals(isDownload)) {
                            if(isVideoDownloaded(streamUrl)) {
                                Drawable drawable = getResources().getDrawable(R.drawable.btn_download_sel);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                downloadButton.setCompoundDrawables(drawable, null, null, null);
                                downloadButton.setText(R.string.downloaded);
                            } else {
                                Drawable drawable = getResources().getDrawable(R.drawable.btn_download_nor);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                downloadButton.setCompoundDrawables(drawable, null, null, null);
                            }
                        } else {
                            downloadButton.setEnabled(false);
                        }
                    } else {
                        // For an unpaid video the download button stays enabled when isDownload is
                        // "1", so that a tap can open the pay dialog in download mode.
                        payButton.setVisibility(View.VISIBLE);
                        playVideoButton.setVisibility(View.GONE);
                        if ("1".equals(isDownload)) {
                            downloadButton.setEnabled(true);
                        } else {
                            downloadButton.setEnabled(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts a download still in progress as downloaded, so a second tap while caching does not
     * start another one.
     */
    private boolean isVideoDownloaded(String streamUrl) {
        CacheUtils cacheUtils = CacheUtils.getInstance();
        return cacheUtils.isCached(streamUrl) || cacheUtils.isCaching(streamUrl);
    }

    /**
     * Opens the bottom comment popup for a logged-in user, or pushes the login page for anyone
     * else.
     */
    private void showCommentInput() {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        if (loginManager.isLogin()) {
            toggleKeyboard();
            // The popup is built once and reused on later opens; onDestroyView clears it so the
            // next view builds a new one.
            if (commentPopup == null) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_edit_layout, null);
                commentEdit = (EditTextPreIme) view.findViewById(R.id.ed_comment);
                // The fragment registers itself as the edit field's listener, so onBackKeyPressed
                // receives its back-key events.
                commentEdit.setEditTextListener(this);
                commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        boolean result = false;
                        // Returns true only for the send action, which consumes it; any other
                        // editor action falls through to default handling.
                        if (i == EditorInfo.IME_ACTION_SEND) {
                            submitComment();
                            result = true;
                        }
                        return result;
                    }
                });
                // The last argument makes the popup focusable so the edit field can take keyboard
                // input; adjust-resize keeps it above the soft keyboard.
                commentPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                commentPopup.setOutsideTouchable(true);
                commentPopup.setTouchable(true);
                // A non-null background is what lets outside touches dismiss the popup.
                commentPopup.setBackgroundDrawable(new BitmapDrawable());
            }
            // Anchored to the bottom of contentLayout, so it rises from the bottom edge of the
            // page.
            commentPopup.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            pushFragment(new LoginFragment(), "LoginFragment");
        }
    }

    /**
     * Back from the comment field clears its text, hides the keyboard and dismisses the popup.
     */
    @Override
    public void onBackKeyPressed() {
        clearCommentInput();
    }

    /**
     * commentEdit is only set after the popup has been built, so checking it also guards the popup
     * dismiss call.
     */
    private void clearCommentInput() {
        if (commentEdit != null) {
            commentEdit.setText("");
            hideKeyboard(commentEdit);
            commentPopup.dismiss();
        }
    }

    /**
     * Blank or whitespace-only text shows a toast and sends nothing; otherwise the input is closed
     * first and the trimmed text is published.
     */
    private void submitComment() {
        if (commentEdit != null) {
            // Captured as a final local because the field is cleared before the reply arrives, and
            // the callback still needs the text to show the new comment.
            final String content = commentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getActivity(), getString(R.string.comment_not_empty), Toast.LENGTH_SHORT).show();
            } else {
                clearCommentInput();
                HashMap<String, Object> params = getBaseParams();
                params.put("otype", "1");
                params.put("id", mediaId);
                params.put("content", content);
                ApiRequest.request("http://api.vrmovie.example/vr/comment/pub", params, new ResultCallback<String>() {
                    @Override
                    public void onResponse(HttpCall call, String data) {
                        if (data != null) {
                            handleCommentResult(data, content);
                        }
                    }
                });
            }
        }
    }

    /**
     * Parses the publish reply as JSON. A status of 200 inserts the comment locally, 3001 pushes
     * the login page, and any other status shows the reply's "msg" text.
     */
    private void handleCommentResult(String data, String content) {
        try {
            JSONObject json = new JSONObject(data);
            int code = json.optInt("status");
            if (code == 200) {
                if (commentEdit != null) {
                    commentEdit.setText("");
                }
                // The reply supplies only the time tip; the name and avatar come from the
                // logged-in user's stored info.
                JSONObject dataJson = json.optJSONObject("data");
                String timeTip = dataJson.optString("time_desc");
                if (commentAdapter != null) {
                    List list = commentAdapter.getData();
                    LoginManager loginManager = LoginManager.getInstance(getContext());
                    UserInfo userInfo = loginManager.getUserInfo();
                    CommentModel model = new CommentModel(content, userInfo.getNickname(), userInfo.getAvatar(), timeTip);
                    // The new comment goes in at index 0 so it appears first, right under the
                    // header, without refetching the list.
                    list.add(0, model);
                    commentAdapter.setData(list);
                }
            } else if (code == 3001) {
                pushFragment(new LoginFragment(), "LoginFragment");
            } else {
                String msg = json.optString("msg");
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * One click handler for the header, the popup trigger and every action button, dispatched on
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_desc:
            case R.id.layout_load_more:
                // Toggling only works after the layout listener has shown the control. The
                // selected state of the text records whether the description is expanded, and it
                // flips before the animation runs.
                if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                    if (loadMoreText.isSelected()) {
                        loadMoreText.setSelected(false);
                        loadMoreText.setText(getString(R.string.load_more));
                        collapseDesc();
                    } else {
                        loadMoreText.setSelected(true);
                        loadMoreText.setText(getString(R.string.un_load_more));
                        expandDesc();
                    }
                }
                break;
            case R.id.btn_input_comment:
                MobclickAgent.onEvent(getActivity(), "holi_video_detail_comment_edit");
                showCommentInput();
                break;
            case R.id.btn_pay:
                MobclickAgent.onEvent(getActivity(), "holi_video_detail_pay");
                LoginManager loginManager = LoginManager.getInstance(getContext());
                if (loginManager.isLogin()) {
                    showPayDialog(false);
                } else {
                    pushFragment(new LoginFragment(), "LoginFragment");
                }
                break;
            case R.id.iv_play_video:
                playVideo();
                break;
            case R.id.tv_live_detail_comment:
                MobclickAgent.onEvent(getActivity(), "holi_video_detail_comment_button");
                showCommentInput();
                break;
            case R.id.tv_live_detail_fav:
                // The analytics event and the request both follow the current collect flag; "1"
                // removes the favorite, "0" adds it, and any other value sends nothing once logged
                // in.
                if (videoDetail != null) {
                    if ("1".equals(videoDetail.getIsCollect())) {
                        MobclickAgent.onEvent(getActivity(), "holi_video_detail_unfav");
                    } else if ("0".equals(videoDetail.getIsCollect())) {
                        MobclickAgent.onEvent(getActivity(), "holi_video_detail_fav");
                    }
                    LoginManager loginManager1 = LoginManager.getInstance(getContext());
                    if (loginManager1.isLogin()) {
                        String id = videoDetail.getId();
                        if ("1".equals(videoDetail.getIsCollect())) {
                            removeFavorite(id);
                        } else if ("0".equals(videoDetail.getIsCollect())) {
                            addFavorite(id);
                        }
                    } else {
                        pushFragment(new LoginFragment(), "LoginFragment");
                    }
                }
                break;
            case R.id.tv_live_detail_share:
                MobclickAgent.onEvent(getActivity(), "holi_video_detail_share");
                share();
                break;
            case R.id.tv_live_detail_download:
                // The permission check runs before anything else; when it returns false the tap
                // does nothing more.
                if (videoDetail != null && checkStoragePermission()) {
                    if(!isVideoDownloaded(videoDetail.getStreamUrl())) {
                        String isPay = videoDetail.getIsPay();
                        MobclickAgent.onEvent(getActivity(), "holi_video_detail_download");
                        if ("2".equals(isPay) || "1".equals(isPay)) {
                            // The button is marked as downloaded as soon as caching starts,
                            // without waiting for caching to finish.
                            cacheVideo();
                            Drawable drawable = getResources().getDrawable(R.drawable.btn_download_sel);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            downloadButton.setCompoundDrawables(drawable, null, null, null);
                            downloadButton.setText(R.string.downloaded);
                        } else {
                            // An unpaid download opens the pay dialog in download mode for a
                            // logged-in user, or the login page otherwise.
                            LoginManager loginManager2 = LoginManager.getInstance(getContext());
                            if (loginManager2.isLogin()) {
                                showPayDialog(true);
                            } else {
                                pushFragment(new LoginFragment(), "LoginFragment");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Animates the description from its current height to its full text height over 300 ms,
     * turning the arrow icon half a turn as it goes. A tap while an expand is still running is
     * ignored.
     */
    private void expandDesc() {
        if (descAnimator == null || !descAnimator.isRunning()) {
            int startHeight = descView.getHeight();
            // Full height is estimated as line height times line count. For example, with 40-pixel
            // lines, 6 lines and a current height of 120, the gain is 240 - 120 = 120.
            int textHeight = descView.getLineHeight() * descLineCount;
            int endHeight = textHeight - startHeight;
            descAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
            descAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (Float) animation.getAnimatedValue();
                    // The height grows by the gain times the animated fraction; in the example
                    // above, a fraction of 0.5 gives 120 + 60 = 180 pixels and a 90-degree icon
                    // turn.
                    descView.setHeight((int) (startHeight +endHeight * v));
                    if (loadMoreIcon != null) {
                        loadMoreIcon.setRotation(v * 180);
                    }
                }
            });
            descAnimator.start();
        }
    }

    /**
     * Plays the last expand backwards, which restores the starting height and the icon angle. It
     * does nothing while an animation is running or when no expand has happened yet.
     */
    private void collapseDesc() {
        if (descAnimator != null && !descAnimator.isRunning()) {
            // The reversed animation keeps running after the field is cleared, because the field
            // held only a reference to it; the next expand then builds a new animator.
            descAnimator.reverse();
            descAnimator = null;
        }
    }

    /**
     * Returns the helper's answer for write access to external storage, passing a message string
     * shown to explain the request.
     */
    private boolean checkStoragePermission() {
        String desc = getString(R.string.permission_sdcard_desc);
        return FormatUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, desc, 100);
    }


    /**
     * The flag tells the dialog whether this payment was started from download or from the pay
     * button; the result comes back through onPayResult.
     */
    private void showPayDialog(boolean isDownload) {
        if (videoDetail != null) {
            PayDialog dialog = new PayDialog(getActivity(), R.style.custom_dialog);
            dialog.setDownload(isDownload);
            dialog.setPayInfo(videoDetail.getPrice(), videoDetail.getTitle(), videoDetail.getId(), "3");
            dialog.setPayListener(this);
            dialog.show();
        }
    }

    /**
     * Needs both a non-empty id and a non-empty stream URL. An already cached URL shows a warning
     * toast instead of starting a new cache.
     */
    private void cacheVideo() {
        if (videoDetail != null) {
            String id = videoDetail.getId();
            String url = videoDetail.getStreamUrl();
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
                CacheUtils cacheUtils = CacheUtils.getInstance();
                if (cacheUtils.isCached(url)) {
                    Toast.makeText(getContext(), R.string.cache_already_warning, Toast.LENGTH_SHORT).show();
                } else {
                    cacheUtils.startCache(getActivity(), id, url, null);
                }
            }
        }
    }

    /**
     * Hands the stream URL and display fields to the player activity as string extras; nothing
     * happens before the detail has loaded.
     */
    private void playVideo() {
        if (videoDetail != null) {
            MobclickAgent.onEvent(getActivity(), "holi_play_video");
            String id = videoDetail.getId();
            String url = videoDetail.getStreamUrl();
            Intent intent = new Intent(getActivity(), VRPlayerActivity.class);
            intent.putExtra("key_id", id);
            intent.putExtra("key_stream_id", url);
            intent.putExtra("key_type", "1");
            intent.putExtra("key_pay_type", videoDetail.getProp());
            intent.putExtra("key_play_count", videoDetail.getPlaycount());
            intent.putExtra("key_cover", videoDetail.getHmCover());
            intent.putExtra("key_title", videoDetail.getTitle());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Adds the favorite on the server, then updates the button and the local collect flag only
     * when the reply status is 200.
     */
    private void addFavorite(String id) {
        HashMap<String, Object> params = getBaseParams();
        // The server expects id and flag joined by a colon; for id "42" this sends "42:1".
        String favList = id + ":1";
        params.put("favlist", favList);
        addFavCall = ApiRequest.request("http://api.vrmovie.example/vr/fav/addfavs", params, new ResultCallback<Result>() {
            @Override
            public void onResponse(HttpCall call, Result result) {
                if (result != null) {
                    if (result.getStatus() == 200) {
                        favButton.setSelected(true);
                        favButton.setText(VideoDetailFragment.this.getString(R.string.cancel_favorite));
                        videoDetail.setIsCollect("1");
                    } else {
                        String msg = result.getMsg();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Removes the favorite on the server with the same favlist format and reverses the button and
     * local flag only when the reply status is 200.
     */
    private void removeFavorite(String id) {
        HashMap<String, Object> params = getBaseParams();
        String favList = id + ":1";
        params.put("favlist", favList);
        delFavCall = ApiRequest.request("http://api.vrmovie.example/vr/fav/delfavs", params, new ResultCallback<Result>() {
            @Override
            public void onResponse(HttpCall call, Result result) {
                if (result != null) {
                    if (result.getStatus() == 200) {
                        favButton.setSelected(false);
                        favButton.setText(VideoDetailFragment.this.getString(R.string.favorite));
                        videoDetail.setIsCollect("0");
                    } else {
                        String msg = result.getMsg();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Opens the share panel for four targets with the title, text, link and optional image from
     * the detail's share block.
     */
    private void share() {
        if (videoDetail != null) {
            String url = videoDetail.getShare().getUrl();
            String title = videoDetail.getShare().getTitle();
            String image = videoDetail.getShare().getImage();
            String content = videoDetail.getShare().getContent();
            ShareAction shareAction = new ShareAction(getActivity());
            shareAction.withTitle(title);
            shareAction.withText(content);
            // The image is attached only when the share block has one; the share goes out without
            // it otherwise.
            if (image != null) {
                UMImage umImage = new UMImage(getActivity(), image);
                shareAction.withMedia(umImage);
            }
            shareAction.withTargetUrl(url);
            shareAction.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            // A successful share logs an analytics event for the chosen target; a cancel does
            // nothing.
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    switch (share_media) {
                        case QQ:
                            MobclickAgent.onEvent(getActivity(), "holi_video_detail_share_qq");
                            break;
                        case WEIXIN:
                            MobclickAgent.onEvent(getActivity(), "holi_video_detail_share_weixin");
                            break;
                        case WEIXIN_CIRCLE:
                            MobclickAgent.onEvent(getActivity(), "holi_video_detail_share_circle");
                            break;
                        case SINA:
                            MobclickAgent.onEvent(getActivity(), "holi_video_detail_share_sina");
                            break;
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    // For the two WEIXIN targets, an unsupported client shows the not-installed
                    // toast and stops. QQ gets the same toast when the client is unsupported or
                    // the error message matches "qq not install".
                    if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        if (!UMShareAPI.get(getContext()).isSupport(getActivity(), share_media)) {
                            Toast.makeText(getActivity(), R.string.weixin_not_install, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (share_media == SHARE_MEDIA.QQ) {
                        String msg = throwable.getLocalizedMessage();
                        if (!UMShareAPI.get(getContext()).isSupport(getActivity(), share_media)
                                || "qq not install".equalsIgnoreCase(msg)) {
                            Toast.makeText(getActivity(), R.string.qq_not_install, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Every other failure shows the error's own message, and only when that
                    // message is non-empty.
                    String error = throwable.getLocalizedMessage();
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
            shareAction.open();
        }
    }

    /**
     * The result message is always shown. On success the page switches to the play button, and the
     * local pay flag is set to "2" so later download taps cache directly.
     */
    @Override
    public void onPayResult(boolean isSuccess, String msg, String orderSN) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        if (isSuccess) {
            if (payButton != null && playVideoButton != null) {
                payButton.setVisibility(View.GONE);
                playVideoButton.setVisibility(View.VISIBLE);
                videoDetail.setIsPay("2");
            }
        }
    }

    /**
     * Cancels the pending requests and drops adapter listeners so that no callback writes into
     * views that have been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (commentAdapter != null) {
            commentAdapter.clearListeners();
        }
        if (detailCall != null) {
            detailCall.cancel();
        }
        if (addFavCall != null) {
            addFavCall.cancel();
            addFavCall = null;
        }
        if (delFavCall != null) {
            delFavCall.cancel();
            delFavCall = null;
        }
        // The popup belongs to the destroyed view; clearing it makes showCommentInput build a new
        // one.
        commentPopup = null;
    }
}
