/*
 * Shows one gossip article: a WebView header loads the article page, followed by a comment list, a
 * comment input bar, a vote checkbox and a share button. onCreate wires the views and calls
 * doRequest, which fetches the article details and the first comments. OnRequestReturn routes each
 * reply by comparing it with the detail, vote or comment request field, each of which is non-null
 * while its request runs. Sending a comment requires login and, on success, puts a locally built
 * CommentInfo at the top of the list. On finish the vote count shown is returned to the caller
 * under RESULT_DATA_KEY.
 */
package com.torlato.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.video.emoji.EmojiManager;
import com.qihoo.video.emoji.view.OnSendTextListener;
import com.torlato.adapter.YingXunDetailAdapter;
import com.torlato.httprequest.ArticleVoteRequest;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.SendCommentRequest;
import com.torlato.httprequest.YingXunDetailRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.CommentInfo;
import com.torlato.model.SendCommentResultInfo;
import com.torlato.model.YingXunDetailInfo;
import com.torlato.model.YingXunInfo;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.UMengClickAgentUtils;
import com.torlato.widget.ChatInputWidget;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.ReloadListener;
import com.torlato.widget.ShareWindow;

public class YingxunActivity extends BackActivity implements
        BaseHttpRequest.HttpRequestCallback, CompoundButton.OnCheckedChangeListener, android.view.View.OnClickListener,
        OnSendTextListener, BackActivity.TitleBarRightButtonCallback,
        ReloadListener {

    /**
     * Intent extra key for the article id; getArticleId falls back to an empty string when the
     * intent has no extras.
     */
    public static final String ArticleId = "articleid";

    /**
     * Result extra key carrying the vote count parsed from the vote checkbox when the screen
     * finishes.
     */
    public static final String RESULT_DATA_KEY = "vote";

    private WebView mWebView = null;

    private ListView mListView = null;

    /**
     * Placeholder in the header for no comments; hidden once the comment count rises above zero.
     */
    private View mEmptyView;

    private CheckBox mCommentCheckBox = null;
    private YingXunDetailAdapter mAdapter = null;

    private YingXunDetailRequest mHttpRequest = null;
    private CheckBox mFavoriteCheckBox = null;

    private ChatInputWidget mInputWidget = null;

    private ArticleVoteRequest mVoteRequest = null;
    private ShareWindow mShareWindow = null;

    private YingXunInfo mYingxunInfo = null;

    private TextView mAllCommentText;

    /**
     * Footer linking to the full comment list; added at most once, and only when the server total
     * exceeds the items the adapter holds.
     */
    private View mFooterView;

    /**
     * Text of the comment being sent, kept so the success branch can show it in the list without
     * the server echoing it back.
     */
    private String mContent;

    private SendCommentRequest mSendCommentRequest;
    private NetWorkErrorWidget mNetworkWidget;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingxun_detail_layout);

        initActionBar(this);
        setTitle(R.string.movie_gossip);
        initView();
        doRequest();
    }

    private void doRequest() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Skips when a detail request is already pending; the loading state appears only when
            // a new request actually starts.
            if (mHttpRequest == null) {
                mHttpRequest = new YingXunDetailRequest();
                mHttpRequest.setHttpRequestCallback(this);
                mHttpRequest.executeOnPoolExecutor(getArticleId());
                mNetworkWidget.showLoading();
            }
        } else {
            // Offline: the error widget is shown, and its reload button calls onReload, which runs
            // this method again.
            mNetworkWidget.showNetworkError();
        }
    }

    private String getArticleId() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString(ArticleId) : "";
    }

    /**
     * Comment total reported by the server, raised by one for each successful local post; drives
     * the checkbox label and the footer.
     */
    int mCommentCount = 0;

    private void initView() {
        mListView = (ListView) findViewById(R.id.detailListView);
        mInputWidget = (ChatInputWidget) findViewById(R.id.yxchatinputwidget);
        mInputWidget.setOnSendTextListener(this::onSendText);
        // Inflated with the list as parent but not attached, so the header gets list layout params
        // before addHeaderView.
        View v = LayoutInflater.from(this).inflate(R.layout.yingxun_detail_header, mListView, false);
        mWebView = (WebView) v.findViewById(R.id.yingxunwebview);
        mWebView.setBackgroundColor(getResources().getColor(R.color.black_list_item_default_color));
        mCommentCheckBox = (CheckBox) v.findViewById(R.id.commentCheckBox);
        mCommentCheckBox.setOnClickListener(this);
        // The comment count reads 0 until the detail reply sets the real total.
        mCommentCheckBox.setText(String.valueOf(0));
        mFavoriteCheckBox = (CheckBox) v.findViewById(R.id.mfavoriteCheckBox);
        mFavoriteCheckBox.setOnCheckedChangeListener(this);
        mEmptyView = v.findViewById(R.id.commment_empty_text);
        mListView.addHeaderView(v);

        mFooterView = LayoutInflater.from(this).inflate(R.layout.yingxun_detail_footer, mListView, false);
        mAllCommentText = (TextView) mFooterView.findViewById(R.id.yingxun_detail_allcommment_text);
        mAllCommentText.setOnClickListener(this);

        mAdapter = new YingXunDetailAdapter();
        // Posted so it runs after the first layout pass; until the page loads, the WebView fills
        // the screen height minus the action bar.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                resizeHeaderView(false);
            }
        });
        mListView.setAdapter(mAdapter);

        mAdapter.setArticleId(getArticleId());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped inside the article load in this same WebView instead of leaving the
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // After the page finishes loading, the WebView height switches to wrap
                        // content, so the comments sit directly below the article.
                        resizeHeaderView(true);
                    }
                });
            }
        });

        mNetworkWidget = (NetWorkErrorWidget) findViewById(R.id.yingxun_network);
        mNetworkWidget.setOnReLoadClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hint is refreshed on each resume, so it changes after the user comes back from
        // logging in.
        if (!LoginManagerNew.getInstance().isLogin()) {
            mInputWidget.getEditText().setHint(R.string.login_yingxun);
        } else {
            mInputWidget.getEditText().setHint(R.string.please_input);
        }
    }

    private void loadArticleInfo(final YingXunInfo info) {
        if (info != null) {
            mYingxunInfo = info;
            // An empty url or vote is skipped, leaving the page blank or the checkbox text
            // unchanged.
            if (!TextUtils.isEmpty(info.url)) {
                mWebView.loadUrl(info.url);
            }
            if (!TextUtils.isEmpty(info.vote)) {
                mFavoriteCheckBox.setText(info.vote);
            }
            // The share button and its callback are installed only once article info has arrived.
            setRightButtonDrawable(R.drawable.torlato_detail_share_selector);
            setCallback(this);
        }
    }

    /**
     * Example for the pre-load case: a 1920-pixel-high display with a 168-pixel action bar gives a
     * WebView height of 1752 pixels.
     */
    private void resizeHeaderView(boolean loadingFinished) {
        int height;
        if (loadingFinished) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            DisplayMetrics outDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outDisplayMetrics);
            height = outDisplayMetrics.heightPixels;
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                height -= actionBar.getHeight();
            }
        }
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        if (mHttpRequest == request) {
            // hideAll runs on success and on failure; a null reply then shows the network error
            // again.
            mNetworkWidget.hideAll();
            if (data != null) {
                YingXunDetailInfo infos = (YingXunDetailInfo) data;
                loadArticleInfo(infos.yxInfo);
                if (infos.commentInfo != null) {
                    mCommentCount = infos.commentInfo.total;
                    // Comments from this reply are appended, and updateCommentCount compares the
                    // server total with what the adapter holds.
                    mAdapter.appendItems(infos.commentInfo.mCommentList);
                    updateCommentCount();
                }
            } else {
                mNetworkWidget.showNetworkError();
            }
            mHttpRequest = null;
        } else if (mVoteRequest == request && data != null) {
            Toast.makeText(this, R.string.vote_success, Toast.LENGTH_LONG).show();
            mVoteRequest = null;
        } else if (mSendCommentRequest == request) {
            // A reply that is null or not a SendCommentResultInfo counts as a failed post.
            if (data != null && data instanceof SendCommentResultInfo) {
                SendCommentResultInfo resultInfo = (SendCommentResultInfo) data;
                if (resultInfo.isSuccess()) {
                    CommentInfo info = new CommentInfo();
                    info.time_desc = resultInfo.mTimeDesc;
                    info.username = LoginManagerNew.getInstance().getUserName();
                    info.mContent = mContent;
                    info.mAvatarUrl = LoginManagerNew.getInstance().getUserHead();
                    // Gender is copied only when non-empty, otherwise CommentInfo keeps its
                    // default.
                    if (!TextUtils.isEmpty(LoginManagerNew.getInstance().getLocalAccount().gender)) {
                        info.gender = LoginManagerNew.getInstance().getLocalAccount().gender;
                    }
                    // The uri links to the poster's home page, built from the current user's id
                    // and name.
                    info.uri = "xkvideo://vapp.torlato.com/userhome?uid="
                            + LoginManagerNew.getInstance().getUserId() + "&username="
                            + LoginManagerNew.getInstance().getUserName();
                    // Inserted at position 0 so the new comment shows first, then the count and
                    // the footer are refreshed.
                    mAdapter.addItem(info, 0);
                    mCommentCount++;
                    updateCommentCount();
                    UMengClickAgentUtils.onEvent("yDetailCommentClick");
                }
                // The server's message is shown whether or not the post succeeded.
                Toast.makeText(getApplicationContext(), resultInfo.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), R.string.comment_failed, Toast.LENGTH_SHORT).show();
            }
            mSendCommentRequest = null;
        }
    }

    private void updateCommentCount() {
        mCommentCheckBox.setText(String.valueOf(mCommentCount));
        if (mCommentCount > 0) {
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.GONE);
            }
            // Example: a total of 25 with 10 loaded shows the footer with 25; once the adapter
            // holds all comments, no footer is added.
            if (mCommentCount > mAdapter.getCount()) {
                String commentCount = getString(R.string.yingxun_detail_footer_message, mCommentCount);
                mAllCommentText.setText(commentCount);
                // The footer count check stops the same footer from being added twice when the
                // count updates again.
                if (mListView.getFooterViewsCount() == 0) {
                    mListView.addFooterView(mFooterView);
                }
            }
        }
    }

    private void VoteArticle(String articleId, int op) {
        // Only one vote request runs at a time; the field is cleared in the reply handler.
        if (mVoteRequest == null) {
            mVoteRequest = new ArticleVoteRequest();
            mVoteRequest.setHttpRequestCallback(this);
            mVoteRequest.executeOnPoolExecutor(articleId, String.valueOf(op));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mFavoriteCheckBox) {
            if (isChecked) {
                // Once checked, the box becomes unclickable, and the count rises locally before
                // the server answers: text "12" becomes "13", empty text becomes "1".
                mFavoriteCheckBox.setClickable(false);
                String strCount = mFavoriteCheckBox.getText().toString();
                int count;
                if (TextUtils.isEmpty(strCount)) {
                    count = 1;
                } else {
                    count = Integer.valueOf(strCount).intValue() + 1;
                }
                mFavoriteCheckBox.setText(String.valueOf(count));
                VoteArticle(getArticleId(), 1);
            }
            // Logged on every checked-state change of the vote box, checked or not.
            UMengClickAgentUtils.onEvent("yDetailVoteClick");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yingxun_detail_allcommment_text:
                // Opens the full comment list, passing the object type "article" and this
                // article's id.
                Intent intent = new Intent(this, CommentDetailActivity.class);
                intent.putExtra("otype", "article");
                intent.putExtra("id", getArticleId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void sendCommend(String content) {
        // Only one comment send runs at a time; mContent keeps the text that the success branch
        // adds to the list.
        if (mSendCommentRequest == null) {
            mSendCommentRequest = new SendCommentRequest();
            mSendCommentRequest.setHttpRequestCallback(this);
            mSendCommentRequest.execute("article", getArticleId(), content);
            mContent = content;
        }
    }

    @Override
    public void onSendText(String text) {
        // A user who is not logged in gets a toast and the login flow; the typed text stays in the
        // input box.
        if (!LoginManagerNew.getInstance().isLogin()) {
            Toast.makeText(getApplicationContext(), R.string.no_login, Toast.LENGTH_SHORT).show();
            LoginManagerNew.getInstance().logInSystem(this);
        } else {
            // Emojis are encoded before sending, and the input is cleared right away without
            // waiting for the reply.
            sendCommend(EmojiManager.getInstance().encodeEmojis(text));
            mInputWidget.hideEmojiPanel();
            mInputWidget.getEditText().setText("");
        }
    }

    @Override
    public void onRightButtonClick(View view) {
        // The window is created once; share parameters are refreshed on each tap when article info
        // is known.
        if (mShareWindow == null) {
            mShareWindow = new ShareWindow(this);
        }
        if (mYingxunInfo != null) {
            mShareWindow.setShareType(2);
            mShareWindow.setStatParams(mYingxunInfo.title,mYingxunInfo.id);
            mShareWindow.setShareParam(ShareWindow.createShareParam(mYingxunInfo.title, mYingxunInfo.url,
                                                         mYingxunInfo.summary, mYingxunInfo.cover));
        }
        mShareWindow.show3();
    }

    @Override
    public void onRightButtonStatusChange(CompoundButton button, boolean status) {
    }

    @Override
    public void onReload() {
        // Retry from the error widget goes through the same network check and pending-request
        // guard.
        doRequest();
    }

    @Override
    public void finish() {
        // The vote label is parsed into the result, and empty text gives 0. A non-numeric label
        // throws; the catch takes it, so no result is set but super.finish still runs.
        try {
            String strCount = mFavoriteCheckBox.getText().toString();
            int count = 0;
            if (!TextUtils.isEmpty(strCount)) {
                count = Integer.valueOf(strCount);
            }
            Intent intent = new Intent();
            intent.putExtra(RESULT_DATA_KEY, count);
            setResult(RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }
}
