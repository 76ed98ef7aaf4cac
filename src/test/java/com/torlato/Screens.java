package com.torlato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * Lets the app's clock run in 16 ms frames while its background requests answer. The pull-to-refresh headers scroll
 * by posting themselves with no delay, so idling the main looper would spin at one instant.
 */
public final class Screens {

	private Screens() {
	}

	/** Starts the stand-in server, then the application on a phone whose shared storage is mounted. */
	public static Application start() {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return RuntimeEnvironment.getApplication();
	}

	/** Taps the view, checks that it started the screen and builds that screen; returns its intent. */
	public static Intent opens(View tapped, Class<? extends Activity> screen) {
		tapped.performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(screen, next).setup();
		return next;
	}

	public static void frames(int count) throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < count; i++) {
			Thread.sleep(5);
			SystemClock.sleep(16);
			for (int task = 0; task < 50 && !looper.isIdle(); task++) {
				looper.runOneTask();
			}
		}
	}

	/** Runs frames until the condition holds (at most ~10 s), then ~1 s more for the screen to settle. */
	public static void until(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		assertTrue(what, condition.getAsBoolean());
		frames(60);
	}

	public static TextView await(View root, String text) throws InterruptedException {
		until(text, () -> find(root, text) != null);
		return find(root, text);
	}

	public static TextView await(Activity activity, String text) throws InterruptedException {
		return await(activity.getWindow().getDecorView(), text);
	}

	public static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Signs the user in through the login screen, with the stand-in server's password. */
	public static void login(String phone) throws InterruptedException {
		Activity login = Robolectric.buildActivity(com.torlato.account.AccountLoginActivity.class).setup().get();
		((TextView) login.findViewById(com.torlato.movie.R.id.account_login_num_et)).setText(phone);
		((TextView) login.findViewById(com.torlato.movie.R.id.account_login_psw_et)).setText("123456");
		login.findViewById(com.torlato.movie.R.id.account_login_btn).performClick();
		until("signed in", () -> com.torlato.manager.UserManager.getInstance().isLogin2());
	}
}
