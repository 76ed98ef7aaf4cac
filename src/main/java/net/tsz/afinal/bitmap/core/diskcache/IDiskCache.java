/*
 * Contract for a bitmap disk cache keyed by string, where isAllowClear selects which file variant
 * an entry is stored under.
 */
package net.tsz.afinal.bitmap.core.diskcache;

import android.graphics.Bitmap;

import net.tsz.afinal.bitmap.display.DisplayConfig;

public interface IDiskCache {
	Bitmap get(String key, DisplayConfig displayConfig, boolean isAllowClear);

	void put(String key, byte[] value, boolean isAllowClear);

	void remove(String key);

	void clear();
	void cannelClearCacheDir(boolean mcannelCacheDir);
}
