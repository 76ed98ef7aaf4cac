/*
 * Shows a movie's detail page as one list: the title, date and description header, the comment
 * header view and a comment-entry footer all sit above the comment items. setRequestData starts a
 * MovieDetailRequest and builds a slide-in CommentWidget, and OnRequestReturn then fills the
 * headers and the comment adapter. A comment typed in chatInput goes out through
 * SendCommentRequest, and on success it is inserted at the top of both the inline list and the
 * slide-in panel. Checkbox and button presses are forwarded to listeners set by the host, and the
 * danmaku toggle is also saved to AppSettings. The static headerView follows whichever instance
 * was attached most recently.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.qihoo.video.emoji.view.KeyboardVisibilityListener;
import com.torlato.R;
import com.torlato.adapter.CommentAdapter;
import com.torlato.application.XKApplication;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.MovieDetailRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.SendCommentRequest;
import com.torlato.manager.MainThreadHandler;
import com.torlato.manager.UserManager;
import com.torlato.model.CommentInfo;
import com.torlato.model.DetailInfo;
import com.torlato.model.MovieDetailBean;
import com.torlato.model.SendCommentResultInfo;
import com.torlato.utils.AppSettings;
import com.torlato.utils.DateUtils;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.utils.ToastUtils;

import java.util.Date;

/**
 * Acts as its own handler for clicks, checkbox changes, HTTP responses, the panel's close and
 * comment button, and sent text.
 */
