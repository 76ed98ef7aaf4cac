/*
 * Stand-in for the Android support library class android.support.v7.app.ActionBar (appcompat-v7 is
 * not served on Maven Central in the version the app needs). Hands on to the framework action bar
 * of the activity's window; when the window has none, it does nothing and reports a height of 0.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBar {
    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    private android.app.ActionBar framework() {
        return activity.getActionBar();
    }

    public void hide() {
        if (framework() != null) {
            framework().hide();
        }
    }

    public int getHeight() {
        return framework() != null ? framework().getHeight() : 0;
    }
}
