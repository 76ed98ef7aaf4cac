package com.torlato.play;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns touches on the full-screen player into its gestures: a tap, a double tap, and a drag that
 * is vertical on the left half (brightness), vertical on the right half (volume) or horizontal
 * (seek). The drag's kind is fixed by its first move; lifting the finger ends it.
 */
public class GestureDetectorController {

    public enum ScrollViewType {
        VERTICAL_LEFT, VERTICAL_RIGHT, HORIZONTAL
    }

    private final Context context;
    private final GestureDetector detector;
    private GestureListener listener;
    /** The kind of the drag in progress, null when none. */
    private ScrollViewType scrollType;

    public GestureDetectorController(Context context) {
        this.context = context;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onUp(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener == null || e1 == null) {
                    return false;
                }
                if (scrollType == null) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        scrollType = ScrollViewType.HORIZONTAL;
                    } else if (e1.getX() < GestureDetectorController.this.context.getResources()
                            .getDisplayMetrics().widthPixels / 2) {
                        scrollType = ScrollViewType.VERTICAL_LEFT;
                    } else {
                        scrollType = ScrollViewType.VERTICAL_RIGHT;
                    }
                    listener.onScrollStart(scrollType);
                }
                // Vertical drags pass the step since the last move (up is positive) and the whole
                // move; the horizontal one passes the step and the whole move to the right.
                switch (scrollType) {
                    case VERTICAL_LEFT:
                        listener.onScroll2(distanceY, e1.getY() - e2.getY());
                        break;
                    case VERTICAL_RIGHT:
                        listener.onFling(distanceY, e1.getY() - e2.getY());
                        break;
                    case HORIZONTAL:
                        listener.onScrollEnd(-distanceX, e2.getX() - e1.getX());
                        break;
                }
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollType != null) {
            ScrollViewType type = scrollType;
            scrollType = null;
            if (listener != null) {
                listener.onScrollStartWithEvent(type, event);
            }
        }
        return true;
    }
}
