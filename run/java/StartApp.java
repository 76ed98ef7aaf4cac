import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import com.torlato.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;


/**
 * Starts the app in its host, Robolectric: the launcher (or -Dactivity=class with -Dextras=k=v,... and -Ddata=uri), then each
 * activity it starts, letting the clock run as a user would wait. Where a screen starts nothing by itself, it taps
 * the next view named in -Dtap (an id name, paging a pager to its end to reach it, or a text on the screen; default
 * tv_start, the guide's start button; or a text of the dialog shown), showing the screen again when the tap starts nothing. Prints the texts on each screen and writes a PNG of each window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = Screens.start();
		// The native graphics library looks its NIO buffer classes up on first use; a worker thread's lookup fails
		// (it aborts or stalls the JVM) once the image loaders decode, so the first use is made here.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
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
		if (System.getProperty("data") != null) {
			intent.setData(android.net.Uri.parse(System.getProperty("data")));
		}
		new java.io.File("target/screens").mkdirs();
		int wait = Integer.getInteger("wait", 5);
		java.util.List<String> taps = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("tap", "tv_start").split(",")));
		for (int screen = 1; intent != null && screen <= Integer.getInteger("screens", 8); ) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			Intent next = await(app, wait);
			show(activity, screen++);
			while (next == null && !taps.isEmpty() && tap(activity, taps.remove(0))) {
				next = await(app, wait);
				if (next == null) {
					show(activity, screen++);
				}
			}
			intent = next != null && next.getComponent() != null ? next : null;
		}
	}

	/** Lets the clock run in 16 ms frames for the given seconds, or until an activity is started. */
	private static Intent await(Application app, int seconds) throws InterruptedException {
		for (int frame = 0; frame < seconds * 60; frame++) {
			Screens.frames(1);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/** Taps the view with this id name, or else the text on the screen that reads so. */
	private static boolean tap(Activity activity, String name) {
		View decor = activity.getWindow().getDecorView();
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		View view = id == 0 ? null : decor.findViewById(id);
		if (view == null && id != 0) {
			pageToEnd(decor);
			view = decor.findViewById(id);
		}
		view = view != null ? view : Screens.find(decor, name);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		view = view != null || dialog == null || !dialog.isShowing() ? view : Screens.find(dialog.getWindow().getDecorView(), name);
		if (view != null) {
			System.out.println("   tapped " + name);
			return view.performClick();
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
