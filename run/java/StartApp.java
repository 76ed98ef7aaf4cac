import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/**
 * Starts the app in its host, Robolectric: the launcher (or -Dactivity=class with -Dextras=k=v,...), then each
 * activity it starts, letting the clock run as a user would wait. Where a screen starts nothing by itself, it taps
 * the first view named in -Dtap (default tv_start, the guide's start button), paging a pager to its end to reach
 * it. Prints the texts on each screen and writes a PNG of each window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		// A phone has its shared storage mounted before the app starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		String name = System.getProperty("activity", "");
		if (name.isEmpty()) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			intent.setComponent(new ComponentName(app, name));
		}
		for (String pair : System.getProperty("extras", "").split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		new java.io.File("target/screens").mkdirs();
		int wait = Integer.getInteger("wait", 5);
		for (int screen = 1; intent != null && screen <= Integer.getInteger("screens", 4); screen++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			Intent next = null;
			for (int second = 0; second < wait && next == null; second++) {
				ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
				Thread.sleep(200);
				ShadowLooper.idleMainLooper();
				next = shadowOf(app).getNextStartedActivity();
			}
			show(activity, screen);
			if (next == null && tap(activity)) {
				ShadowLooper.idleMainLooper();
				next = shadowOf(app).getNextStartedActivity();
			}
			intent = next != null && next.getComponent() != null ? next : null;
		}
	}

	private static boolean tap(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		for (String name : System.getProperty("tap", "tv_start").split(",")) {
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			View view = id == 0 ? null : decor.findViewById(id);
			if (view == null) {
				pageToEnd(decor);
				ShadowLooper.idleMainLooper();
				view = id == 0 ? null : decor.findViewById(id);
			}
			if (view != null) {
				System.out.println("   tapped " + name);
				return view.performClick();
			}
		}
		return false;
	}

	private static void pageToEnd(View view) {
		if (view instanceof android.support.v4.view.ViewPager) {
			android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
			if (pager.getAdapter() != null) {
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				pageToEnd(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void show(Activity activity, int screen) throws Exception {
		View decor = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		System.out.println("== screen " + screen + ": " + activity.getClass().getName() + texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		String file = "target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   window written to " + file);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
