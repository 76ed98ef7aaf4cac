package com.torlato.movie.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.torlato.utils.AppInfo;
import com.torlato.utils.DisplayUtils;

import java.util.Locale;

/** Sizes of the screen and its bars, and numbers as the VR pages show them. */
public class FormatUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static String formatVersion(Context context) {
        return "V" + AppInfo.getVersionName(context);
    }

    /** A play position in milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Bytes as B, KB, MB or GB. */
    public static String formatSize(float bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (bytes >= 1024 && i < units.length - 1) {
            bytes /= 1024;
            i++;
        }
        return String.format(Locale.US, i == 0 ? "%.0f%s" : "%.1f%s", bytes, units[i]);
    }

    /** Bytes a second. */
    public static String formatSpeed(float bytesPerSecond) {
        return formatSize(bytesPerSecond) + "/s";
    }

    /** True when the permission is held; else it is asked for, with the request code, and false. */
    public static boolean checkPermission(Activity activity, String permission, String description, int requestCode) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
