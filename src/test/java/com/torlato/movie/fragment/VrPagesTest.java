package com.torlato.movie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torlato.Screens;
import com.torlato.movie.R;
import com.torlato.movie.activity.VRMainActivity;
import com.torlato.movie.database.DatabaseManager;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.gson.PlayHistoryModel;
import com.torlato.movie.subscribe.SubscribeService;
import com.torlato.movie.tools.cache.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The VR generation's pages, each as its host VRMainActivity shows it, against the stand-in server's /vr/ paths. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class VrPagesTest {
	private VRMainActivity host;

	@Before
	public void start() {
		Screens.start();
		host = Robolectric.buildActivity(VRMainActivity.class).setup().get();
	}

	@Test
	public void tabsShowTheHotNewAndLiveLists() throws Exception {
		Screens.await(host, "山那边的海");
		Screens.await(host, "寒夜行者");
		Screens.await(host, "《小城大事》路演直播");
	}

	@Test
	public void filmDetailShowsTheFilmAndPlaysIt() throws Exception {
		((View) Screens.await(host, "山那边的海").getParent()).performClick();
		Screens.await(host, "山村教师与海边画家的书信往来。");
		host.findViewById(R.id.iv_play_video).performClick();
		Intent play = shadowOf(host).getNextStartedActivity();
		assertEquals("com.torlato.movie.activity.VRPlayerActivity", play.getComponent().getClassName());
		assertEquals("山那边的海", play.getStringExtra("key_title"));
		assertNotNull(play.getStringExtra("key_stream_id"));
	}

	@Test
	public void liveDetailShowsTheLiveAndPlaysIt() throws Exception {
		((View) Screens.await(host, "《小城大事》路演直播").getParent()).performClick();
		Screens.await(host, "剧组走进十座城市。");
		host.findViewById(R.id.iv_play_video).performClick();
		assertEquals("com.torlato.movie.activity.VRPlayerActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountPageSignsInAndShowsTheUser() throws Exception {
		signIn();
	}

	@Test
	public void aFavouriteAddedOnTheDetailShowsInFavourites() throws Exception {
		signIn();
		back();
		((View) Screens.await(host, "长城之外").getParent()).performClick();
		Screens.await(host, "收藏").performClick();
		Screens.await(host, "取消收藏");
		back();
		openAccount();
		openRow("我的收藏", "FavoriteFragment", "长城之外");
	}

	@Test
	public void accountRowsOpenHistoryCacheSettingsAndAbout() throws Exception {
		openAccount();
		String[][] rows = {{"播放记录", "HistoryFragment", "暂无数据"}, {"我的缓存", "VideoCacheListFragment", "缓存中"},
				{"设置", "SettingFragment", "设置"}, {"关于", "AboutFragment", "关于"}};
		for (String[] row : rows) {
			openRow(row[0], row[1], row[2]);
			back();
		}
	}

	@Test
	public void aHistoryRowWithNoTypeOpensTheFilm() throws Exception {
		// The VR player started without a type (as PlaySelector starts it) keeps the row with none.
		PlayHistoryModel seen = new PlayHistoryModel();
		seen.setMid("1004");
		seen.setMname("山那边的海");
		DatabaseManager.getInstance(host).saveHistory(seen);
		try {
			openAccount();
			((View) openRow("播放记录", "HistoryFragment", "山那边的海").getParent()).performClick();
			Screens.await(host, "山村教师与海边画家的书信往来。");
		} finally {
			// The database outlives the test; the other tests expect no history.
			DatabaseManager.getInstance(host).clearHistory();
		}
	}

	@Test
	public void payingForAFilmThatStaysUnpaidKeepsThePayButton() throws Exception {
		signIn();
		back();
		((View) Screens.await(host, "星际邮差").getParent()).performClick();
		Screens.frames(60);
		host.findViewById(R.id.btn_pay).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		Screens.await(pay.getWindow().getDecorView(), "支付宝支付").performClick();
		Screens.frames(300);
		assertEquals(View.VISIBLE, host.findViewById(R.id.btn_pay).getVisibility());
		assertEquals(View.GONE, host.findViewById(R.id.iv_play_video).getVisibility());
	}

	@Test
	public void signUpRefusesAWrongCodeThenShowsTheNewUser() throws Exception {
		openSignUp();
		String phone = "13900000181";
		((TextView) host.findViewById(R.id.user_login_phone_edit)).setText(phone);
		host.findViewById(R.id.user_login_send_sms_btn).performClick();
		Screens.until("code sent", () -> StubServer.smsCode(phone) != null);
		((TextView) host.findViewById(R.id.user_login_password_edit)).setText("abc123");
		((TextView) host.findViewById(R.id.user_login_sms_edit)).setText("000000");
		host.findViewById(R.id.user_login_commit_btn).performClick();
		Screens.until("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) host.findViewById(R.id.user_login_sms_edit)).setText(StubServer.smsCode(phone));
		host.findViewById(R.id.user_login_commit_btn).performClick();
		Screens.await(host, "手机：" + phone);
	}

	@Test
	public void signUpLinksShowTheRegistrationAndPrivacyPages() throws Exception {
		openSignUp();
		String[] pages = {"registration.html", "privacy.html"};
		int[] links = {R.id.user_login_tips_text, R.id.user_login_tips_2};
		for (int i = 0; i < 2; i++) {
			host.findViewById(links[i]).performClick();
			Screens.frames(30);
			View page = host.getSupportFragmentManager().findFragmentByTag("RegistMessageFragment").getView();
			WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.action_bar_fragment_content_view)).getChildAt(0);
			assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
			host.getAssets().open(pages[i]).close();
			back();
		}
	}

	@Test
	public void userInfoShowsTheSignedInUser() throws Exception {
		signIn();
		host.findViewById(R.id.iv_account_avatar).performClick();
		Screens.await(host, "手机：13800000001");
	}

	@Test
	public void ticketsListTheFilmsAPayingUserBoughtAndOpenTheirDetail() throws Exception {
		signIn();
		String uid = LoginManager.getInstance(host).getUserInfo().getUid();
		StubServer.setPaid(uid, true);
		try {
			((View) openRow("购买记录", "TicketListFragment", "星际邮差").getParent()).performClick();
			Screens.await(host, "最后一位星际邮差送出最后一封信。");
		} finally {
			StubServer.setPaid(uid, false);
		}
	}

	@Test
	public void aFilmDownloadedFromItsDetailShowsInTheCacheList() throws Exception {
		shadowOf(host).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		((View) Screens.await(host, "山那边的海").getParent()).performClick();
		Screens.await(host, "山村教师与海边画家的书信往来。");
		host.findViewById(R.id.tv_live_detail_download).performClick();
		Screens.until("downloaded", () -> CacheUtils.getInstance().isCached("http://app.media.example/media/1004"));
		back();
		openAccount();
		openRow("我的缓存", "VideoCacheListFragment", "山那边的海");
	}

	@Test
	public void anUpcomingLivesReminderIsNotifiedAtItsAlarm() throws Exception {
		View row = (View) Screens.await(host, "跨年电影之夜").getParent();
		row.findViewById(R.id.iv_subscribe).performClick();
		assertTrue(row.findViewById(R.id.iv_subscribe).isSelected());
		Robolectric.buildIntentService(SubscribeService.class, shadowOf(host).getNextStartedService()).handleIntent();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(host.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		alarm.operation.send();
		Screens.frames(5);
		Notification reminder = shadowOf(host.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("跨年电影之夜", reminder.extras.getString(Notification.EXTRA_TITLE));
	}

	/** Back as the framework's Activity.onBackPressed takes it (Robolectric's only finishes): the page in front closes. */
	private void back() {
		host.getFragmentManager().popBackStackImmediate();
	}

	/** Taps the account page's row and waits for the page it opens (by its tag) to show the text. */
	private TextView openRow(String row, String page, String text) throws Exception {
		((View) Screens.await(host, row).getParent().getParent()).performClick();
		Screens.frames(30);
		return Screens.await(host.getSupportFragmentManager().findFragmentByTag(page).getView(), text);
	}

	private void openSignUp() throws Exception {
		openAccount();
		host.findViewById(R.id.btn_account_login).performClick();
		Screens.frames(30);
		View login = host.getSupportFragmentManager().findFragmentByTag("LoginFragment").getView();
		((Toolbar) login.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_regist, 0);
		Screens.frames(30);
	}

	private void openAccount() throws Exception {
		Screens.await(host, "山那边的海");
		Toolbar bar = host.findViewById(R.id.toolbar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof ImageButton) {
				bar.getChildAt(i).performClick();
			}
		}
		Screens.frames(30);
	}

	private void signIn() throws Exception {
		openAccount();
		host.findViewById(R.id.btn_account_login).performClick();
		Screens.frames(30);
		((TextView) host.findViewById(R.id.ed_username)).setText("13800000001");
		((TextView) host.findViewById(R.id.ed_password)).setText("123456");
		host.findViewById(R.id.btn_login).performClick();
		Screens.await(host, "影迷小王");
	}
}
