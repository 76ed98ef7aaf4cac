package com.torlato;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Lets the app's clock run in 16 ms frames while its background requests answer. The pull-to-refresh headers scroll
 * by posting themselves with no delay, so idling the main looper would spin at one instant.
 */
public final class Screens {

	private Screens() {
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
}
