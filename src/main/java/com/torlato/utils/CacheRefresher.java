/*
 * Clearing the cache only makes the shared preferences manager save everything.
 */
package com.torlato.utils;

public class CacheRefresher {
	public void clearCache() {
		SharedPrefsManager.getInstance().saveAll();
	}
}
