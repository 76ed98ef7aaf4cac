/*
 * Keeps app preferences as fields of a Settings object persisted by SharedPreference in the
 * "preference_settings" store. getInstance returns whatever the shared Preference yields, and each
 * setter changes its field and then saves just that field through sync.
 */
package com.torlato.movie.tools.settings;

import com.torlato.application.XKApplication;

/**
 * 首选项
 */
public class Settings {
    /**
     * Created lazily with double-checked locking; it needs the application context, so it is not
     * built before XKApplication is ready.
     */
    private static Preference<Settings> mPreference;
    /**
     * 第一次启动
     */
    private boolean isFirstLaunch = true;
    /**
     * 非WIFI提示
     */
    private boolean openMobeilNetTip = true;
    /**
     * 上一次检查更新的时间
     */
    private long updateAppTime = 0;


    /**
     * Each call reads through the shared Preference rather than from a Settings field of this
     * class.
     */
    public static Settings getInstance() {
        return getPreference().get();
    }

    public static Preference<Settings> getPreference() {
        if (null == mPreference) {
            synchronized (Settings.class) {
                if (null == mPreference) {
                    mPreference = new SharedPreference<>(XKApplication.getAppContext(), Settings.class, "preference_settings");
                }
            }
        }
        return mPreference;
    }

    /**
     * Each setter passes the exact field name, so renaming a field means changing its sync string
     * as well.
     */
    private void sync(String name) {
        getPreference().save(name);
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        isFirstLaunch = firstLaunch;
        sync("isFirstLaunch");
    }

    public boolean isMobeilNetTipOpen() {
        return openMobeilNetTip;
    }

    public void setMobeilNetTipOpen(boolean bool) {
        openMobeilNetTip = bool;
        sync("openMobeilNetTip");
    }

    public long getLastUpdateAppTime() {
        return updateAppTime;
    }

    public void setUpdateAppTime(long time) {
        updateAppTime = time;
        sync("updateAppTime");
    }
}