public class MovieDetailWidget2 extends RelativeLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ResponseCallback, OnCloseListener, OnCommentButtonListener,
		OnSendTextListener {
	/**
	 * Set from the detail response and null until then, which also keeps description taps from
	 * toggling.
	 */
	private DetailInfo detailInfo = null;

	/**
	 * Only stored and returned through getmTotalTime and setmTotalTime.
	 */
	private int totalTime = 0;

	private TextView playCountView;
	private CheckBox favoriteCheckBox;
	private CheckBox danmakuCheckBox;
	private ImageView shareButton;

	private ShareListener2 shareListener;
	private SendDanmakuListener2 sendDanmakuListener;
	private FavoriteChangedListener favoriteListener;
	private DanmakuChangedListener2 danmakuChangedListener;
	private InputBoxListener2 inputBoxListener;
	/**
	 * Non-null only while a detail load is in flight, so setRequestData never starts a second one
	 * at the same time.
	 */
	private MovieDetailRequest detailRequest;
	/**
	 * While non-null a send is in flight, and sendComment ignores any further text.
	 */
	private SendCommentRequest commentSendRequest;
	private String movieId;
	public MovieDetailBean movieDetail;
	private ListView commentListView;
	private CommentAdapter commentAdapter;
	private MovieDetailHeaderView commentHeader;
	View mainContent;

	/**
	 * The comment panel is added to this layout at index 1 and removed from index 1 again on
	 * close.
	 */
	public FrameLayout contentLayout;
	CommentWidget commentPanel;

	/**
	 * Shared by all instances; it holds the header of the most recently attached widget.
	 */
	public static View headerView;
	private View ownHeaderView;

	public ImageView vrButton;

	private View commentEntry;

	public TextView titleView;

	public TextView dateView;

	public TextView descView;
	/**
	 * False means the description is collapsed to two lines.
	 */
	private boolean descExpanded;

	public int mode;

	/**
	 * Text of the comment in flight, used to build the local entries once the server reports
	 * success.
	 */
	private String pendingComment;
	Context context;

	private int selectedIndex = -1;

	public ChatInputWidget chatInput;

	public MovieDetailWidget2(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	/**
	 * The layout must be inflated first, because every findViewById below looks inside it.
	 */
	private void initView(Context context) {
		mode = 0;
		LayoutInflater.from(context).inflate(R.layout.movie_detail_layout, this);
		contentLayout = (FrameLayout) findViewById(R.id.detail_layout);
		mainContent = findViewById(R.id.detail_layout_main);
		playCountView = (TextView) findViewById(R.id.play_count);
		shareButton = (ImageView) findViewById(R.id.bt_share);
		favoriteCheckBox = (CheckBox) findViewById(R.id.bt_favorite);
		danmakuCheckBox = (CheckBox) findViewById(R.id.bt_danmaku);
		vrButton = (ImageView) findViewById(R.id.bt_vr);

		vrButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		danmakuCheckBox.setOnCheckedChangeListener(this);
		favoriteCheckBox.setOnCheckedChangeListener(this);

		commentListView = (ListView) findViewById(R.id.listview);
		commentHeader = new MovieDetailHeaderView(context);
		commentHeader.requestFocus();

		chatInput = (ChatInputWidget) findViewById(R.id.detail_chat_panel);
		chatInput.setOnSendTextListener(this);

		// One Runnable instance is kept so the same object can be both posted and removed.
		final Runnable hideInput = new Runnable() {
			@Override
			public void run() {
				hideChatInput();
			}
		};

		chatInput.setOnKeyboardStateChangeListener(new KeyboardVisibilityListener() {
			@Override
			public void onKeyboardVisibilityChanged(boolean visible) {
				// When the keyboard closes and the emoji panel is INVISIBLE, the input hides 350
				// ms later; if the keyboard reopens or the panel shows within that time, the
				// pending hide is cancelled.
				if (!visible && chatInput.getEmojiPanel().getVisibility() == View.INVISIBLE) {
					MainThreadHandler.getMainHandler().postDelayed(hideInput, 350);
				} else {
					MainThreadHandler.getMainHandler().removeCallbacks(hideInput);
				}
			}
		});

		commentAdapter = new CommentAdapter(context);

		// Inflating against commentListView with attachToRoot false resolves the layout params for
		// the list without adding the view to it.
		View header = LayoutInflater.from(getContext()).inflate(R.layout.movie_detail_header, commentListView, false);
		titleView = (TextView) header.findViewById(R.id.title);
		dateView = (TextView) header.findViewById(R.id.date);
		descView = (TextView) header.findViewById(R.id.desc);
		headerView = ownHeaderView = header.findViewById(R.id.header_layout);

		View footer = LayoutInflater.from(getContext()).inflate(R.layout.movie_detail_footer, commentListView, false);
		commentEntry = footer.findViewById(R.id.comment);
		commentEntry.setOnClickListener(this);

		// All three are added as headers, in this order, so they scroll above the comment items;
		// they are added before setAdapter, which older ListView versions require.
		commentListView.addHeaderView(header);
		commentListView.addHeaderView(commentHeader);
		commentListView.addHeaderView(footer);
		commentListView.setAdapter(commentAdapter);
		descView.setOnClickListener(this);
	}

	/**
	 * Puts the drawable in the bottom slot (the fourth argument) at its minimum size;
	 * setCompoundDrawables draws nothing unless bounds are set first.
	 */
	private void setTopDrawable(TextView textView, int drawableId) {
		Drawable drawable = getContext().getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, null, drawable);
	}

	/**
	 * Starts a send only if none is in flight, otherwise the text is dropped; pendingComment keeps
	 * it for the success handler.
	 */
	private void sendComment(String content) {
		if (commentSendRequest == null) {
			commentSendRequest = new SendCommentRequest();
			commentSendRequest.setCallback(this);
			commentSendRequest.execute("video", movieId, content);
			pendingComment = content;
		}
	}

	/**
	 * Expanded shows every line with one icon, collapsed limits the text to two lines with the
	 * other.
	 */
	private void toggleDescription() {
		descExpanded = !descExpanded;
		if (descExpanded) {
			descView.setMaxLines(Integer.MAX_VALUE);
			setTopDrawable(descView, R.drawable.img_triangle_gray_upper);
		} else {
			descView.setMaxLines(2);
			setTopDrawable(descView, R.drawable.img_deline);
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object result) {
		// Responses are told apart by the identity of the request object that produced them.
		if (request == detailRequest) {
			if (result != null && result instanceof MovieDetailBean) {
				movieDetail = (MovieDetailBean) result;
				titleView.setText(movieDetail.title);
				dateView.setText("发布 :  "
						+ DateUtils.format(new Date(Long.parseLong(movieDetail.createline) * 1000), "yyyy-MM-dd"));
				detailInfo = movieDetail.detailInfo;
				descView.setText("简介 :  " + detailInfo.description);
				// Descriptions over 50 characters start collapsed with a bottom icon; shorter ones
				// get no drawable, and the desc click case checks for that drawable before
				// toggling.
				if (detailInfo.description != null && detailInfo.description.length() > 50) {
					descView.setMaxLines(2);
					setTopDrawable(descView, R.drawable.img_deline);
				} else {
					descView.setCompoundDrawables(null, null, null, null);
				}
				playCountView.setText(detailInfo.playcount + "次播放");

				// The "more comments" footer is added only when the server total exceeds the
				// comments returned, e.g. a total of 25 with 10 received.
				if (movieDetail.commentList != null && movieDetail.commentTotal > movieDetail.commentList.size()) {
					View commentFooter = LayoutInflater.from(getContext()).inflate(R.layout.comment_footer, null);
					((TextView) commentFooter.findViewById(R.id.bt_morefeedback_text))
							.setText(getContext().getString(R.string.more_comment));
					commentFooter.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The main content slides out to the left by one screen width while
							// the panel enters from the right, both over 300 ms; commentPanel
							// exists only after setRequestData ran with network.
							commentPanel.setClickable(true);
							TranslateAnimation animShowPanel = new TranslateAnimation(DisplayUtils.getScreenWidth(context),
									0.0f, 0.0f, 0.0f);
							animShowPanel.setDuration(300);
							animShowPanel.setInterpolator(new AccelerateDecelerateInterpolator());

							TranslateAnimation animHidePanel = new TranslateAnimation(0.0f,
									-DisplayUtils.getScreenWidth(context), 0.0f, 0.0f);
							animHidePanel.setDuration(300);
							animHidePanel.setInterpolator(new AccelerateDecelerateInterpolator());
							mainContent.startAnimation(animHidePanel);
							commentPanel.startAnimation(animShowPanel);
							contentLayout.addView(commentPanel, 1);
						}
					});

					commentListView.addFooterView(commentFooter);
				}
				commentAdapter.setMovieId(movieId);
				commentAdapter.appendItems(movieDetail.commentList);
			} else {
				LogUtils.d("暂无数据");
			}
			// Cleared whether or not data arrived, so a later setRequestData can load again.
			detailRequest = null;
		} else if (commentSendRequest == request) {
			if (result != null && result instanceof SendCommentResultInfo) {
				SendCommentResultInfo resultInfo = (SendCommentResultInfo) result;
				if (resultInfo.isSuccess()) {
					// Builds the new comment locally from the current user, so it appears without
					// a reload.
					MovieDetailBean.Comment comment = new MovieDetailBean.Comment();
					comment.name = UserManager.getInstance().getNickName();
					comment.content = pendingComment;
					comment.uri = "xkvideo://app.example/userhome?uid=" + UserManager.getInstance().getUserId() + "&username="
							+ UserManager.getInstance().getNickName();
					comment.time_desc = getContext().getString(R.string.time_seconds, 1);
					comment.headurl = UserManager.getInstance().getHeadPic();
					// The gender string is matched to Sex by name; an empty value, or one that
					// valueOf rejects, becomes unknown.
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

					CommentInfo info = new CommentInfo();
					info.username = UserManager.getInstance().getNickName();
					info.mContent = pendingComment;
					info.mAvatarUrl = UserManager.getInstance().getHeadPic();
					info.uri = "xkvideo://app.example/userhome?uid=" + UserManager.getInstance().getUserId() + "&username="
							+ UserManager.getInstance().getNickName();
					info.time_desc = getContext().getString(R.string.time_seconds, 1);
					// The same comment also goes to the top of the slide-in panel's own adapter.
					commentPanel.adapter.addItem(info, 0);
				}
				// Shows the server's message whether or not the send succeeded.
				Toast.makeText(getContext(), resultInfo.msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), R.string.comment_send_failed, Toast.LENGTH_SHORT).show();
			}
			// Cleared so the next sendComment can start.
			commentSendRequest = null;
		}
	}

	/**
	 * The hint tells logged-out users that they need to log in.
	 */
	public void updateInputHint() {
		if (UserManager.getInstance().isLogin2())
			chatInput.setInputHint(getResources().getString(R.string.chatroom_default_hint));
		else
			chatInput.setInputHint(getResources().getString(R.string.chatroom_not_login));
	}

	@Override
	public void onClose() {
		// Reverses the open animation: the panel slides out to the right while the main content
		// returns from the left.
		TranslateAnimation animHidePanel = new TranslateAnimation(0.0f, DisplayUtils.getScreenWidth(context), 0.0f, 0.0f);
		animHidePanel.setDuration(300);
		animHidePanel.setDetachWallpaper(true);
		animHidePanel.setInterpolator(new AccelerateDecelerateInterpolator());

		TranslateAnimation animShowPanel = new TranslateAnimation(-DisplayUtils.getScreenWidth(context), 0.0f, 0.0f, 0.0f);
		animShowPanel.setDuration(300);
		animShowPanel.setDetachWallpaper(true);
		animShowPanel.setInterpolator(new AccelerateDecelerateInterpolator());
		mainContent.startAnimation(animShowPanel);
		commentPanel.startAnimation(animHidePanel);
		// Removes index 1, where the more-comments click inserted commentPanel.
		contentLayout.removeViewAt(1);
	}

	@Override
	public void onCommentButtonClick() {
		if (!UserManager.getInstance().isLogin2()) {
			UserManager.getInstance().login(getContext());
		} else {
			if (inputBoxListener != null)
				inputBoxListener.onInputBoxChanged(true);

			chatInput.setVisibility(View.VISIBLE);

			chatInput.showInputBar();
			chatInput.hideEmojiPanel();
			chatInput.setMaxTextLength(100);
			chatInput.getEditText().setFocusable(true);
			chatInput.getEditText().setFocusableInTouchMode(true);
			chatInput.getEditText().requestFocus();
			MainThreadHandler.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					chatInput.showKeyboard();
				}
			}, 300);
		}
	}

	@Override
	public void onSendDanmaku(String str) {
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			sendComment(str);
			chatInput.clearInput();
		} else {
			Toast.makeText(getContext(), R.string.commmon_error_networkdisabled, Toast.LENGTH_SHORT).show();
		}
		hideChatInput();
	}

	/**
	 * Tells the listener false on every call, but returns true only if the input was VISIBLE (0)
	 * and is now GONE (8).
	 */
	public boolean hideChatInput() {
		boolean b = false;
		if (inputBoxListener != null)
			inputBoxListener.onInputBoxChanged(false);

		if (chatInput.getVisibility() == 0) {
			chatInput.setVisibility(8);
			chatInput.hideInputBar();
			chatInput.hideEmojiPanel();
			b = true;
		}
		return b;
	}

	public int getmTotalTime() {
		return totalTime;
	}

	public void setmTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The danmaku state is saved before the listener hears of it, so the listener sees the
		// stored value.
		switch (buttonView.getId()) {
		case R.id.bt_danmaku:
			AppSettings appSettings = (AppSettings) SharedPrefsManager.getTarget();
			appSettings.danmakuEnabled = isChecked;
			appSettings.save();
			if (danmakuChangedListener != null)
				danmakuChangedListener.onDanmakuToggled(isChecked);
			break;
		case R.id.bt_favorite:
			if (favoriteListener != null) {
				if (isChecked)
					favoriteListener.onFavoriteAdded(this);
				else
					favoriteListener.onFavoriteRemoved(this);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_share:
			if (shareListener != null)
				shareListener.onShare();
			break;
		case R.id.bt_vr:
			if (movieVRListener != null)
				movieVRListener.onVRClick();
			break;
		// Same steps as onCommentButtonClick.
		case R.id.comment: {
			if (!UserManager.getInstance().isLogin2()) {
				UserManager.getInstance().login(getContext());
			} else {
				if (inputBoxListener != null)
					inputBoxListener.onInputBoxChanged(true);

				chatInput.setVisibility(View.VISIBLE);

				chatInput.showInputBar();
				chatInput.hideEmojiPanel();
				chatInput.setMaxTextLength(100);
				chatInput.getEditText().setFocusable(true);
				chatInput.getEditText().setFocusableInTouchMode(true);
				chatInput.getEditText().requestFocus();
				MainThreadHandler.getMainHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						chatInput.showKeyboard();
					}
				}, 300);
			}
		}
			break;
		case R.id.desc:
			// Toggles only once details have loaded and a bottom drawable is set, which happens
			// only for descriptions over 50 characters.
			if (detailInfo != null && descView.getCompoundDrawables()[3] != null)
				toggleDescription();
			break;
		}
	}

	private MovieVRListener2 movieVRListener;

	public void setMovieVRListener(MovieVRListener2 movieVRListener) {
		this.movieVRListener = movieVRListener;
	}

	public void setOnDanmakChangedListener(DanmakuChangedListener2 danmakuChangedListener) {
		this.danmakuChangedListener = danmakuChangedListener;
	}

	public void setOnFavoriteChangedListener(FavoriteChangedListener favoriteListener) {
		this.favoriteListener = favoriteListener;
	}

	public void setOnInputBoxListener(InputBoxListener2 listener) {
		this.inputBoxListener = listener;
	}

	public void setOnSendDanmakuListener(SendDanmakuListener2 sendDanmakuListener) {
		this.sendDanmakuListener = sendDanmakuListener;
	}

	/**
	 * Offline, it only shows a toast and leaves commentPanel null. With network, the detail load
	 * starts unless one is already running, and a new CommentWidget is built on each call,
	 * replacing any earlier one.
	 */
	public void setRequestData(String movieId) {
		this.movieId = movieId;
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			if (detailRequest == null) {
				detailRequest = new MovieDetailRequest();
				detailRequest.setCallback(this);
				detailRequest.execute(movieId);
			}
			commentHeader.setRequestData(movieId);
			commentPanel = new CommentWidget(context);
			commentPanel.setCloseListener(this);
			commentPanel.setCommButtonListener(this);
			commentPanel.setmId(this.movieId);
			commentPanel.reload();
		} else {
			ToastUtils.show(XKApplication.getAppContext(), getResources().getString(R.string.commmon_error_networkdisabled));
		}

	}

	public void setShareListener(ShareListener2 listener) {
		this.shareListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Takes over the shared header reference for this instance.
		headerView = ownHeaderView;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clears the shared reference only if no other attached instance has taken it since.
		if (headerView == ownHeaderView)
			headerView = null;
		super.onDetachedFromWindow();
	}
}
