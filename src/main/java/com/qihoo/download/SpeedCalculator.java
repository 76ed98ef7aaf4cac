package com.qihoo.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Random;

/**
 * Speed is smoothed over a ring of 5 jittered samples, each taken at least 500 ms apart. The
 * handler is bound to the looper of the constructing thread, which must have one.
 */
public class SpeedCalculator
{
    protected int[] samples = new int[5];
    private int sampleIndex = 0;
    private long lastSampleTime;
    private long lastBytes;
    private int speed;
    private SpeedListener listener;
    protected Handler handler;
    private final int window = 1;

    public SpeedCalculator() {
        this.handler = new SpeedCalculatorHandler(this, Looper.myLooper());
    }

    private int average(int[] values)
    {
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }

        // Every slot counts, including unfilled zeros. One sample of 1000 in an otherwise empty
        // ring averages to 200.
        return sum / values.length;
    }

    // resets the speed to zero if no sample arrives within 3 seconds
    private void scheduleReset() {
        if (this.handler != null) {
            this.handler.removeMessages(1);
            Message message = this.handler.obtainMessage(1);
            this.handler.sendMessageDelayed(message, 3000L);
        }
    }

    private void addSample(int value, boolean jitter) {
        int i = sampleIndex++ % this.samples.length;
        if ((jitter) && (value > 1)) {
            // shifts the sample randomly by up to a quarter of its value
            Random random = new Random();
            // The added term is in (0, value/4], so a sample of 1000 becomes a value in 1001 to
            // 1250. A value of 1 is kept as is, because nextInt(0) is illegal.
            value += value / 4 - random.nextInt(value / 2);
        }
        this.samples[i] = value;
    }

    /**
     * Called 3 s after the last sample, this clears the history and reports a speed of 0.
     */
    final void reset() {
        this.samples = new int[5];
        this.sampleIndex = 0;
        this.speed = 0;
        if (this.listener != null)
            this.listener.onSpeedChanged(this.speed);
    }

    public int calculateSpeed(long totalBytes) {
        long elapsed = System.currentTimeMillis() - this.lastSampleTime;
        if (elapsed > 500L) {
            // The first call only sets the baseline, so its delta is 0.
            if (this.lastBytes == 0L)
                this.lastBytes = totalBytes;

            // Divides by the actual interval. Example: 2000 bytes over 500 ms gives 2000*1000/500 = 4000 bytes/s.
            int i = (int)((totalBytes - this.lastBytes) * 1000L / elapsed);
            addSample(i, true);
            this.speed = Math.max(0, average(this.samples));
            this.lastSampleTime = System.currentTimeMillis();
            this.lastBytes = totalBytes;
            scheduleReset();
        }
        return this.speed;
    }

    public void setSpeedListener(SpeedListener speedListener) {
        this.listener = speedListener;
    }
}
