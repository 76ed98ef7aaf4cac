/*
 * A send-code button with a 60-second lockout. restart shows the remaining seconds, disables the
 * button and posts a one-second tick that counts down and reschedules itself. At zero, the button
 * is enabled with the resend text.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.torlato.movie.R;

public class SendVerifyCodeButton extends Button {

    public SendVerifyCodeButton(Context context) {
        super(context);
        resetState();
    }

    public SendVerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    public SendVerifyCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetState();
    }

    int countdown = 60;
    private Runnable countdownTask = new Runnable() {
        public void run() {
            // Decrements before updating, so the first tick after restart shows 59.
            --countdown;
            updateCountdown();
        }
    };

    private void scheduleTick() {
        postDelayed(countdownTask, 1000);
    }

    final void updateCountdown() {
        if (countdown > 0) {
            setText(getContext().getString(R.string.retry_after_countdown, countdown + "秒"));
            this.setEnabled(false);
            scheduleTick();
        } else {
            this.setEnabled(true);
            this.setText(getContext().getString(R.string.resend));
            removeCallbacks(countdownTask);
        }
    }

    /**
     * Stops any running countdown and leaves the button disabled with its initial text, so it
     * stays disabled until enable or restart is called.
     */
    public void resetState() {
        removeCallbacks(countdownTask);
        this.setEnabled(false);
        this.setBackgroundResource(R.drawable.green_button_selector);
        this.setText(R.string.send_verify_code);
        this.setTextColor(getResources().getColor(R.color.white));
    }

    public void disable() {
        this.setEnabled(false);
    }

    public void enable() {
        this.setEnabled(true);
        this.setText(getContext().getString(R.string.resend));
    }

    public void restart() {
        countdown = 60;
        updateCountdown();
    }
}
