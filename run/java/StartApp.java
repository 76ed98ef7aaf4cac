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
 * Starts the app in its host, Robolectric: the launcher (or -Dactivity=class with -Dextras=k=v,..., or the screen
 * that the app's manifest opens for -Duri=...), then each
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
		if (!System.getProperty("uri", "").isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(System.getProperty("uri")));
			android.content.pm.ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
			intent.setClassName(target.packageName, target.name);
		} else if (name.isEmpty()) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			intent.setComponent(new ComponentName(app, name));
		}
		for (String pair : System.getProperty("extras", "").split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		String object = System.getProperty("object", "");
		if (object.contains("=")) {
			// -Dobject=key=class:json puts one Parcelable or Serializable extra, built from JSON by its field names.
			String[] part = object.substring(object.indexOf('=') + 1).split(":", 2);
			Object value = new com.google.gson.Gson().fromJson(part[1], Class.forName(part[0]));
			if (value instanceof android.os.Parcelable) {
				intent.putExtra(object.substring(0, object.indexOf('=')), (android.os.Parcelable) value);
			} else {
				intent.putExtra(object.substring(0, object.indexOf('=')), (java.io.Serializable) value);
			}
		}
		if (!System.getProperty("login", "").isEmpty()) {
			// -Dlogin=phone: the user signs in first, through the login screen, with the account manager that the
			// home screen's requests start already listening (it starts the chat service on sign-in).
			com.torlato.manager.LoginManagerNew.getInstance();
			Screens.login(System.getProperty("login"));
		}
		if (System.getProperty("data") != null) {
			intent.setData(android.net.Uri.parse(System.getProperty("data")));
		}
		new java.io.File("target/screens").mkdirs();
		int wait = Integer.getInteger("wait", 5);
		java.util.List<String> taps = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("tap", "tv_start").split(",")));
		java.util.Deque<Activity> stack = new java.util.ArrayDeque<>();
		for (int screen = 1; intent != null && screen <= Integer.getInteger("screens", 8); ) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			stack.push(Robolectric.buildActivity(type, intent).setup().get());
			Intent next = await(app, wait);
			show(stack.peek(), screen++);
			while (next == null && !taps.isEmpty()) {
				if (stack.peek().isFinishing() && stack.size() > 1) {
					// As the system does, a screen that finishes shows the one it covered.
					stack.pop();
					show(stack.peek(), screen++);
				} else if (!tap(stack.peek(), taps.remove(0))) {
					break;
				} else if ((next = await(app, wait)) == null && !stack.peek().isFinishing()) {
					show(stack.peek(), screen++);
				}
			}
			intent = next != null && next.getComponent() != null ? next : null;
		}
	}

	/** Lets the clock run in 16 ms frames for the given seconds, or until an activity is started. */
	private static Intent await(Application app, int seconds) throws Exception {
		for (int frame = 0; frame < seconds * 60; frame++) {
			Screens.frames(1);
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null && app.getPackageManager().resolveService(service, 0) != null) {
				// The host creates and starts each service that the app starts and its manifest declares; another app's starts nothing.
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class),
						service).create().startCommand(0, 1);
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	/** The window on top: a showing dialog's, or else the activity's. */
	private static View top(Activity activity) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
	}

	/** Taps the view with this id name, or else the text on the screen that reads so; "name=text" types the text into it, BACK presses Back, "@class" opens that screen. */
	private static boolean tap(Activity activity, String name) {
		if (name.equals("BACK")) {
			System.out.println("   pressed Back");
			if (!activity.getFragmentManager().popBackStackImmediate()) { // as the framework's onBackPressed, which Robolectric's only finishes
				activity.onBackPressed();
			}
			return true;
		}
		if (name.startsWith("@")) {
			// "@class" opens that screen through the manifest, as -Dactivity does.
			activity.startActivity(new Intent().setClassName(activity, name.substring(1)));
			return true;
		}
		View decor = top(activity);
		String typed = name.contains("=") ? name.substring(name.indexOf('=') + 1) : null;
		name = typed == null ? name : name.substring(0, name.indexOf('='));
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		View view = id == 0 ? null : decor.findViewById(id);
		if (view == null && id != 0) {
			pageToEnd(decor);
			view = decor.findViewById(id);
		}
		view = view != null ? view : Screens.find(decor, name);
		java.util.ArrayList<View> described = new java.util.ArrayList<>(); // a button with no text, such as a toolbar's, by what it says it does
		decor.findViewsWithText(described, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		view = view != null || described.isEmpty() ? view : described.get(0);
		if (view instanceof TextView && typed != null) {
			System.out.println("   typed " + typed + " into " + name);
			((TextView) view).setText(typed);
			return true;
		}
		// A row of a list that has no click of its own is tapped through its list, as a finger would.
		for (View row = view; row != null && !row.hasOnClickListeners() && row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
				System.out.println("   tapped " + name);
				int position = list.getPositionForView(row);
				return list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
		// A tap on a text lands on the view under it that takes taps.
		while (view != null && !view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		if (view != null) {
			System.out.println("   tapped " + name);
			view.performClick(); // a check box or radio button takes the tap without a click listener
			return true;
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
		View decor = activity.getWindow().getDecorView(), dialog = top(activity);
		StringBuilder texts = new StringBuilder();
		collect(dialog, texts);
		if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
			texts.append("\n   (toast) ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			org.robolectric.shadows.ShadowToast.reset();
		}
		System.out.println("== screen " + screen + ": " + activity.getClass().getName() + texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != decor) {
			// A dialog is drawn over the dimmed screen, at the bottom or in the middle as its window asks.
			canvas.drawColor(0x99000000);
			boolean bottom = (((android.view.WindowManager.LayoutParams) dialog.getLayoutParams()).gravity & android.view.Gravity.BOTTOM) == android.view.Gravity.BOTTOM;
			canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, bottom ? decor.getHeight() - dialog.getHeight() : (decor.getHeight() - dialog.getHeight()) / 2f);
			dialog.draw(canvas);
		}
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
