/*
 * Drives the play-detail view. setRequestData starts a MovieDetailRequest and builds a new
 * CommentWidget, and OnRequestReturn routes each response by comparing it with the request objects
 * it holds. The results fill the header, the comment list and a more-comments footer. One
 * ChatInputWidget serves both comments and danmaku: showInput records the mode in inputMode, and
 * onSendDanmaku later uses it to either post a SendCommentRequest or count and forward the
 * danmaku. The danmaku and favourite check boxes save to AppSettings or notify listeners, and the
 * comment panel slides in and out of panelContainer at child index 1.
 */
package com.torlato.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.torlato.R;
import com.torlato.adapter.CommentAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.MovieDetailRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.SendCommentRequest;
import com.torlato.manager.MainThreadHandler;
import com.torlato.manager.UserManager;
import com.torlato.model.CommentInfo;
import com.torlato.model.MovieDetailBean;
import com.torlato.model.SendCommentResultInfo;
import com.torlato.play.ViewActionListener;
import com.torlato.utils.AppSettings;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.SharedPrefsManager;

/*
 * 播放详情页的视图控件，包括详情区域和评论区域
 * 主要做的是数据的请求和展示
 */
public class MovieDetailWidget extends RelativeLayout implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, ResponseCallback,
    ReloadListener, OnCloseListener, OnCommentButtonListener, OnSendTextListener {

  /**
   * Kept separately from getContext(), and read by ShowPanelClickListener for the screen width.
   */
  Context context;
  /**
   * Last detail bean received; it is replaced on each detail response that carries a
   * MovieDetailBean.
   */
  public MovieDetailBean movieDetail;
  private CommentAdapter commentAdapter;
  private ListView commentList;
  /**
   * Receives commentPanel at child index 1 while the panel is open.
   */
  FrameLayout panelContainer;
  View detailPanel;
  /**
   * Rebuilt by every online setRequestData call; its adapter also receives each comment this
   * widget posts successfully.
   */
  CommentWidget commentPanel;


  public ChatInputWidget chatInput;

  public CheckBox danmakuToggle;
  private CheckBox favorCheck;
  private TextView scoreView;
  public TextView danmakuButton;
  private TextView playCountView, onlineView;
  private TextView titleView;
  private VideoDetailView videoDetailView;
  private ImageView shareIcon;
  public ImageView shareButton;
  private View commentEntry;

  /**
   * Non-null only while a detail request is in flight. This blocks a second request and lets
   * OnRequestReturn match the response by identity.
   */
  private MovieDetailRequest detailRequest;
  /**
   * Same single-flight rule for comments: while this is non-null, sendComment ignores new text.
   */
  private SendCommentRequest commentRequest;
  private MovieVRListener vrListener;
  private SendDanmakuListener sendDanmakuListener;
  private DanmakuChangedListener danmakuChangedListener;
  private InputBoxListener inputBoxListener;
  private ShareListener shareListener;
  private ViewActionListener favoriteListener;
  private View movieStateView;
  /**
   * Current more-comments footer, kept so the next detail response can remove it before adding
   * another.
   */
  private View moreFooter;
  private NetWorkErrorWidget errorWidget;

  /**
   * Video id passed to both requests, the comment adapter, the comment panel and onReload.
   */
  private String requestData;
  private String pendingComment;  //等待发送的评论内容

  private int totalTime = 0;   //视频总时长

  private int inputMode = -1;   //0评论 1弹幕

  public int sentCount;  // 1次播放 我 发送的 弹幕总数

  /**
   * Only this one-argument constructor exists, so the widget is built in code. initViews runs
   * immediately, before any id is set.
   */
  public MovieDetailWidget(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  /**
   * When not logged in, only the login flow starts and inputMode keeps its value. When logged in,
   * the box is shown with the mode's icon (any mode other than 0 or 1 keeps the current icon) and
   * takes focus. A ShowInputTask then opens the emoji panel after 300 ms. inputMode is set last,
   * so onSendDanmaku routes the next send by it.
   */
  private void showInput(int mode, int maxLength) {
    if (!UserManager.getInstance().isLogin2()) {
      UserManager.getInstance().login(getContext());
    } else {

      if (inputBoxListener != null) {

        inputBoxListener.onInputVisibilityChanged(true);
      }
      chatInput.setVisibility(View.VISIBLE);

      chatInput.setMaxTextLength(maxLength);

      if (mode == 1) {
        chatInput.setExtraIcon(R.drawable.video_comment_input_icon_danmu_selected);
      } else if (mode == 0) {
        chatInput.setExtraIcon(R.drawable.video_comment_input_icon_pinglun_selected);
      }

      chatInput.resetLastText();
      chatInput.clearText();//刚显示时，没有文字

      //获得焦点
      chatInput.getEditText().setFocusable(true);
      chatInput.getEditText().setFocusableInTouchMode(true);
      chatInput.getEditText().requestFocus();
      //唤出键盘
      MainThreadHandler.getMainHandler().postDelayed(new ShowInputTask(this), 300);


      inputMode = mode;
    }
  }

  /**
   * Only one comment can be in flight; text sent while commentRequest is non-null is dropped.
   * pendingComment keeps the text so a successful response can show it locally.
   */
  private void sendComment(String comment) {
    if (commentRequest == null) {
      commentRequest = new SendCommentRequest();
      commentRequest.setCallback(this);
      commentRequest.execute("video", requestData, comment);
      pendingComment = comment;
    }
  }


  /**
   * Nothing is sent over the network here: the text is only counted in sentCount and handed to
   * sendDanmakuListener.
   */
  private void countDanmaku(String text) {
    sentCount++;
    if (sendDanmakuListener!= null) {
      sendDanmakuListener.onSendDanmaku(text);
    }
  }
  private void initViews() {
    sentCount = 0;
    LayoutInflater.from(getContext()).inflate(R.layout.layout_movie_detail, this);

    panelContainer = (FrameLayout) findViewById(R.id.panel_container);

    detailPanel = (View)findViewById(R.id.detail_panel);
    playCountView = (TextView) findViewById(R.id.play_count);
    favorCheck = (CheckBox) findViewById(R.id.checkbox_favor);


    shareButton = (ImageView)findViewById(R.id.btn_share);
    shareIcon =(ImageView)findViewById(R.id.share);
    movieStateView = (View) findViewById(R.id.av_vr);

    danmakuToggle=(CheckBox)findViewById(R.id.checkbox_danmuku);
    danmakuButton =(TextView)findViewById(R.id.danmu);
    shareButton.setVisibility(View.GONE);
    shareButton.setOnClickListener(this);
    danmakuButton.setOnClickListener(this);
    shareIcon.setOnClickListener(this);

    danmakuToggle.setOnCheckedChangeListener(this);

    favorCheck.setOnCheckedChangeListener(this);


    commentList = (ListView) findViewById(R.id.list);
    chatInput = (ChatInputWidget) findViewById(R.id.chat_widget);

    chatInput.setOnSendTextListener(this);
    // One HideInputTask instance is shared, so KeyboardStateListener can cancel the exact runnable
    // it posted; removeCallbacks matches by identity.
    final Runnable task = new HideInputTask(this);
    chatInput.setOnKeyboardStateChangeListener(new KeyboardStateListener(this, task));
    commentAdapter = new CommentAdapter(context);
    // Inflating with commentList as parent but without attaching gives the header list layout
    // params; addHeaderView then adds it once.
    View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_panel_header, commentList, false);
    titleView = (TextView) header.findViewById(R.id.title);
    scoreView = (TextView) header.findViewById(R.id.score);
    onlineView = (TextView) header.findViewById(R.id.online);
    commentEntry = header.findViewById(R.id.comment_entry);
    commentEntry.setOnClickListener(this);
    videoDetailView = (VideoDetailView) header.findViewById(R.id.details);
    videoDetailView.setRequestData(requestData);
    commentList.addHeaderView(header);
    commentList.setAdapter(commentAdapter);

    errorWidget = (NetWorkErrorWidget) findViewById(R.id.no_network_error_page);
    errorWidget.setOnReLoadClickListener(this);

  }

  @Override
  public void OnRequestReturn(BaseHttpRequest request, Object object) {
    LogUtils.d("AllCommentWidget", "MovieDetailWidget");
    // Responses are matched by object identity against the held requests, so a response from a
    // request that is no longer held falls through every branch.
    if (request == detailRequest) {
      errorWidget.hideAll();
      if (object != null && object instanceof MovieDetailBean) {
        movieDetail = (MovieDetailBean) object;
        if (moreFooter != null) {
          commentList.removeFooterView(moreFooter);
          moreFooter = null;
        }
        // A fresh adapter drops comments from any earlier response before the new list is
        // appended.
        commentAdapter = new CommentAdapter(context);
        commentList.setAdapter(commentAdapter);
        // 添加更多评论入口
        if (movieDetail.commentList != null && movieDetail.commentTotal > movieDetail.commentList.size()) {
          // Example: commentTotal 25 with 10 comments returned adds this footer, which opens the
          // full comment panel through ShowPanelClickListener.
          View footer = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_more, null);
          TextView upMore = (TextView) footer.findViewById(R.id.see_more);
          upMore.setText(getContext().getString(R.string.see_up_more));
          footer.setOnClickListener(new ShowPanelClickListener(this));
          commentList.addFooterView(footer);
          moreFooter = footer;
        }
        commentAdapter.setMovieId(requestData);
        commentAdapter.appendItems(movieDetail.commentList);

        titleView.setText(movieDetail.title);
        scoreView.setText("评分：" + movieDetail.score + this.getContext().getString(R.string.video_detial_score));
        // The prefix 评分： is three characters, so span [3, 4) enlarges only the first character of
        // the score, e.g. the 8 of 8.5.
        setSizedText(scoreView, scoreView.getText().toString(), 3, 4);
        playCountView.setText(movieDetail.detailInfo.playcount + "次播放");
        onlineView.setText(movieDetail.onlineNum);
        videoDetailView.setData(movieDetail.detailInfo);
        setmTotalTime(movieDetail.detailInfo.duration);
      } else {
        errorWidget.showEmptyState();
      }
      // Cleared whatever the result, so the next setRequestData can start a new request.
      detailRequest = null;
    } else if (commentRequest == request) {
      if (object != null && object instanceof SendCommentResultInfo) {
        SendCommentResultInfo info = (SendCommentResultInfo)object;
        if (info.isSuccess()) {
          // On success the new comment is built locally from the current user and pendingComment,
          // not from the response, and is inserted at the top of both the inline list and the
          // comment panel.
          MovieDetailBean.Comment comment = new MovieDetailBean.Comment();
          comment.name = UserManager.getInstance().getNickName();
          comment.content = pendingComment;
          comment.uri = "xkvideo://vapp.example/userhome?uid=" + UserManager.getInstance().getUserId()
              + "&username=" + UserManager.getInstance().getNickName();
          comment.time_desc = getContext().getString(R.string.just_now, 1);
          comment.headurl = UserManager.getInstance().getHeadPic();
          // An empty gender, or one that is not a Sex constant name (valueOf throws), maps to
          // Sex.unknown.
          if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().gender)) {
            comment.sex = MovieDetailBean.Comment.Sex.unknown;
          } else {
            try {
              comment.sex = MovieDetailBean.Comment.Sex.valueOf(UserManager.getInstance().getUserInfo().gender);
            } catch (Exception e) {
              comment.sex = MovieDetailBean.Comment.Sex.unknown;
            }
          }
          commentAdapter.addItem(comment, 0);

          CommentInfo comments=new CommentInfo();

          comments.username=UserManager.getInstance().getNickName();

          comments.mContent=pendingComment;

          comments.mAvatarUrl=UserManager.getInstance().getHeadPic();

          comments.uri = "xkvideo://vapp.example/userhome?uid=" + UserManager.getInstance().getUserId()
              + "&username=" + UserManager.getInstance().getNickName();
          comments.time_desc = getContext().getString(R.string.just_now, 1);
          commentPanel.adapter.addItem(comments,0);

        }
        // The server message is shown whether or not the comment succeeded.
        Toast.makeText(getContext(), info.msg, Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(getContext(), R.string.comment_commit_failed, Toast.LENGTH_SHORT).show();
      }

      // Reset on both success and failure, so another comment can be sent.
      commentRequest = null;
    } else if (request == commentPanel.httpRequest) {
      // Responses to the comment panel's own request are handed back to it.
      commentPanel.OnRequestReturn(request, object);
      LogUtils.d("AllCommentWidget", "mRequest:");
    }
  }


  @Override
  public void onReload() {
    // Re-runs the full load with the stored id, which also builds a new CommentWidget.
    setRequestData(requestData);
  }


  /**
   * Applies a 22sp absolute size to the characters in [start, end); indexes outside str throw
   * IndexOutOfBoundsException.
   */
  public void setSizedText(TextView tv, String str, int start, int end) {
    SpannableString ss = new SpannableString(str);
    ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(context,22)), start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv.setText(ss);
  }

  // 关闭评论列表
  @Override
  public void onClose() {
    // The comment panel slides right by one screen width while the detail panel returns from the
    // left, both over 300 ms.
    TranslateAnimation trA = new TranslateAnimation(0.0F, DisplayUtils.getScreenWidth(context), 0.0F, 0.0F);
    trA.setDuration(300);
    trA.setDetachWallpaper(true);
    trA.setInterpolator(new AccelerateDecelerateInterpolator());
    TranslateAnimation detailA = new TranslateAnimation(-DisplayUtils.getScreenWidth(context), 0.0F, 0.0F,
        0.0F);
    detailA.setDuration(300);
    detailA.setDetachWallpaper(true);
    detailA.setInterpolator(new AccelerateDecelerateInterpolator());
    detailPanel.startAnimation(detailA);
    commentPanel.startAnimation(trA);
    // The panel is removed right away. ViewGroup keeps drawing a removed child while its animation
    // runs, so the slide-out stays visible.
    panelContainer.removeViewAt(1);
  }


  // 点击评论按钮
  @Override
  public void onCommentButtonClick() {
    showInput(0, 100);    // 显示输入框，0评论 1弹幕
  }

  @Override
  public void onSendDanmaku(String text) {
    // When offline, only the toast is shown; in both cases hideInput below closes the box.
    if (NetworkUtils.isNetworkAvailable(getContext())) {
      // inputMode stays -1 until showInput runs, and in that case the text is discarded.
      switch (inputMode) {
        case 0:
          sendComment(text);
          break;
        case 1:
          countDanmaku(text);
          break;
      }
      chatInput.clearText();
    } else {
      Toast.makeText(getContext(), R.string.network_disabled, Toast.LENGTH_SHORT).show();
    }
    hideInput();
  }

  public void updateInputHint() {
    if (UserManager.getInstance().isLogin2()) {
      chatInput.setInputHint(getResources().getString(R.string.comment_hint_login));
    } else {
      chatInput.setInputHint(getResources().getString(R.string.comment_hint));
    }
  }

  /**
   * setChecked fires onCheckedChanged only when the state changes, which saves the setting and
   * notifies the listener. The explicit call below then notifies it again, or for the first time
   * if nothing changed.
   */
  public void syncDanmakuToggle() {
    if (danmakuToggle != null) {
      AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
      danmakuToggle.setChecked(settings.danmuEnabled);
      if(danmakuChangedListener!= null){
        danmakuChangedListener.setTranslucentStatus(settings.danmuEnabled);
      }
    }
  }

  /**
   * Returns true only when the box was visible and has just been hidden, with the keyboard closed
   * and the text cleared.
   */
  public boolean hideInput() {
    LogUtils.d("hideInput");
    boolean isInput = false;
    if (chatInput.getVisibility() == View.VISIBLE) {
      chatInput.setVisibility(View.GONE);
      isInput = true;
      chatInput.hideKeyboard();
      chatInput.clearText();
    }
    return isInput;
  }

  public int getmTotalTime() {
    return totalTime;
  }




  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.checkbox_danmuku:
        // Saves the toggle at once; syncDanmakuToggle reads the same setting back.
        AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
        settings.danmuEnabled = isChecked;
        settings.save();
        if(danmakuChangedListener!= null){
          danmakuChangedListener.setTranslucentStatus(isChecked);
        }

        break;
      case R.id.checkbox_favor:
        // Checked maps to onViewClick and unchecked to onViewDismiss; with no listener, the change
        // is only visual.
        if(favoriteListener != null) {
          if(isChecked){

            favoriteListener.onViewClick(this);
          }else{
            favoriteListener.onViewDismiss(this);
          }

        }
        break;

    }

  }

  @Override
  public void onClick(View v) {
    switch(v.getId()){
      // Switching from danmaku to comment mode hides the emoji panel first; comments get a maximum
      // length of 100, danmaku 30.
      case R.id.comment_entry:
        if (inputMode == 1) {
          chatInput.hideEmojiPanel();
        }
        showInput(0, 100);
        break;
      // btn_share is set to GONE in initViews, and its click goes to vrListener, not
      // shareListener.
      case R.id.btn_share:
        if(vrListener != null){
          vrListener.onVrClick();
        }
        break;
      case R.id.danmu:
        if (inputMode == 0) {
          chatInput.hideEmojiPanel();
        }
        showInput(1, 30);
        break;
      case R.id.share:
        if(shareListener != null){
          shareListener.onShare();
        }
        break;
      default:
        break;

    }

  }


  /**
   * setChecked triggers onCheckedChanged, so a changed value set here also reaches
   * favoriteListener.
   */
  public void setFavor(boolean isFavor) {
    if(isFavor != favorCheck.isChecked()){
      favorCheck.setChecked(isFavor);
    }
  }

  // 设定视频 类型
  public void setMovieState(final int state) {
    // Only state 1 shows movieStateView; any other value hides it.
    if (state == 1) {
      movieStateView.setVisibility(VISIBLE);
    } else {
      movieStateView.setVisibility(GONE);
    }
  }

  public void setMovieVRListener(MovieVRListener listener) {
    this.vrListener = listener;
  }
  public void setOnDanmakChangedListener(final DanmakuChangedListener danmakuChangedListener) {
    this.danmakuChangedListener = danmakuChangedListener;
  }

  public void setOnFavoriteChangedListener(ViewActionListener listener) {
    this.favoriteListener = listener;
  }

  public void setOnInputBoxListener(InputBoxListener inputBoxListener) {
    this.inputBoxListener = inputBoxListener;
  }

  public void setOnSendDanmakuListener(SendDanmakuListener outListener) {
    this.sendDanmakuListener = outListener;
  }

  /**
   * Stores the id first, so onReload can retry after an offline call. When online, a detail
   * request starts only if none is in flight, but a new CommentWidget is created and reloaded on
   * every call.
   */
  public void setRequestData(String id) {
    requestData = id;
    if (NetworkUtils.isNetworkAvailable(getContext())) {
      if (detailRequest == null) {
        detailRequest = new MovieDetailRequest();
        detailRequest.setCallback(this);
        detailRequest.execute(id);
        errorWidget.showLoading();
      }


      commentPanel = new CommentWidget(context);
      commentPanel.setCloseListener(this);
      commentPanel.setCommButtonListener(this);
      commentPanel.setmId(requestData);
      commentPanel.reload();

    } else {
      // No request is made while offline; the reload action on the error page calls onReload.
      errorWidget.showNetworkError();
    }
  }


  public void setShareListener(ShareListener listener) {
    shareListener = listener;
  }

  public void setmTotalTime(int totalTime) {
    this.totalTime = totalTime;
  }
}
