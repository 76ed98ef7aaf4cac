/*
 * Custom layout that shows one short video's details and lets a logged-in user post comments on
 * it. setRequestData stores the video id, starts a MovieDetailRequest and passes the id to the
 * recommendation header. OnRequestReturn fills the title, date, description and play count, then
 * rebuilds the comment list. The talk button opens the chat input, and sending text issues a
 * SendCommentRequest whose success inserts a locally built comment at the top of the list. Share
 * and favorite events, and the showing or hiding of the input box, go to listeners set by the
 * host, and mMovieId must be set before a comment is sent.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.video.emoji.view.KeyboardVisibilityListener;
import com.socks.library.KLog;
import com.torlato.adapter.MovieDetailAdapter;
import com.torlato.application.XKApplication;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.MovieDetailRequest;
import com.torlato.httprequest.SendCommentRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.manager.MainThreadHandler;
import com.torlato.model.DetailInfo;
import com.torlato.model.MovieDetailBean;
import com.torlato.model.SendCommentResultInfo;
import com.torlato.movie.CommentDetailActivity;
import com.torlato.movie.R;
import com.torlato.utils.DateUtil;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.ToastUtils;


public class ShortMovieDetailWidget extends RelativeLayout implements BaseHttpRequest.HttpRequestCallback, View.OnClickListener, OnSendTextListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the most recent detail response that had the expected type, and is replaced by each
     * later one.
     */
    public MovieDetailBean mDetailBean;

    public TextView shortmovie_name;
    public TextView shortmovie_year;
    public TextView shortmovie_detail_info;
    /**
     * Built in code rather than found in the layout, then added as the middle list header, and
     * given the same video id as the detail request.
     */
    private VideoDetailView recomMovieWidget;
    private TextView playcount;
    private CheckBox collect_img;
    private ImageView share_img;

    private Button mTalkBtn;

    private ChatInputWidget mChatInputWidget;

    /**
     * Non-null only while a request is in flight, so OnRequestReturn can tell the two request
     * kinds apart by reference.
     */
    private MovieDetailRequest mRequest;
    private SendCommentRequest mSendCommentRequest;
    private ListView comm_listview;
    private MovieDetailAdapter mAdapter;
    private String mMovieId;
    /**
     * Text of the comment in flight, kept so that a successful response can show it without
     * reloading the list.
     */
    private String mContent;

    private IShareListener mShareListener;
    private OnFavoriteChangedListener mOnFavoriteChangedListener;

    /**
     * Stays null until the first detail response, so taps on the description are ignored before
     * that.
     */
    private DetailInfo mDetailInfo = null;
    /**
     * True while the description is fully expanded, and flipped on each toggle.
     */
    private boolean isOpen;
    private int mTotalTime = 0;

    private OnInputBoxListener onInputBoxListener;

    public ShortMovieDetailWidget(Context context) {
        super(context);

        initview(context);
    }

    public ShortMovieDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        initview(context);
    }

    public ShortMovieDetailWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initview(context);
    }

    /**
     * All three constructors call this, so every instance has the same children and listeners.
     */
    private void initview(Context context) {
        LayoutInflater.from(context).inflate(R.layout.short_moviedeatil_widget, this);

        playcount = (TextView) findViewById(R.id.play_count_text);
        share_img = (ImageView) findViewById(R.id.share_img);
        collect_img = (CheckBox) findViewById(R.id.collect_img);

        share_img.setOnClickListener(this);
        collect_img.setOnCheckedChangeListener(this);

        comm_listview = (ListView) findViewById(R.id.comm_listview);
        recomMovieWidget = new VideoDetailView(context);
        recomMovieWidget.requestFocus();

        mChatInputWidget = (ChatInputWidget) findViewById(R.id.widget_movie_detail_chatinputwidget);
        mChatInputWidget.setOnSendTextListener(this);

        // A single instance is kept so that removeCallbacks can cancel a pending hide that was
        // posted earlier.
        final Runnable runnableHideEmojiInput = new Runnable() {
            @Override
            public void run() {
                hideInput();
            }
        };

        mChatInputWidget.setOnKeyboardStateChangeListener(new KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean show) {
                // The input box closes 350 ms after the keyboard hides, but only if the emoji
                // panel is exactly INVISIBLE. Any other change, such as the keyboard showing,
                // cancels a pending hide, so switching from the keyboard to the emoji panel does
                // not close the box.
                if (!show && mChatInputWidget.getEmojiPanel().getVisibility() == View.INVISIBLE) {
                    MainThreadHandler.getMainHandler().postDelayed(runnableHideEmojiInput, 350);
                } else {
                    MainThreadHandler.getMainHandler().removeCallbacks(runnableHideEmojiInput);
                }
            }
        });

        // Starts empty and is replaced by a new adapter on every detail response.
        mAdapter = new MovieDetailAdapter();
        // Inflating against the list with attachToRoot false gives list layout params without
        // adding the view to the list.
        View headerview = LayoutInflater.from(getContext()).inflate(R.layout.movecomment_headerview, comm_listview, false);

        shortmovie_name = (TextView) headerview.findViewById(R.id.shortmovie_name);
        shortmovie_year = (TextView) headerview.findViewById(R.id.shortmovie_year);
        shortmovie_detail_info = (TextView) headerview.findViewById(R.id.shortmovie_detail_info);

        View commview = LayoutInflater.from(getContext()).inflate(R.layout.combutton_widget, comm_listview, false);

        mTalkBtn = (Button) commview.findViewById(R.id.header_movie_detail_talk_btn);
        mTalkBtn.setOnClickListener(this);

        // Headers appear in this order: title block, recommendations, talk button row. They are
        // added before setAdapter because older ListView versions reject headers added after an
        // adapter.
        comm_listview.addHeaderView(headerview);
        comm_listview.addHeaderView(recomMovieWidget);
        comm_listview.addHeaderView(commview);

        comm_listview.setAdapter(mAdapter);
        shortmovie_detail_info.setOnClickListener(this);
    }

    public void setOnInputBoxListener(OnInputBoxListener onInputBoxListener) {
        this.onInputBoxListener = onInputBoxListener;
    }

    /**
     * When offline, only a toast is shown, but mMovieId is still updated, so a later comment
     * targets this id.
     */
    public void setRequestData(String movieId) {
        this.mMovieId = movieId;

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // Each call starts a new detail request. A response to an earlier request is ignored
            // because it no longer matches mRequest.
            mRequest = new MovieDetailRequest();
            mRequest.setHttpRequestCallback(this);
            mRequest.execute(movieId);
            recomMovieWidget.setRequestData(movieId);
        } else {
            ToastUtils.show(XKApplication.getAppContext(), getResources().getString(R.string.network_invaild));
        }
    }

    public void setShareListener(IShareListener favorityListener) {
        this.mShareListener = favorityListener;
    }

    public void setOnFavoriteChangedListener(OnFavoriteChangedListener onFavoriteChangedListener) {
        mOnFavoriteChangedListener = onFavoriteChangedListener;
    }

    public interface IShareListener {
        void onShareClick();
    }

    public interface OnFavoriteChangedListener {
        void onAddFavor(View view);

        void onRemoveFavor(View view);
    }

    public interface OnInputBoxListener {
        void onInputBoxChange(Boolean isShow);
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to the
     * drawable's minimum size. The left, top and right drawables are cleared.
     */
    private void setCompoundBottomDrawable(TextView tv, int imageId) {
        Drawable drawable = getContext().getResources().getDrawable(imageId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, null, drawable);
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object bean) {
        if (request == mRequest) {
            if (bean != null && bean instanceof MovieDetailBean) {
                mDetailBean = (MovieDetailBean) bean;
                shortmovie_name.setText(mDetailBean.title);
                // createline is a string of seconds since the epoch, so it is scaled to
                // milliseconds; for example, "1500000000" becomes 1500000000000. It must be
                // numeric, or parseLong throws.
                shortmovie_year.setText("发布" + " :  " + DateUtil.formatDateToString(Long.parseLong(mDetailBean.createline) * 1000));
                // The lines below read description and playcount from this, so the response must
                // carry detailInfo.
                mDetailInfo = mDetailBean.detailInfo;
                shortmovie_detail_info.setText("简介" + " :  " + mDetailInfo.description);
                // A description over 50 characters, for example one of 51, is cut to two lines and
                // gets a bottom arrow. One of exactly 50 gets no arrow, and onClick checks for
                // that arrow before toggling.
                if (mDetailInfo.description != null && mDetailInfo.description.length() > 50) {
                    shortmovie_detail_info.setMaxLines(2);
                    setCompoundBottomDrawable(shortmovie_detail_info, R.drawable.details_icon_more_up);
                } else {
                    shortmovie_detail_info.setCompoundDrawables(null, null, null, null);
                }
                playcount.setText(mDetailInfo.playcount + "次播放");
                // The footer appears only when the server reports more comments than it returned;
                // for example, a total of 30 with 10 in the list shows the footer.
                if (mDetailBean.commentList != null && mDetailBean.commentTotal > mDetailBean.commentList.size()) {
                    TextView allCommentText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.footer_movie_detail_comment, null);
                    allCommentText.setText(getContext().getString(R.string.yingxun_detail_footer_message, mDetailBean.commentTotal));
                    allCommentText.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final Intent intent = new Intent(getContext(), CommentDetailActivity.class);
                            intent.putExtra("otype", "video");
                            intent.putExtra("id", mMovieId);
                            getContext().startActivity(intent);
                        }
                    });
                    comm_listview.addFooterView(allCommentText);
                }
                // A fresh adapter drops the comments from any earlier response before the new ones
                // are appended.
                mAdapter = new MovieDetailAdapter();
                comm_listview.setAdapter(mAdapter);
                mAdapter.setMoiveId(mMovieId);
                mAdapter.appendItems(mDetailBean.commentList);
            } else {
                KLog.e("暂无数据");
            }
            // Cleared once its response is handled.
            mRequest = null;
        } else if (mSendCommentRequest == request) {
            if (bean != null && bean instanceof SendCommentResultInfo) {
                SendCommentResultInfo resultInfo = (SendCommentResultInfo) bean;
                if (resultInfo.isSuccess()) {
                    // Built from the logged-in account so the new comment shows at once, inserted
                    // at position 0.
                    final MovieDetailBean.Comment info = new MovieDetailBean.Comment();
                    info.name = LoginManagerNew.getInstance().getUserName();
                    info.content = mContent;
                    info.uri = "xkvideo://app.example/userhome?uid=" + LoginManagerNew.getInstance().getUserId() + "&username=" + LoginManagerNew.getInstance().getUserName();

                    // The time text always uses the minutes format with the value 1.
                    info.time_desc = getContext().getString(R.string.comment_time_min, 1);
                    info.headurl = LoginManagerNew.getInstance().getUserHead();

                    // The gender string is matched to a Sex constant by name. An empty value, or
                    // one that valueOf rejects, becomes unknown.
                    if (TextUtils.isEmpty(LoginManagerNew.getInstance().getLocalAccount().gender)) {
                        info.sex = MovieDetailBean.Comment.Sex.unknown;
                    } else {
                        try {
                            info.sex = MovieDetailBean.Comment.Sex.valueOf(LoginManagerNew.getInstance().getLocalAccount().gender);
                        } catch (Exception e) {
                            info.sex = MovieDetailBean.Comment.Sex.unknown;
                        }
                    }
                    mAdapter.addItem(info, 0);
                }

                // The server's message is shown on both success and failure.
                Toast.makeText(getContext(), resultInfo.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.comment_failed, Toast.LENGTH_SHORT).show();
            }

            // Clearing this lets sendCommend start the next comment request.
            mSendCommentRequest = null;
        }

    }

    public int getmTotalTime() {
        return mTotalTime;
    }

    public void setmTotalTime(int mTotalTime) {
        this.mTotalTime = mTotalTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shortmovie_detail_info:
                if (mDetailInfo == null) {
                    return;
                }
                if (shortmovie_detail_info.getCompoundDrawables()[3] != null) {
                    clickMovieInfoTextView();
                }
                break;
        }

        if (v.getId() == R.id.header_movie_detail_talk_btn) {
            // A user who is not logged in is sent to the login flow, and the input stays hidden.
            if (!LoginManagerNew.getInstance().isLogin()) {
                LoginManagerNew.getInstance().logInSystem(getContext());
            } else {
                if (onInputBoxListener != null) {
                    onInputBoxListener.onInputBoxChange(true);
                }
                mChatInputWidget.setVisibility(VISIBLE);
                // The switcher is attached and detached at once, then attached again 300 ms later
                // on the main thread, after the edit text has requested focus.
                mChatInputWidget.getSwitcher().attach();
                mChatInputWidget.getSwitcher().detach();
                mChatInputWidget.getEditText().setFocusable(true);
                mChatInputWidget.getEditText().setFocusableInTouchMode(true);
                mChatInputWidget.getEditText().requestFocus();
                MainThreadHandler.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mChatInputWidget.getSwitcher().attach();
                    }
                }, 300);
            }
        }

        switch (v.getId()) {
            case R.id.share_img:
                if (mShareListener != null) {
                    mShareListener.onShareClick();
                }

                break;

            default:
                break;
        }
    }

    private void clickMovieInfoTextView() {
        // Expanded shows every line with the down arrow, and collapsed shows two lines with the up
        // arrow.
        isOpen = !isOpen;
        if (isOpen) {
            shortmovie_detail_info.setMaxLines(Integer.MAX_VALUE);
            setCompoundBottomDrawable(shortmovie_detail_info, R.drawable.details_icon_more_down);
        } else {
            shortmovie_detail_info.setMaxLines(2);
            setCompoundBottomDrawable(shortmovie_detail_info, R.drawable.details_icon_more_up);
        }
    }

    @Override
    public void onSendDanmaku(String result) {
        // When offline the text is kept in the box for a retry. In both cases the input is then
        // hidden.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            sendCommend(result);
            mChatInputWidget.clearText();
        } else {
            Toast.makeText(getContext(), R.string.network_invaild, 0).show();
        }
        hideInput();
    }

    private void sendCommend(String content) {
        // Only one comment request runs at a time. A send made while one is in flight is dropped,
        // although the caller still clears the text.
        if (mSendCommentRequest == null) {
            mSendCommentRequest = new SendCommentRequest();
            mSendCommentRequest.setHttpRequestCallback(this);
            // The id comes from setRequestData, and "video" matches the otype passed to the
            // comment list screen.
            mSendCommentRequest.execute("video", mMovieId, content);
            mContent = content;
        }
    }

    /**
     * The listener is always told the box is hidden, even if it already was. The method returns
     * true only when it actually closed a visible input, so a caller can tell whether anything
     * changed.
     */
    public boolean hideInput() {
        if (onInputBoxListener != null) {
            onInputBoxListener.onInputBoxChange(false);
        }
        boolean result = false;
        if (mChatInputWidget.getVisibility() == View.VISIBLE) {
            mChatInputWidget.setVisibility(GONE);
            mChatInputWidget.hideEmojiPanel();
            mChatInputWidget.getSwitcher().detach();
            result = true;
        }

        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.collect_img:
                if (mOnFavoriteChangedListener != null) {
                    if (isChecked) {
                        mOnFavoriteChangedListener.onAddFavor(ShortMovieDetailWidget.this);
                    } else {
                        mOnFavoriteChangedListener.onRemoveFavor(ShortMovieDetailWidget.this);
                    }
                }
                break;

            default:
                break;
        }

    }

}
