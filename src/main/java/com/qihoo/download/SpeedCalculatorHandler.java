/*
 * Handles the type 1 message that SpeedCalculator schedules 3 s after its last sample, on the
 * looper given at construction, by resetting the samples and reporting speed 0.
 */
package com.qihoo.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SpeedCalculatorHandler extends Handler
{
    final SpeedCalculator calculator;

    SpeedCalculatorHandler(SpeedCalculator speedCalculator, Looper looper)
    {
        super(looper);
        this.calculator = speedCalculator;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                this.calculator.reset();
                break;
        }
    }
}
