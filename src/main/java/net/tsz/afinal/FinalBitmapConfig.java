/*
 * Immutable settings for the bitmap loader, built through the nested Builder, which fills any
 * component left unset with a default before constructing. Callers chain setters on Builder, then
 * build() runs initDefaultValues and copies every builder field into the final fields, so no field
 * of a built config is null and threadPoolSize is never left at -1. createDefault is the shortcut
 * with nothing set.
 */
package net.tsz.afinal;

import android.content.Context;
import android.util.DisplayMetrics;

import net.tsz.afinal.bitmap.core.BitmapCache;
import net.tsz.afinal.bitmap.display.DisplayConfig;
import net.tsz.afinal.bitmap.display.DisplayerImageListener;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;
import net.tsz.afinal.bitmap.download.Downloader;
import net.tsz.afinal.bitmap.download.SimpleDownloader;

public final class FinalBitmapConfig {
	final Context context;
	final DisplayerImageListener displayer;
	final DisplayConfig displayConfig;
	final Downloader downloader;
	final BitmapCache.BitmapCacheConfig cacheConfig;
	final int threadPoolSize;
	private FinalBitmapConfig(Builder builder) {
	    context = builder.context;
	    displayer = builder.displayer;
	    displayConfig = builder.displayConfig;
	    downloader = builder.downloader;
	    cacheConfig = builder.cacheConfig;
	    threadPoolSize = builder.threadPoolSize;
	}

	public static FinalBitmapConfig createDefault(Context context) {
		return new Builder(context).build();
	}

	public static class Builder {
		private Context context;
		private DisplayerImageListener displayer;
		private DisplayConfig displayConfig;
		private Downloader downloader;
		private BitmapCache.BitmapCacheConfig cacheConfig;
		/**
		 * -1 means "not set"; initDefaultValues turns it into 3, so passing -1 explicitly also
		 * gives 3.
		 */
		private int threadPoolSize = -1;

		public Builder(Context context) {
			// Keeps the application context rather than the one passed in, and it is later used to
			// read display metrics and build the default cache config.
			this.context = context.getApplicationContext();
		}

		/** Displayer image listener */
		public Builder displayer(DisplayerImageListener displayer) {
			this.displayer = displayer;
			return this;
		}

		/** Display config */
		public Builder displayConfig(DisplayConfig displayConfig) {
			this.displayConfig = displayConfig;
			return this;
		}

		/** Downloader */
		public Builder downloader(Downloader downloader) {
			this.downloader = downloader;
			return this;
		}

		/** Cache config */
		public Builder cacheConfig(BitmapCache.BitmapCacheConfig cacheConfig) {
			this.cacheConfig = cacheConfig;
			return this;
		}

		public Builder threadPoolSize(int threadPoolSize) {
			this.threadPoolSize = threadPoolSize;
			return this;
		}

		public FinalBitmapConfig build() {
			// Defaults must be filled before the private constructor copies the fields, or unset
			// components would be stored as null.
			initDefaultValues();
			return new FinalBitmapConfig(this);
		}

		private void initDefaultValues() {
			if (displayer == null) {
				displayer = new SimpleDisplayer();
			}
			if (displayConfig == null) { // Set default display config
				displayConfig = new DisplayConfig();
				displayConfig.setAnimation(null);
				displayConfig.setAnimationType(1);
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// Both target dimensions become half the screen width, e.g. a screen 1080 px wide
				// gives a 540x540 target; the integer division already truncates odd widths.
				int defaultSize = (int)Math.floor(dm.widthPixels/2);
				displayConfig.setBitmapHeight(defaultSize);
				displayConfig.setBitmapWidth(defaultSize);
				displayConfig.listener = null;
			}
			if (downloader == null) {
				downloader = new SimpleDownloader();
			}
			if (cacheConfig == null) { 
				cacheConfig = new BitmapCache.BitmapCacheConfig(context);
			}
			if (threadPoolSize == -1) {
				threadPoolSize = 3;
			}
		}

	}
}
