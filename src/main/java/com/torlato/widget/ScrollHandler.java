/*
 * Runs one step of a WheelScroller animation per message and re-sends the same message until the
 * scroller finishes. It then ends according to the message code.
 */
package com.torlato.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final WheelScroller owner;

    ScrollHandler(WheelScroller wheelScroller) {
        owner = wheelScroller;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.scroller.computeScrollOffset();
        int maxCoord = owner.scroller.getCurrY();

        // Reports the change since the last step: offset 0 and currY 40 give -40.
        int velY = owner.scrollOffset - maxCoord;
        owner.scrollOffset = maxCoord;
        if (velY != 0) {
            owner.listener.onScroll(velY);
        }
        // Within a pixel of the end, the scroller is stopped so the loop ends. A finished scroll
        // message resets and then finishes, while a finished finish message notifies the end.
        if (Math.abs(maxCoord - owner.scroller.getFinalY()) < 1) {
            maxCoord = owner.scroller.getFinalY();
            owner.scroller.forceFinished(true);
        }
        if (!owner.scroller.isFinished()) {
            owner.handler.sendEmptyMessage(msg.what);
        } else if (msg.what == WheelScroller.scrollMessage) {
            owner.finishScrolling();
        } else {
            owner.notifyScrollFinished();
        }
    }
}
