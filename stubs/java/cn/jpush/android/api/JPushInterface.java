// Stand-in for the JPush SDK, which isn't served: there is no push service, so init and the
// lifecycle calls do nothing, and an alias or tags request is kept in memory and answered with
// code 0 (accepted).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {

    private static final String TAG = "JPush";

    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init: no push service in this build");
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * A null alias or null tags leave the kept value as it was, as the callers use null for "not
     * this one". The callback hears code 0 at once, on the calling thread.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
            TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
        if (callback != null) {
            callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
        }
    }
}
