package com.torlato.movie.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Times as the VR server gives and takes them. */
public class DateUtils {

    /** Now, in seconds. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The time in milliseconds of a server time: seconds since 1970, or a date "2015-12-25 20:00" (dots or dashes),
     * with seconds when withSeconds; 0 when it can't be read.
     */
    public static long parseTime(String time, boolean withSeconds) {
        if (time == null) {
            return 0;
        }
        if (time.matches("\\d+")) {
            return Long.parseLong(time) * 1000;
        }
        try {
            return new SimpleDateFormat(withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.CHINA).parse(time.replace('.', '-')).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
