package com.torlato.movie.tools;

/** Times as the VR server takes them. */
public class DateUtils {

    /** Now, in seconds. */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
