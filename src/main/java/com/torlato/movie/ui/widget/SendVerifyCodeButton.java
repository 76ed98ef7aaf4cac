/*
 * Runs a resend countdown on a button that ticks once per second. startCountdown sets 60 seconds
 * and calls updateCountdown, which shows the time left, disables the button and posts
 * countdownTask. Each run of the task decrements the count and calls updateCountdown again, until
 * reaching zero re-enables the button with the send label.
 */
package com.torlato.movie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.torlato.movie.R;

public class SendVerifyCodeButton extends Button {

    private int secondsLeft = 60;

    /**
     * Posted through the view's postDelayed, so it runs on the UI thread and can change the button
     * directly.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            --secondsLeft;
            updateCountdown();
        }
    };


    public SendVerifyCodeButton(Context context) {
        super(context);
        reset();
    }

    public SendVerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public SendVerifyCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        reset();
    }

    public void reset() {
        // Drops any pending tick so that a countdown in progress stops before the label is
        // restored.
        removeCallbacks(countdownTask);
        setText(R.string.account_btn_get_vercode_msg);
    }

    public void disableButton () {
        setEnabled(false);
        setTextColor(getResources().getColor(R.color.list_item_star_time_color));
    }

    public void startCountdown() {
        secondsLeft = 60;
        updateCountdown();
    }


    private void scheduleTick() {
        postDelayed(countdownTask, 1000);
    }

    private void updateCountdown() {
        // Starting from 60, this branch runs 60 times, one second apart. When the count reaches 0,
        // the else branch ends the loop by not rescheduling.
        if (secondsLeft > 0) {
            setText(getContext().getString(R.string.again_send, secondsLeft + "秒"));
            setTextColor(getResources().getColor(R.color.list_item_star_time_color));
            setEnabled(false);
            scheduleTick();
        } else {
            setEnabled(true);
            setText(getContext().getString(R.string.account_register_send_sms2));
            setTextColor(getResources().getColor(R.color.nav_title_selected_color));
            removeCallbacks(countdownTask);
        }
    }
}
