package com.torlato.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding options for large images: 16-bit pixels, so a full-screen bitmap takes half the memory.
 */
public class BitmapOptionsFactory {

	public static BitmapFactory.Options getOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}
}
