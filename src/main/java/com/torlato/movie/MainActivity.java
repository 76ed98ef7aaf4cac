package com.torlato.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.chat.ChatActivity;
import com.torlato.fragments.ActivityFragment;
import com.torlato.fragments.BigMovieFragment;
import com.torlato.fragments.LiveFragment;
import com.torlato.fragments.MyFragment;
import com.torlato.fragments.TodayFragment;
import com.torlato.manager.PushMessageManager;
import com.torlato.model.ContactInfo;
import com.torlato.utils.UriLauncher;

import java.io.Serializable;

/**
 * The home screen: the five home tabs in a fragment container above a bottom tab bar. A "push"
 * extra (a push message or the contact of a chat message, from their notifications) is opened on
 * top of it.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private Fragment[] fragments;

	private ViewGroup tabBar;

	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FragmentManager manager = getSupportFragmentManager();
		fragments = new Fragment[] { new TodayFragment(), new BigMovieFragment(), new LiveFragment(),
				new ActivityFragment(), new MyFragment() };
		for (int i = 0; i < fragments.length; i++) {
			// Tabs the system kept across a restart are reused instead of added twice.
			Fragment kept = manager.findFragmentByTag("tab" + i);
			if (kept != null) {
				fragments[i] = kept;
				manager.beginTransaction().hide(kept).commit();
			}
		}
		tabBar = (ViewGroup) findViewById(R.id.main_tab_bar);
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			tabBar.getChildAt(i).setOnClickListener(this);
		}
		selectTab(0);
		if (savedInstanceState == null) {
			openPush(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openPush(intent);
	}

	@Override
	public void onClick(View v) {
		selectTab(tabBar.indexOfChild(v));
	}

	private void selectTab(int index) {
		if (index < 0 || index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			transaction.hide(fragments[currentTab]);
		}
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.main_fragment_container, fragments[index], "tab" + index);
		}
		transaction.commit();
		currentTab = index;
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(
					i == index ? R.color.main_bottom_tab_text_select : R.color.main_bottom_tab_text_normal));
		}
	}

	/**
	 * A push message opens its uri (or else its url); a chat message opens the chat with its
	 * sender.
	 */
	private void openPush(Intent intent) {
		Serializable push = intent == null ? null : intent.getSerializableExtra("push");
		if (push instanceof PushMessageManager.MessageBean) {
			PushMessageManager.MessageBean message = (PushMessageManager.MessageBean) push;
			UriLauncher.openUri(this, TextUtils.isEmpty(message.uri) ? message.url : message.uri);
		} else if (push instanceof ContactInfo) {
			Intent chat = new Intent(this, ChatActivity.class);
			chat.putExtra(ChatActivity.CONTACT, push);
			startActivity(chat);
		}
	}
}
