/*
 * Bottom bar of a user's home page, with a follow button and a chat button for the one contact set
 * through updateView. A tap checks the network, then the contact, then login. A follow tap sends a
 * follow or unfollow request depending on relation, and a chat tap asks the server to add the
 * contact, opening ChatActivity on success. A successful follow change updates relation, redraws
 * the button and is broadcast through AttentionManager, while this view's listener applies
 * broadcasts for the same uid from elsewhere.
 */
package com.torlato.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.chat.ChatActivity;
import com.torlato.httprequest.AddFriendsRequest;
import com.torlato.httprequest.AttentionRequest;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.UnAttentionRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactInfo;
import com.torlato.movie.R;
import com.torlato.movie.cache.AttentionManager;
import com.torlato.utils.NetworkUtils;

@SuppressLint("NewApi")
public class MyHomeBottomWidget extends LinearLayout implements View.OnClickListener {

	private TextView attention;

	private ContactInfo contactInfo;

	/**
	 * Set while a follow, unfollow or chat request is in flight and cleared in that request's
	 * callback; a follow tap while it is set only shows a waiting toast.
	 */
	private boolean isAttentionRequesting;
	private boolean isAddFriendsRequesting;

	/**
	 * Keeps the button in step with follow changes made elsewhere for the same uid; relation 1
	 * means followed, 0 not followed. Events that arrive before updateView are ignored.
	 */
	private AttentionManager.AttentionListener listener = new AttentionManager.AttentionListener() {
		@Override
		public void onUnAttention(ContactInfo info) {
			if (info != null && contactInfo != null && info.uid.equals(contactInfo.uid)) {
				contactInfo.relation = 0; // 未关注
				updateAttentionUI();
			}
		}

		@Override
		public void onAttention(ContactInfo info) {
			if (info != null && contactInfo != null && info.uid.equals(contactInfo.uid)) {
				contactInfo.relation = 1; // 已关注
				updateAttentionUI();
			}
		}
	};

	public MyHomeBottomWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyHomeBottomWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyHomeBottomWidget(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Inflating with this as the root attaches the layout's views to this LinearLayout, which
		// is why the findViewById calls below can find them.
		inflate(getContext(), R.layout.layout_myhome_bottom, this);
		attention = (TextView) findViewById(R.id.myhome_attention);
		attention.setOnClickListener(this);
		findViewById(R.id.myhome_chat).setOnClickListener(this);
	}

	/**
	 * The listener is registered with the singleton only while the view is attached, so a
	 * discarded view is not kept by it.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AttentionManager.getInstance().addAttentionListener(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		AttentionManager.getInstance().removeAttentionListener(listener);
		super.onDetachedFromWindow();
	}

	/**
	 * Until this is called, contactInfo is null and onClick returns before doing anything.
	 */
	public void updateView(ContactInfo info) {
		contactInfo = info;
		updateAttentionUI();
	}

	/**
	 * Any relation other than 1 is shown as not followed. Bounds are set by hand because
	 * setCompoundDrawables draws each drawable at its existing bounds, unlike the
	 * WithIntrinsicBounds variant.
	 */
	public void updateAttentionUI() {
		if (contactInfo.relation == 1) {
			attention.setText(getResources().getString(R.string.contact_have_attention));
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_follow_press);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			attention.setCompoundDrawables(drawable, null, null, null);
		} else {
			attention.setText(getResources().getString(R.string.contact_attention));
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_follow_nomal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			attention.setCompoundDrawables(drawable, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		// The network is checked first, so without a connection even the login prompt is not
		// shown.
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			Toast.makeText(getContext(), R.string.network_invaild,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (contactInfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.myhome_attention:

			if (LoginManagerNew.getInstance().isLogin()) {
				if (isAttentionRequesting) {
					Toast.makeText(getContext(), getResources().getString(R.string.waiting), Toast.LENGTH_SHORT).show();
				} else {

					// The tap toggles: relation 1 (followed) sends an unfollow, and any other
					// value sends a follow.
					if (contactInfo.relation == 1) {
						unAttentionRequest();
					} else {
						attentionRequest();
					}
				}
			} else {
				LoginManagerNew.getInstance().logInSystem(getContext());
			}

			break;
		case R.id.myhome_chat:
			if (LoginManagerNew.getInstance().isLogin()) {
				addFriendsRequest();
			} else {
				LoginManagerNew.getInstance().logInSystem(getContext());
			}
			break;
		}
	}

	// 建立聊天窗口
	private void addFriendsRequest() {
		// The chat request uses the follow flag, so a follow tap while it is pending gets the
		// waiting toast; chat taps themselves do not check the flag.
		isAttentionRequesting = true;
		AddFriendsRequest request = new AddFriendsRequest();
		request.setUid(contactInfo.uid);
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object data) {
				// The response is read as an Integer code where 0 means success, and the contact
				// is handed to ChatActivity as the "contact" extra.
				if ((Integer) data == 0) {
					Intent intent = new Intent(getContext(), ChatActivity.class);
					intent.putExtra("contact", contactInfo);
					getContext().startActivity(intent);
				} else {
					Toast.makeText(
							getContext(),
							getResources().getString(R.string.build_chat_fail),
							Toast.LENGTH_SHORT).show();
				}
				isAttentionRequesting = false;
			}
		});
		request.executeOnPoolExecutor();
	}

	// 关注
	private void attentionRequest() {
		isAttentionRequesting = true;

		AttentionRequest request = new AttentionRequest();
		request.setUid(contactInfo.uid);
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object data) {
				if (data != null) {
					// The response is read as a String array: index 0 is a status code with "0"
					// for success, and index 1 is a message shown as a toast whatever the status.
					String[] result = (String[]) data;
					Toast.makeText(getContext(), result[1], Toast.LENGTH_SHORT)
							.show();

					// Only on status "0" does relation change to followed, the button redraw and
					// the change get broadcast; on any other status the button stays as it was.
					if (result[0].equals("0")) {
						contactInfo.relation = 1;
						updateAttentionUI();
						// 发送通知
						AttentionManager.getInstance().notifyAttentionListener(
								true, contactInfo);
					}
				} else {
					Toast.makeText(
							getContext(),
							getResources()
									.getString(R.string.attention_fail),
							Toast.LENGTH_SHORT).show();
				}
				// Cleared on every outcome, including a null response, so a failed request does
				// not leave follow taps blocked.
				isAttentionRequesting = false;
			}
		});
		request.executeOnPoolExecutor();
	}

	// 取消关注
	private void unAttentionRequest() {
		isAttentionRequesting = true;

		UnAttentionRequest request = new UnAttentionRequest();
		request.setUid(contactInfo.uid);
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object data) {
				if (data != null) {
					String[] result = (String[]) data;
					Toast.makeText(getContext(), result[1], Toast.LENGTH_SHORT)
							.show();

					// Mirrors the follow callback, with relation set to 0 and the broadcast flag
					// set to false for an unfollow.
					if (result[0].equals("0")) {
						contactInfo.relation = 0;
						updateAttentionUI();
						// 发送通知
						AttentionManager.getInstance().notifyAttentionListener(
								false, contactInfo);
					}
				} else {
					Toast.makeText(
							getContext(),
							getResources().getString(
									R.string.cancel_attention_fail),
							Toast.LENGTH_SHORT).show();
				}
				isAttentionRequesting = false;
			}
		});
		request.executeOnPoolExecutor();
	}
}
