// Stand-in for the JPush SDK, which isn't served: the SDK's base activity, here a plain Activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
