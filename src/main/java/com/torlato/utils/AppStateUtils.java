/*
 * Two checks on device state, each read from a system service: whether the task in front belongs
 * to this app, and whether the lock screen is up.
 */
package com.torlato.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class AppStateUtils {
    
    /**
     * 判断当前应用程序处于前台还是后台
     * @param activity
     * @return true：前台，false：后台
     */
    public static boolean isTopActivity(Activity activity) {
        try {
			ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the single most recent running task is fetched. The app counts as in front when
			// that task's top activity has the same package name as the given activity.
			List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
			if (tasksInfo != null && tasksInfo.size() > 0) {
			    Log.i("wlc", "tasksInfo.get(0).topActivity.getPackageName():" + tasksInfo.get(0).topActivity.getPackageName() + ";activity.getPackageName():" + activity.getPackageName());
			    if (activity.getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName())) {
			        return true;
			    }
			}
		} catch (Exception e) {
			// Any failure while querying the service falls through to the false result below.
			e.printStackTrace();
		}
		
		return false;
    }
    
    /**
     * 是否处于锁屏状态
     * @param context
     * @return true:锁屏状态，false：正常状态
     */        
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean bKeyguardLocked = mKeyguardManager.inKeyguardRestrictedInputMode();
        return bKeyguardLocked;
    }
}
