/*
 * Routes handler messages to the PlayerFullControlView supplied by the SoftRefHandler base class.
 * Code 1 exits the player, 3 clicks the quality button and 5 shows the controls. Any other code is
 * ignored.
 */
package com.torlato.play;

import android.os.Message;

import com.torlato.utils.SoftRefHandler;

class FullControlMessageHandler extends SoftRefHandler<PlayerFullControlView> {
    public FullControlMessageHandler(PlayerFullControlView holder) {
        super(holder);
    }

    @Override
    protected void handleContent(Message msg, PlayerFullControlView view) {
        switch (msg.what) {
            case 1:
                view.exitPlayer();
                break;
            case 3:
                view.qualityButton.performClick();
                break;
            case 5:
                view.showControls();
                break;
        }
    }
}
