/*
 * Abstract base for player control overlays. All three constructors funnel into init, which builds
 * a PlayHandler bound to this view and makes the view focusable so it can take key events.
 * Subclasses start and cancel an auto-hide by queuing or withdrawing message 1 on that handler.
 */
package com.torlato.play;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseControlView extends FrameLayout implements PlayerViewControl {

    private Handler handler;
	protected Context context;

    /**
     * Queues message 1 for 3000 ms later. A second call adds another message rather than replacing
     * the first, and cancelHide removes every pending one.
     */
    protected void scheduleHide() {
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    protected void cancelHide() {
        handler.removeMessages(1);
    }

    public BaseControlView(Context context) {
        super(context);
        init(context);
    }

    public BaseControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * requestFocus comes last because a view that is not yet focusable ignores the request. With
     * FOCUS_AFTER_DESCENDANTS, this view takes focus only when none of its children want it.
     */
    private void init(Context context) {
        handler = new PlayHandler(BaseControlView.this);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }
}
