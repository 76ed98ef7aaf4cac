package com.torlato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import com.torlato.account.AccountLoginActivity;
import com.torlato.application.XKApplication;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRouteParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * Lets the app's clock run in 16 ms frames while its background requests answer. The pull-to-refresh headers scroll
 * by posting themselves with no delay, so idling the main looper would spin at one instant.
 */
public final class Screens {

	private Screens() {
	}

	/**
	 * Starts the stand-in server, then the application on a phone whose shared storage is mounted (one 4 GB volume, half free), with the app's
	 * native libraries (target/native/lib, built from stubs/native) installed in its lib/ directory, and a media
	 * player that reads a stream's HLS playlist (or a local file's) for its length and has it buffered once it plays.
	 */
	public static Application start() {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		ShadowStatFs.registerStats(storage, 1 << 20, 1 << 19, 1 << 19);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary", storage, "phone",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
		try {
			Files.createSymbolicLink(Paths.get(app.getFilesDir().getParent(), "lib"), Paths.get("target/native/lib").toAbsolutePath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			int seconds = 0;
			String path = ReflectionHelpers.getField(source, "dataSource");
			try (Scanner playlist = new Scanner(new URL(path.startsWith("/") ? "file:" + path : path).openStream())) {
				for (String line; playlist.hasNextLine(); ) {
					line = playlist.nextLine();
					seconds += line.startsWith("#EXTINF:") ? Float.parseFloat(line.substring(8).split(",")[0]) : 0;
				}
			} catch (IOException e) {
				return null;
			}
			ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(seconds * 1000, 200);
			media.scheduleEventAtOffset(0, (player, shadow) -> ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(player,
					"mOnBufferingUpdateListener").onBufferingUpdate(player, 100));
			return media;
		});
		return app;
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

	/** Runs frames until the condition holds (giving up once 600 frames and 15 s have both passed), then ~1 s more for the screen to settle. */
	public static void until(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		for (int i = 0; (i < 600 || System.currentTimeMillis() < end) && !condition.getAsBoolean(); i++) {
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

	/** Drops the app's connection (its requests go through a proxy where nothing listens), or brings it back. */
	public static void connected(boolean up) {
		ConnRouteParams.setDefaultProxy(XKApplication.getInstance().getHttpClient().getParams(), up ? null : new HttpHost("127.0.0.1", 9));
	}

	/** Signs the user in through the login screen, with the stand-in server's password. */
	public static void login(String phone) throws InterruptedException {
		login(new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class), phone, "123456");
	}

	/** Signs in on the login screen that the intent (a screen's) starts, with the phone given or, if null, as the screen filled it in. */
	public static AccountLoginActivity login(Intent screen, String phone, String password) throws InterruptedException {
		assertEquals(AccountLoginActivity.class.getName(), screen.getComponent().getClassName());
		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class, screen).setup().get();
		if (phone != null) {
			((TextView) login.findViewById(com.torlato.movie.R.id.account_login_num_et)).setText(phone);
		}
		((TextView) login.findViewById(com.torlato.movie.R.id.account_login_psw_et)).setText(password);
		login.findViewById(com.torlato.movie.R.id.account_login_btn).performClick();
		until("signed in", () -> com.torlato.manager.UserManager.getInstance().isLogin2());
		return login;
	}
}
