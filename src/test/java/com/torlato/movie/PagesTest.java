package com.torlato.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.torlato.Screens;
import com.torlato.model.FilmRankBean;
import com.torlato.play.MovieDetailPlayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The browsing pages that links, URIs and lists open. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PagesTest {

	private Application app;

	@Before
	public void start() {
		app = Screens.start();
	}

	private <T extends Activity> T open(Class<T> screen, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri));
		if (uri != null) {
			assertEquals(screen.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		}
		return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
	}

	private String nextScreen() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next.getComponent() != null ? next.getComponent().getClassName()
				: app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
	}

	@Test
	public void commentsOfAFilmByUriLeadToTheFilm() throws Exception {
		CommentDetailActivity comments = open(CommentDetailActivity.class, "xkvideo://app.example/comment?otype=video&id=1001&title=长城之外");
		Screens.await(comments, "打斗很燃，剧情一般。");
		comments.findViewById(R.id.titlebar_txt_button).performClick();
		assertEquals(MovieDetailPlayActivity.class.getName(), nextScreen());
	}

	@Test
	public void myCommentsAfterLogin() throws Exception {
		open(CommentListActivity.class, null);
		Screens.login(shadowOf(app).getNextStartedActivity(), "13800000001", "123456");
		Screens.await(open(CommentListActivity.class, null), "评论：大漠的镜头太美了。");
	}

	@Test
	public void rankTabsEachShowTheirList() throws Exception {
		FilmRankActivity rank = open(FilmRankActivity.class, null);
		Screens.await(rank, "好评榜").performClick();
		Screens.await(rank, "深海360");
	}

	@Test
	public void anEmptyRankListKeepsTheLaterListsUnderTheirTabs() throws Exception {
		FilmRankBean bean = new FilmRankBean(new JSONObject(
				"{\"tags\":[\"热播榜\",\"新片榜\"],\"lists\":[[],[{\"keyword\":\"深海360\"}]]}"));
		assertEquals("深海360", bean.dataList.get(1).get(0).keyword);
	}

	@Test
	public void hotCommentsOpenTheirFilm() throws Exception {
		HotCommentActivity hot = open(HotCommentActivity.class, null);
		((View) Screens.await(hot, "看哭了，推荐。").getParent().getParent().getParent()).performClick();
		assertEquals(MovieDetailPlayActivity.class.getName(), nextScreen());
	}

	@Test
	public void aVotedHotCommentIsBoundUnclickable() throws Exception {
		HotCommentActivity hot = open(HotCommentActivity.class, null);
		View row = (View) Screens.await(hot, "看哭了，推荐。").getParent().getParent().getParent();
		android.widget.ListView list = (android.widget.ListView) row.getParent();
		row.findViewById(R.id.adapter_hot_comment_vote_check).performClick();
		// Binding the row again, as a scroll does, must not let the vote be tapped off with another upvote.
		View again = list.getAdapter().getView(list.getPositionForView(row), row, list);
		assertTrue(!again.findViewById(R.id.adapter_hot_comment_vote_check).isClickable());
	}

	@Test
	public void articleShowsItsPageAndComments() throws Exception {
		Intent article = new Intent(app, YingxunActivity.class).putExtra(YingxunActivity.ArticleId, "3001");
		YingxunActivity page = Robolectric.buildActivity(YingxunActivity.class, article).setup().get();
		Screens.await(page, "已加入片单。");
		WebView web = page.findViewById(R.id.yingxunwebview);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));
	}

	@Test
	public void webPageByUriLoadsItsUrlUnderItsTitle() throws Exception {
		WebViewActivity web = open(WebViewActivity.class, "xkvideo://app.example/webview?title=活动&url=http%3A%2F%2Fapp.example%2Fh5%2Fnews");
		Screens.await(web, "活动");
	}

	@Test
	public void declarationsAndAboutShowTheirTexts() throws Exception {
		DeclareActivity vip = open(DeclareActivity.class, "xkvideo://app.example/declare?declare_type=vip");
		assertTrue(((android.widget.TextView) vip.findViewById(R.id.content)).getText().toString().contains("会员"));
		DeclareActivity privacy = open(DeclareActivity.class, "xkvideo://app.example/declare?declare_type=privacy");
		assertTrue(((android.widget.TextView) privacy.findViewById(R.id.content)).getText().toString().startsWith("隐私政策"));
		AboutActivity about = open(AboutActivity.class, null);
		about.findViewById(R.id.tv_license).performClick();
		assertEquals(DeclareActivity.class.getName(), nextScreen());
		for (Class<? extends Activity> screen : new Class[] {FilmCommentActivity.class, FilmPiaofangActivity.class,
				LiscensActivity.class, MovieGossipActivity.class}) {
			open(screen, null);
		}
	}
}
