package com.torlato.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.weibo.WeiboBaseActivity;
import com.qihoo.share.weibo.WeiboShareAPI;
import com.torlato.Screens;
import com.torlato.model.ShareInputData;
import com.torlato.movie.R;
import com.torlato.movie.TorlatoShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareWindowTest {

	private Application app;
	private TorlatoShareActivity screen;

	/** Opens the sheet from the invite screen, checks that it lists the four targets and taps one. */
	private void choose(int target) {
		screen.findViewById(R.id.btn_invite_friend).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		View decor = sheet.getWindow().getDecorView();
		for (int text : new int[] { R.string.share_wechat, R.string.share_wechat_circle, R.string.share_weibo, R.string.share_qq }) {
			assertTrue(Screens.find(decor, app.getString(text)).isShown());
		}
		Screens.find(decor, app.getString(target)).performClick();
		assertFalse(sheet.isShowing());
	}

	@Test
	public void eachTargetOfTheSheetGoesToItsSdkWhichFindsNoAppInstalled() throws Exception {
		app = Screens.start();
		ShareInputData data = new ShareInputData();
		data.movieTitle = "长城之外";
		data.shareTitle = "我在看《长城之外》";
		data.shareWebUrl = "http://app.media.example/h5/movie/1001";
		screen = Robolectric.buildActivity(TorlatoShareActivity.class,
				new Intent(app, TorlatoShareActivity.class).putExtra(TorlatoShareActivity.INPUT_DATA, data)).setup().get();

		// WeChat says it is not installed, so nothing is sent.
		choose(R.string.share_wechat);
		assertEquals(app.getString(R.string.not_install_wechat), ShadowToast.getTextOfLatestToast());

		// QQ's SDK answers the share with an error, which the sheet reports.
		ShadowToast.reset();
		choose(R.string.share_qq);
		Screens.until("QQ's answer", () -> app.getString(R.string.cancel).equals(ShadowToast.getTextOfLatestToast()));

		// Weibo's share screen opens with the page to share and closes on its SDK's answer.
		ShadowToast.reset();
		choose(R.string.share_weibo);
		Intent weibo = shadowOf(app).getNextStartedActivity();
		ShareParam param = weibo.getParcelableExtra(WeiboShareAPI.EXTRA_PARAM_NAME);
		assertEquals(data.shareWebUrl, param.getWebUrl());
		assertTrue(Robolectric.buildActivity(WeiboBaseActivity.class, weibo).setup().get().isFinishing());
		Screens.until("Weibo's answer", () -> app.getString(R.string.cancel).equals(ShadowToast.getTextOfLatestToast()));
	}
}
