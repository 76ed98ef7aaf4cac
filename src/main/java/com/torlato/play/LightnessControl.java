/*
 * Reads and writes screen brightness on a 0 to 255 scale, either through system settings or
 * through the current Activity window. It also keeps a user-chosen value in the default shared
 * preferences. getLightness prefers the saved value and falls back to the system setting, and both
 * reads use -1 to mean nothing is stored. setAndSaveLightness applies a value and then persists
 * it. The auto-brightness helpers switch the system brightness mode between manual and automatic.
 */
package com.torlato.play;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

public class LightnessControl {
    public static final String SHARED_PREFERENCES_LIGHT = "shared_preferences_light";


    /**
     * Top of the brightness scale; setLightness divides by the same 255 to turn a value into a
     * window fraction.
     */
    public static final int MAX_VALUE = 255;
    /**
     * Sentinel returned when no brightness is stored, in preferences or in system settings.
     */
    public static final int LIGHT_SYSTEM_TAG = -1;

    public static boolean isAutoBrightness(Context ctx) {
        boolean automicBrightness = false;
        ContentResolver contentResolver = ctx.getContentResolver();
        try {
            int i = Settings.System
                    .getInt(contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (i == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                automicBrightness = true;
            } else {
                automicBrightness = false;
            }
        } catch (Exception e) {
            Toast.makeText(ctx, "无法获取亮度", Toast.LENGTH_SHORT).show();
        }

        return automicBrightness;
    }

    ;

    /**
     * The value is applied before it is saved, and it is stored even when applying failed, because
     * setLightness swallows its own errors.
     */
    public static void setAndSaveLightness(Context ctx, int value) {
        setLightness(ctx, value);
        saveLightness(ctx, value);
    }

    /**
     * 设置屏幕亮度
     *
     * @param value
     */
    public static void setLightness(Context ctx, int value) {
        try {
            // From KitKat on, the system-wide setting is written without clamping. Older versions
            // only change the window of an Activity context and do nothing for any other context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setSystemLisghtness(ctx, value);
            } else if (ctx instanceof Activity) {
                WindowManager.LayoutParams lp = ((Activity) ctx).getWindow().getAttributes();
                // Values at or below 20 are raised to 20, so the window is never darker than
                // 20/255. For example, 10 becomes 20, giving about 0.078, while 255 gives 1.0.
                if (value <= 20) {
                    value = 20;
                }
                lp.screenBrightness = value / 255f;
                ((Activity) ctx).getWindow().setAttributes(lp);
            }

        } catch (Exception e) {
            Toast.makeText(ctx, "无法改变亮度", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * preference to save the brightness value
     *
     * @param light
     */
    private static void saveLightness(Context ctx, int light) {
        SharedPreferences sPreferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putInt(SHARED_PREFERENCES_LIGHT, light);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();

    }

    /**
     * get the saved brightness first; if none is saved (-1), get the system brightness
     *
     * @param ctx
     * @return
     */
    public static int getLightness(Context ctx) {
        int light = getVideoLightness(ctx);
        if (light == LIGHT_SYSTEM_TAG) {
            // getSystemLightness can itself return -1 when the setting is absent, so callers may
            // still receive the sentinel.
            light = getSystemLightness(ctx);
        }

        return light;
    }

    public static void setSystemLisghtness(Context ctx, int value) {
        Settings.System.putInt(ctx.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, value);
    }

    public static int getSystemLightness(Context ctx) {
        int defVal = LIGHT_SYSTEM_TAG;

        return Settings.System.getInt(ctx.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, defVal);
    }

    public static int getVideoLightness(Context ctx) {
        int defVal = LIGHT_SYSTEM_TAG;

        SharedPreferences sPreferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        int light = sPreferences.getInt(SHARED_PREFERENCES_LIGHT, defVal);

        return light;
    }

    /**
     * 关闭亮度自动调节
     *
     * @param ctx
     */
    public static void stopAutoBrightness(Context ctx) {
        Settings.System.putInt(ctx.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    ;

    /**
     * 开启亮度自动调节
     *
     * @param ctx
     */
    public static void startAutoBrightness(Context ctx) {
        Settings.System.putInt(ctx.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }


}
