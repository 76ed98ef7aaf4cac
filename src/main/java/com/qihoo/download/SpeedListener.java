/*
 * Receives the speed whenever SpeedCalculator resets it to zero.
 */
package com.qihoo.download;

public abstract interface SpeedListener
{
    public abstract void onSpeedChanged(int speed);
}
