package com.torlato.utils;

import android.os.SystemClock;

/**
 * Tells a first press from a second one: a press runs the first task, and a second press within
 * the interval (ms) runs the second task instead.
 */
public class DoublePressHelper {
    private final Runnable firstPress;
    private final Runnable secondPress;
    private final long interval;
    private long lastPressTime;

    public DoublePressHelper(Runnable firstPress, Runnable secondPress, long interval) {
        this.firstPress = firstPress;
        this.secondPress = secondPress;
        this.interval = interval;
    }

    public void press() {
        long now = SystemClock.uptimeMillis();
        if (lastPressTime != 0 && now - lastPressTime <= interval) {
            lastPressTime = 0;
            secondPress.run();
        } else {
            lastPressTime = now;
            firstPress.run();
        }
    }
}
