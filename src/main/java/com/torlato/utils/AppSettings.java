package com.torlato.utils;

/**
 * The app's settings, kept by SharedPrefsManager in the "settings" preferences under the field
 * names; save() writes the fields that changed.
 */
public class AppSettings {

	public boolean allowMobileDownload = false;

	public boolean danmuEnabled = true;

	public boolean autoUpdate = true;

	public boolean wifiOnly = true;

	public boolean pushEnabled = true;

	public boolean firstItemVisible = false;

	public boolean defaultVRmode = false;

	public int guideVersion = 0;

	public boolean guideShown = false;

	public String lastVersionName = null;

	public long pushTime = 0;

	public long lastCheckTime = 0;

	public long downloadTime = 0;

	public int downloadPathType = 0;

	public void save() {
		SharedPrefsManager.getInstance().saveAll();
	}
}
