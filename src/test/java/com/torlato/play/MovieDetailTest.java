package com.torlato.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.torlato.Screens;
import com.torlato.movie.MemberCenterActivity;
import com.torlato.movie.R;
import com.torlato.movie.SettingActivity;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h1600dp")
public class MovieDetailTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	/** Opens the film as a Category card does, and lets it play. */
	private static MovieDetailPlayActivity play(String id) throws InterruptedException {
		MovieDetailPlayActivity detail = Robolectric.buildActivity(MovieDetailPlayActivity.class, new Intent().putExtra("id", id)).setup().get();
		Screens.until("playing", () -> detail.playbackController.isPlaying());
		return detail;
	}

	/** Logs the data set's first user in through the login screen; the user hasn't paid. */
	private static void login() throws InterruptedException {
		Screens.login("13800000001");
	}

	private static void send(MovieDetailPlayActivity detail, String text) {
		((EditText) detail.findViewById(R.id.input_edittext)).setText(text);
		detail.findViewById(R.id.send_button).performClick();
	}

	private static long shown(MovieDetailPlayActivity detail, String text) {
		return ReflectionHelpers.<List<BaseDanmaku>>getField(detail.playerWidget.danmakuView, "danmakus").stream()
				.filter(d -> text.equals(String.valueOf(d.text))).count();
	}

	@Test
	public void aFilmShowsItsDetailAndPlaysTheServersStreamToItsLength() throws Exception {
		MovieDetailPlayActivity detail = play("1001");
		Screens.await(detail, "边关守将与商队少女穿越大漠的冒险。");
		Screens.await(detail, "山那边的海");
		Screens.await(detail, "大漠的镜头太美了。");
		assertEquals(6300 * 1000, detail.playbackController.getDuration());
	}

	@Test
	public void aFilmsDetailLoadedAgainShowsItsCommentsOnce() throws Exception {
		MovieDetailPlayActivity detail = play("1001");
		Screens.await(detail, "大漠的镜头太美了。");
		ListView comments = ReflectionHelpers.getField(detail.detailPage, "commentList");
		int rows = comments.getAdapter().getCount();
		detail.detailPage.onReload();
		Screens.until("loaded again", () -> ReflectionHelpers.getField(detail.detailPage, "detailRequest") == null);
		assertEquals(rows, comments.getAdapter().getCount());
	}

	@Test
	public void onMobileDataAFilmAsksFirstUntilWifiOnlyIsTurnedOffInTheSettings() throws Exception {
		Robolectric.buildActivity(MovieDetailPlayActivity.class, new Intent().putExtra("id", "1001")).setup();
		Screens.await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		((View) Screens.await(settings, "仅在Wi-Fi下播放").getParent()).findViewById(R.id.item_switch).performClick();
		assertEquals(null, play("1001").alertDialog);
	}

	@Test
	public void aFilmOpenedAgainResumesWhereItWasLeft() throws Exception {
		ActivityController<MovieDetailPlayActivity> first = Robolectric.buildActivity(MovieDetailPlayActivity.class,
				new Intent().putExtra("id", "1001")).setup();
		Screens.until("playing", () -> first.get().playbackController.isPlaying());
		first.get().playbackController.onProgress(60 * 1000);
		first.pause().stop().destroy();
		MovieDetailPlayActivity again = play("1001");
		assertTrue(again.playbackController.getCurrentPosition() >= 60 * 1000);
	}

	@Test
	public void aQualityPickedInTheFullScreenPopupIsShownOnItsButtonAndThePopupCloses() throws Exception {
		MovieDetailPlayActivity detail = play("1001");
		detail.findViewById(R.id.player_small_screen).performClick();
		PlayerFullControlView full = detail.playerWidget.fullControlView;
		full.qualityButton.performClick();
		assertTrue(full.popupController.isShowing());
		ListView list = ReflectionHelpers.getField(full.popupController, "listView");
		list.performItemClick(null, 1, 1);
		assertEquals("高清", full.qualityButton.getText().toString());
		assertFalse(full.popupController.isShowing());
	}

	@Test
	public void aDanmakuSentComesBackFromTheFilmsRoom() throws Exception {
		login();
		MovieDetailPlayActivity detail = play("1001");
		detail.findViewById(R.id.danmu).performClick();
		send(detail, "好看");
		Screens.until("shown at once", () -> shown(detail, "好看") == 1);
		// Rewinding clears the view and loads the danmakus of the window from the room.
		detail.playbackController.onProgress(0);
		assertEquals(0, shown(detail, "好看"));
		Screens.until("handed back by the room", () -> shown(detail, "好看") == 1);
	}

	@Test
	public void danmakuTurnedOffAndOnAgainShowsTheSameDanmakuAgain() throws Exception {
		login();
		MovieDetailPlayActivity detail = play("1001");
		detail.findViewById(R.id.danmu).performClick();
		send(detail, "开关弹幕");
		Screens.until("shown at once", () -> shown(detail, "开关弹幕") == 1);
		CheckBox toggle = detail.findViewById(R.id.checkbox_danmuku);
		toggle.performClick();
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertTrue(toggle.isChecked());
		assertEquals(1, shown(detail, "开关弹幕"));
		assertTrue(detail.playerWidget.danmakuView.isRunning());
	}

	@Test
	public void aCommentPostedShowsAndAnEmptyOneIsRefused() throws Exception {
		login();
		MovieDetailPlayActivity detail = play("1001");
		View row = (View) Screens.await(detail, "大漠的镜头太美了。").getParent().getParent();
		row.findViewById(R.id.img).performClick(); // the commenter's avatar opens their home page
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("xkvideo://app.example/userhome?uid=10002"));
		detail.findViewById(R.id.comment_entry).performClick();
		send(detail, "  ");
		assertEquals(app.getString(R.string.empty_msg), ShadowToast.getTextOfLatestToast());
		send(detail, "配乐很好听");
		Screens.await(detail, "配乐很好听");
	}

	@Test
	public void anUnpaidUserOfAPaidFilmIsStoppedAtTheTrialsEndWithTheBuyTip() throws Exception {
		login();
		MovieDetailPlayActivity detail = play("1002");
		assertEquals(6 * 60 * 1000, detail.playbackController.getDuration());
		detail.playbackController.onProgress(6 * 60 * 1000 - 2000);
		Screens.until("buy tip", () -> detail.ticketWidget.getParent() != null);
		assertFalse(detail.playbackController.isPlaying());
		Screens.opens(detail.ticketWidget.findViewById(R.id.title_view), MemberCenterActivity.class);
	}
}
