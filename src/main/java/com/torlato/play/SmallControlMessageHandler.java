/*
 * Routes handler messages to the PlayerFullControlView2 supplied by the SoftRefHandler base class.
 * Code 1 shows the exit animation, 3 calls setProgress and 5 shows the controls. Any other code is
 * ignored.
 */
package com.torlato.play;

import android.os.Message;

import com.torlato.utils.SoftRefHandler;

class SmallControlMessageHandler extends SoftRefHandler<PlayerFullControlView2> {
    public SmallControlMessageHandler(PlayerFullControlView2 holder) {
        super(holder);
    }

    @Override
    protected void handleContent(Message msg, PlayerFullControlView2 view) {
        switch (msg.what) {
            case 1:
                view.showExitAnimation();
                break;

            case 3:
                view.setProgress();
                break;

            case 5:
                view.showControls();
                break;
        }
    }
}
