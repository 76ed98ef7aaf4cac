package com.torlato.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.video.emoji.EmojiId;
import com.qihoo.video.emoji.EmojiSpan;
import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.Screens;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactInfo;
import com.torlato.movie.ContactChatListActivity;
import com.torlato.movie.MainActivity;
import com.torlato.movie.MyHomeActivity;
import com.torlato.movie.R;
import com.torlato.movie.cache.MessageDataManager;
import com.torlato.service.ChatService;
import com.torlato.widget.ChatInputWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatTest {

	@Test
	public void aMessageSentShowsInChatAndContactListAndOnesFromTheServerArriveThroughTheService() throws Exception {
		Application app = Screens.start();
		LoginManagerNew.getInstance(); // started by the home screen's requests, it listens for the sign-in
		Screens.login("13800000001");
		// Logging in starts the chat service, which binds to the MIOP server named by chat/initlink.
		Screens.until("the chat service starts", () -> shadowOf(app).peekNextStartedService() != null);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);

		MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("xkvideo://app.example/userhome?uid=10002&username=x"))).setup().get();
		Screens.await(home, "悬疑片爱好者");
		home.findViewById(R.id.myhome_chat).performClick();
		Screens.until("the chat opens", () -> shadowOf(app).peekNextStartedActivity() != null);
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		((EditText) chat.get().findViewById(R.id.input_edittext)).setText("今晚一起看吗");
		// An emoji picked from the input's panel goes into the text, and the sent message shows it as an image.
		ChatInputWidget input = chat.get().findViewById(R.id.torlato_emojiinput);
		input.findViewById(R.id.switch_button).performClick();
		Screens.frames(5);
		GridView page = (GridView) ((ViewGroup) input.getEmojiPanel().findViewById(EmojiId.emoji_container)).getChildAt(0);
		page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
		String text = input.getRealText();
		assertTrue(text, text.matches("\\[:\\w+\\]今晚一起看吗"));
		chat.get().findViewById(R.id.send_button).performClick();
		EmojiTextView sent = (EmojiTextView) Screens.await(chat.get(), text);
		// A reply comes after the server has the message, which then takes the server's time.
		Screens.until("sent", () -> MessageDataManager.getInstance().queryLastMessage("10002").status == 0);
		assertEquals(1, ((Spanned) sent.getText()).getSpans(0, text.length(), EmojiSpan.class).length);
		chat.get().onKeyDown(KeyEvent.KEYCODE_BACK, null); // Back closes the panel first, giving the list its room back.
		assertEquals(View.GONE, input.getEmojiPanel().getVisibility());

		// A frame landing with the bind's answer breaks the client's parse and it binds again 10 s later, so on a loaded machine the message goes again.
		int[] frame = {0};
		Screens.until("好啊", () -> Screens.find(chat.get().getWindow().getDecorView(), "好啊") != null
				|| frame[0]++ % 60 == 0 && StubServer.push("10001", "{\"msg\":\"好啊\",\"from\":\"10002\",\"name\":\"雨天看海\",\"timestamp\":"
				+ System.currentTimeMillis() / 1000 + "}") < 0);
		chat.pause().stop().destroy();

		ContactChatListActivity list = Robolectric.buildActivity(ContactChatListActivity.class).setup().get();
		TextView line = Screens.await(list, "好啊");
		// Editing, the conversation is checked and deleted.
		list.getActionBar().getCustomView().performClick();
		ListView rows = list.findViewById(R.id.list);
		rows.performItemClick(line, rows.getPositionForView(line), 0);
		list.findViewById(R.id.editor_delete).performClick();
		Screens.until("deleted", () -> Screens.find(list.getWindow().getDecorView(), "好啊") == null);

		StubServer.push("10001", "{\"msg\":\"几点\",\"from\":\"10002\",\"name\":\"雨天看海\",\"timestamp\":"
				+ System.currentTimeMillis() / 1000 + "}");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A sender's notification has the last five digits of their uid as its id.
		Screens.until("a notification", () -> shadowOf(notifications).getNotification(10002) != null);
		// The open conversation list shows the sender's conversation again.
		Screens.until("listed again", () -> Screens.find(list.getWindow().getDecorView(), "几点") != null);
		Intent open = shadowOf(shadowOf(notifications).getNotification(10002).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("10002", ((ContactInfo) open.getSerializableExtra("push")).uid);
	}
}
