/*
 * Hosts a chat message list backed by two adapters, one for the regular chat stream and one for
 * star messages, with the emoji input beneath it. addDataList appends incoming batches to both
 * adapters and hides the guide text once anything arrives. It also puts the newest star message in
 * the tip line, then scrolls to the end only while the isScroll flag allows it. A finger drag
 * clears that flag, and it is set again when scrolling stops on the last row. The arrow toggles
 * which adapter the list shows, while taps on a message or avatar become an @-mention or a call to
 * the mini profile listener.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.adapter.ChatRoomAdapter;
import com.torlato.adapter.StarChatAdapter;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.MovieDanmuInfo;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.R;

import java.util.ArrayList;

/**
 * 弹幕界面
 */
public class MovieChatRoomWidget extends RelativeLayout implements IListView, ChatRoomAdapter.ChatOnClickListener,
		View.OnClickListener {

	private ListView mListView = null;

	private ChatRoomAdapter mAdapter = null;
	private StarChatAdapter starChatAdapter = null;

	private TextView mGuidTextView;
	private Context mContext;

	private LinearLayout starLayout;
	private ImageView arrowView;
	private TextView starChatTip;
	private ImageView starImageView;
	private ChatRoomInputWidget mSmallEmojiInput;
	private SendMessageListener sendMessageListener;

	public MovieChatRoomWidget(Context context) {
		this(context, null);
	}

	public MovieChatRoomWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		LayoutInflater.from(context).inflate(R.layout.activity_list, this);
		mListView = (ListView) findViewById(R.id.list);
		mGuidTextView = (TextView) findViewById(R.id.tv_tip);
		arrowView = (ImageView) findViewById(R.id.arrow_down);
		starLayout = (LinearLayout) findViewById(R.id.newest_chat_layout);
		starChatTip = (TextView) findViewById(R.id.star_chat_tip);
		starImageView = (ImageView) findViewById(R.id.start_head_image);
		mListView.setBackgroundColor(context.getResources().getColor(R.color.chat_item_bg));
		mAdapter = new ChatRoomAdapter(context);
		starChatAdapter = new StarChatAdapter(context);
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);
		arrowView.setOnClickListener(this);
		initEmojiInput();
		// Letting the list come to rest with its last item visible turns auto-scrolling back on
		// for new batches.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					isScroll = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any drag turns auto-scroll off, so incoming batches stop moving the list while
				// older rows are on screen.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					isScroll = false;
				}
				// Returning the view's own onTouchEvent result keeps the ListView's normal
				// scrolling and click handling.
				return v.onTouchEvent(event);
			}
		});
	}

	/**
	 * The cap and the trim count passed to the chat adapter's removeData after every appended
	 * batch.
	 */
	private static final int MAX_DANMU_COUNT = 500;
	private static final int REMOVE_DANMU_COUNT = 200;

	public void setOnSendMsgListener(SendMessageListener listener) {
		sendMessageListener = listener;
	}

	private void initEmojiInput() {
		mSmallEmojiInput = (ChatRoomInputWidget) findViewById(R.id.torlato_detail_emojiinput);
	}

	private void hideGuidText() {
		if (mListView.getVisibility() != View.VISIBLE) {
			mListView.setVisibility(View.VISIBLE);
		}
		if (mGuidTextView != null) {
			mGuidTextView.setVisibility(View.GONE);
		}
	}

	public void setStarBitmap(Bitmap bitmap) {
		if (mAdapter != null) {
			mAdapter.setStarBitmap(bitmap);
		}
	}

	public void addDataList(ArrayList<MovieDanmuInfo> dataList, ArrayList<MovieDanmuInfo> starDanmuList) {
		ArrayList<MovieDanmuInfo> list = dataList;
		if (mAdapter != null && list != null) {
			// An empty but non-null list is still passed to the adapter and trimmed; only the
			// guide text stays as it was.
			if (list.size() > 0) {
				hideGuidText();
			}
			mAdapter.addData(list);

			mAdapter.removeData(MAX_DANMU_COUNT, REMOVE_DANMU_COUNT);
		}
		if (starChatAdapter != null && starDanmuList != null && starDanmuList.size() > 0) {
			hideGuidText();
			starChatAdapter.addDatas(starDanmuList);
			// The tip line shows the content of the batch's last element, taken as the newest star
			// message.
			starChatTip.setText(starDanmuList.get(starDanmuList.size() - 1).mContent);
		}
		// Runs even when both lists are null or empty, so any call can move the list to its end
		// while auto-scroll is on.
		setSelection();
	}

	private void setSelection() {
		Log.e("chatroom", "setSelection() isScroll: " + isScroll + ",count: " + mAdapter.getCount());
		if (isScroll == true) {
			// The target position equals the chat adapter's item count, one past its last row,
			// which aims the list at its bottom.
			mListView.setSelection(mAdapter.getCount());
		}
	}

	@Override
	public Parcelable onSaveState() {
		return mListView != null ? mListView.onSaveInstanceState() : null;
	}

	@Override
	public void onRestoreState(Parcelable state) {
		if (mListView != null) {
			mListView.onRestoreInstanceState(state);
		}
	}

	@Override
	public void invalidateViews() {
		if (mListView == null) {
			return;
		}
		// Only the adapter currently attached, chat or star, is notified.
		ListAdapter adapter = mListView.getAdapter();
		if (adapter != null && adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void setContact(String contactId) {
	}

	/**
	 * Starts true so the first batches scroll into view. setSelection reads it, and the scroll and
	 * touch listeners write it.
	 */
	boolean isScroll = true;

	public void registEmojiInput() {
		mSmallEmojiInput.registerGlobalLayout();
	}

	/**
	 * Besides undoing registEmojiInput, this also closes the emoji panel.
	 */
	public void unrigsterEmojiInput() {
		mSmallEmojiInput.unRegisterGlobalLayout();
		mSmallEmojiInput.hideEmojiPanel();
	}

	public boolean hideEmojiInputPanel() {
		return mSmallEmojiInput.hideEmojiPanel();
	}

	@Override
	public void onSelectContact(MovieDanmuInfo danmuInfo) {
		TorlatoUserInfo torlatoUserInfo = LoginManagerNew.getInstance().getLocalAccount();
		// A message from the logged-in user is never mentioned, and with no local account any
		// sender can be. The nickname is preferred, and the user name is used when the nickname is
		// empty.
		if (torlatoUserInfo == null || !danmuInfo.mQid.equals(torlatoUserInfo.userid)) {
			String username = TextUtils.isEmpty(danmuInfo.mNickName) ? danmuInfo.mUserName : danmuInfo.mNickName;
			mSmallEmojiInput.atContact(username);
		}
	}

	@Override
	public void onClickHeadImage(MovieDanmuInfo danmuInfo) {
		// Requires setOnMiniMyHomeListener to have been called first, since the field starts out
		// null.
		myHomeListener.onShowMiniMyHome(danmuInfo);
	}

	private OnMiniMyHomeListener myHomeListener;

	public void setOnMiniMyHomeListener(OnMiniMyHomeListener l) {
		this.myHomeListener = l;
	}

	public interface OnMiniMyHomeListener {
		void onShowMiniMyHome(MovieDanmuInfo danmuInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrow_down:
			// The type of the current adapter sets the direction: the chat adapter switches to the
			// star adapter, and anything else switches back to chat.
			if (mListView.getAdapter() instanceof ChatRoomAdapter) {
				mListView.setAdapter(starChatAdapter);
			} else {
				mListView.setAdapter(mAdapter);
			}
			break;
		default:
			break;
		}
	}

	public void changeLoginStatus() {
		mSmallEmojiInput.setHint(getResources().getString(R.string.chat_input_tip));
	}

	public void changeFullView() {
		mSmallEmojiInput.reset();
	}
	public interface SendMessageListener {
		void onSendText(String content);
	}
}
