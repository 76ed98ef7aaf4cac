/*
 * Stand-in for the Android support library class android.support.v4.app.FragmentActivity
 * (support-v4 is not served on Maven Central in the version the app needs). A framework Activity
 * whose support FragmentManager hands on to the activity's own framework FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return FragmentManager.wrap(getFragmentManager());
    }
}
