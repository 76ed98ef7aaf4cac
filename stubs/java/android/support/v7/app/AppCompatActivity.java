/*
 * Stand-in for the Android support library class android.support.v7.app.AppCompatActivity
 * (appcompat-v7 is not served on Maven Central in the version the app needs). A FragmentActivity
 * whose support ActionBar hands on to the framework action bar of the window, if the theme gives
 * it one.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    /** Never null: without a framework action bar, the ActionBar does nothing and is 0 high. */
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(this);
        }
        return supportActionBar;
    }
}
