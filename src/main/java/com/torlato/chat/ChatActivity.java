/*
 * Runs a one-to-one chat with the contact passed in the intent extra. History comes from
 * MessageDataManager; a typed message is shown and stored locally at once, then sent through
 * SendMessageRequest with the cktoken held by ChatInfoManager, and its status and time are
 * rewritten when the server answers. Incoming messages arrive through the ReceiveMessageListenser
 * callback, and the screen closes on logout.
 */
package com.torlato.chat;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.qihoo.video.emoji.EmojiManager;
import com.torlato.adapter.MessageAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.SendMessageRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.manager.MainThreadHandler;
import com.torlato.manager.NotificationManagers;
import com.torlato.model.ContactInfo;
import com.torlato.model.PrivateChatInfo;
import com.torlato.model.PrivateMessage;
import com.torlato.movie.BackActivity;
import com.torlato.movie.R;
import com.torlato.movie.cache.MessageDataManager;
import com.torlato.widget.ChatInputWidget;
import com.torlato.widget.OnSendTextListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatActivity extends BackActivity implements MessageDataManager.ReceiveMessageListenser,
		LoginManagerNew.OnLogSystemListener {

	public static final String CONTACT = "contact";

	private ListView chatDataListView;
	private MessageAdapter msgAdapter;
	private ContactInfo userInfo;
	private ChatInputWidget inputWidget;
    private PrivateChatInfo chatInfo;
	private List<PrivateMessage> msgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The chat info is read only here, so a later setChatInfo is not seen until the activity
		// is created again.
		chatInfo = ChatInfoManager.getInstance().getChatInfo();
		setContentView(R.layout.activity_chat);
		// Views must exist before getIntentData, since initDatas sets the adapter on
		// chatDataListView.
		initViews();
		getIntentData(getIntent());
		MessageDataManager.getInstance().registerChatListener(this);
		// When not logged in, the activity listens for the login result and starts the login flow;
		// onLogOut then finishes it.
		if (!LoginManagerNew.getInstance().isLogin()) {
			LoginManagerNew.getInstance().addOnLogSystemListener(this);
			LoginManagerNew.getInstance().logInSystem(this);
        }
	}

	/**
	 * A reused activity reloads title, history and adapter for the contact in the new intent.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		getIntentData(intent);
	}

	private void getIntentData(Intent intent) {
		this.userInfo = (ContactInfo) intent
				.getSerializableExtra(ChatActivity.CONTACT);
		if (userInfo != null) {
			setTitle(userInfo.username);
			try {
				initDatas();
				// The notification id is the last five characters of the uid as an integer, e.g.
				// uid "1000067890" gives 67890; a shorter or non-numeric uid throws into the catch
				// after the history is already loaded.
				int id = Integer.valueOf(userInfo.uid.substring(userInfo.uid.length() - 5, userInfo.uid.length()));
				NotificationManagers.getInstance().cancel(id);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			// Without a contact there is nothing to show, so the screen closes.
			finish();
		}
	}

	private void initDatas() {
		msgList = MessageDataManager.getInstance().query(userInfo.uid);
		msgAdapter = new MessageAdapter(this);
		// A null query result is replaced with an empty list so addMessage can append to it.
		if (msgList == null) {
			msgList = new ArrayList<PrivateMessage>();
		}
		msgAdapter.replaceItems(msgList);
		chatDataListView.setAdapter(msgAdapter);
		chatDataListView.setSelection(msgAdapter.getCount()-1);
		MessageDataManager.getInstance().updateUnReadData(msgList);
	}

	private void initViews() {
		chatDataListView = (ListView) findViewById(R.id.list);
		inputWidget = (ChatInputWidget) this
				.findViewById(R.id.torlato_emojiinput);
		inputWidget.setOnSendTextListener(new OnSendTextListener() {
			@Override
			public void onSendDanmaku(String text) {
				addMessage(formMessage(text));
				inputWidget.clearText();
			}
		});
	}

	private PrivateMessage formMessage(String sendText) {
		final PrivateMessage msg = new PrivateMessage();
		String msgcontent = EmojiManager.getInstance().encodeEmojis(
				sendText);
		msg.content = msgcontent;
		msg.fromId = LoginManagerNew.getInstance().getUserId();
		msg.toId = userInfo.uid;
		msg.chatuid = userInfo.uid;
		msg.headUrl = LoginManagerNew.getInstance().getUserHead();
		// Status 1 marks a message still being sent; sendMessage's callback sets 0 on success or 2
		// on failure, and msgTime starts from the local clock.
		msg.status = 1;
		msg.direct = 0;
		msg.msgTime = System.currentTimeMillis();
		msg.isread = true;
		msg.name = LoginManagerNew.getInstance().getUserName();
		return msg;
	}

	private void addMessage(PrivateMessage msg) {
		// The message is listed and saved before the request, so it appears at once with its
		// pending status.
		msgList.add(msg);
		MessageDataManager.getInstance().addLocal(msg);
		msgAdapter.replaceItems(msgList);
		sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (inputWidget != null) {
			inputWidget.hideEmojiPanel();
		}
		// Both singletons drop this activity so they stop calling into it after destruction.
		MessageDataManager.getInstance().unregisterChatListener(this);
		LoginManagerNew.getInstance().deleteOnLogSystemListener(this);
	}

	private void sendMessage(final PrivateMessage msg) {
		SendMessageRequest request = new SendMessageRequest();
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {

			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object data) {
				if (data != null && data instanceof JSONObject) {
					// A reply without errno reads as -1 and so counts as a failure, as does any
					// reply that is not a JSONObject.
					int error = ((JSONObject) data).optInt("errno", -1);
					if (error == 0) {				
						// Server time is in seconds; e.g. sendtime 1500000000 becomes
						// 1500000000000 ms.
						final long time = ((JSONObject) data).optLong("sendtime")*1000;
						msg.status = 0;
						msg.msgTime = time;
						MessageDataManager.getInstance().update(msg);
					}else{
						msg.status = 2;
						String erromsg =((JSONObject) data).optString("error");
						Toast.makeText(getBaseContext(), erromsg, Toast.LENGTH_LONG).show();
					}

				} else {
					msg.status = 2;
				}
				MessageDataManager.getInstance().update(msg);
				msgAdapter.notifyDataSetChanged();

			}
		});

		request.executeOnPoolExecutor(msg.content, chatInfo.cktoken, userInfo.uid);

	}

	@Override
	public void onAddMessage(final PrivateMessage msg) {
		// Only messages from the open contact refresh this screen, posted to the main handler for
		// the adapter work; messages from anyone else become a notification.
		if(msg.fromId.equals(userInfo.uid)) {
			MainThreadHandler.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (msgAdapter != null) {
						msgAdapter.replaceItems(msgList);
						msgAdapter.notifyDataSetChanged();
						soundRing();	
					}
				}
			});
		}else{
			//系统提醒
			MessageDataManager.getInstance().notifyMessage(msg);
		}	

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key while the emoji panel is open only closes the panel and consumes the event.
		if (inputWidget.isEmojiPanelShowing()) {
			inputWidget.hideEmojiPanel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void soundRing() {
		try {
			// Plays the default notification sound; any failure to get or play it is ignored.
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			r.play();
		} catch (Exception e) {

		}

	}

	@Override
	public void onLogInSuccess() {

	}

	@Override
	public void onLogOut(int code) {
		finish();
	}

	@Override
	public void onBackKeyPress() {
		finish();
	}
}
