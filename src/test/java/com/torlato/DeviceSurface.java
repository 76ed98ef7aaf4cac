package com.torlato;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host device's SurfaceView as the player expects it: its surface is created while the view is attached and
 * visible and destroyed when it is hidden or detached, each change told to the holder's callbacks at once.
 * Robolectric's own SurfaceView never tells them. Named in src/test/resources/robolectric.properties.
 */
@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;
	private boolean created;

	@Implementation
	protected void onAttachedToWindow() {
		update();
	}

	@Implementation
	protected void onDetachedFromWindow() {
		reflector(Real.class, view).onDetachedFromWindow();
		update();
	}

	@Implementation
	protected void setVisibility(int visibility) {
		reflector(Real.class, view).setVisibility(visibility);
		update();
	}

	private void update() {
		boolean shown = view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE;
		if (shown == created) {
			return;
		}
		created = shown;
		SurfaceHolder holder = getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
			if (shown) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGB_565, view.getWidth(), view.getHeight());
			} else {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	@ForType(SurfaceView.class)
	interface Real {
		@Direct
		void onDetachedFromWindow();

		@Direct
		void setVisibility(int visibility);
	}
}
