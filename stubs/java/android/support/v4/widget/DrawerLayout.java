/*
 * Stand-in for the Android support library class android.support.v4.widget.DrawerLayout
 * (support-v4 is not served on Maven Central in the version the app needs). A framework
 * FrameLayout whose children with a left or right (start or end) layout_gravity are drawers: a
 * closed drawer is moved off its edge and hidden, an open one is shown over the content with the
 * scrim drawn below it. Drawers open and close at once, without sliding: an unlocked drawer opens
 * by a swipe in from its edge and closes by a swipe back or a tap outside it.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private static final int STATE_IDLE = 0;
    private static final int STATE_SETTLING = 2;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private DrawerListener listener;
    private int lockModeLeft = LOCK_MODE_UNLOCKED;
    private int lockModeRight = LOCK_MODE_UNLOCKED;
    private int scrimColor = 0x99000000;
    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private float downY;
    private int swipeGravity;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    @Deprecated
    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Locking closed closes the drawer; an unlocked one can be swiped open. */
    public void setDrawerLockMode(int lockMode) {
        setLockMode(lockMode, Gravity.LEFT);
        setLockMode(lockMode, Gravity.RIGHT);
    }

    public void setDrawerLockMode(int lockMode, View drawerView) {
        setLockMode(lockMode, drawerGravity(drawerView));
    }

    public boolean isDrawerOpen(int drawerGravity) {
        View drawer = findDrawer(drawerGravity);
        return drawer != null && isOpen(drawer);
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                close(child);
            }
        }
    }

    private void setLockMode(int lockMode, int edgeGravity) {
        if (absoluteGravity(edgeGravity) == Gravity.LEFT) {
            lockModeLeft = lockMode;
        } else {
            lockModeRight = lockMode;
        }
        View drawer = findDrawer(edgeGravity);
        if (drawer != null && lockMode == LOCK_MODE_LOCKED_CLOSED) {
            close(drawer);
        }
    }

    private int lockMode(int edgeGravity) {
        return absoluteGravity(edgeGravity) == Gravity.LEFT ? lockModeLeft : lockModeRight;
    }

    private void open(View drawer) {
        if (isOpen(drawer)) {
            return;
        }
        drawer.setTranslationX(0f);
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        invalidate();
        if (listener != null) {
            listener.onDrawerSlide(drawer, 1f);
            listener.onDrawerOpened(drawer);
        }
    }

    private void close(View drawer) {
        if (!isOpen(drawer)) {
            return;
        }
        hide(drawer);
        invalidate();
        if (listener != null) {
            listener.onDrawerSlide(drawer, 0f);
            listener.onDrawerClosed(drawer);
        }
    }

    private boolean isOpen(View drawer) {
        return drawer.getVisibility() == VISIBLE && drawer.getTranslationX() == 0f;
    }

    private void hide(View drawer) {
        int width = Math.max(drawer.getWidth(), Math.max(getWidth(), 1));
        drawer.setTranslationX(drawerGravity(drawer) == Gravity.LEFT ? -width : width);
        drawer.setVisibility(INVISIBLE);
    }

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && isOpen(child)) {
                return child;
            }
        }
        return null;
    }

    private View findDrawer(int gravity) {
        int wanted = absoluteGravity(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && drawerGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    private int absoluteGravity(int gravity) {
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        return (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? Gravity.LEFT : Gravity.RIGHT;
    }

    private int drawerGravity(View child) {
        return absoluteGravity(((LayoutParams) child.getLayoutParams()).gravity);
    }

    private boolean isDrawerView(View child) {
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return false;
        }
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
    }

    private void dispatchState(int state) {
        if (listener != null) {
            listener.onDrawerStateChanged(state);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child)) {
            hide(child);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && !isOpen(child)) {
                hide(child);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawerView(child) && Color.alpha(scrimColor) != 0 && findOpenDrawer() != null) {
            canvas.drawColor(scrimColor);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swipeGravity = 0;
            View open = findOpenDrawer();
            if (open != null) {
                boolean inside = downX >= open.getLeft() && downX < open.getRight();
                if (!inside && lockMode(drawerGravity(open)) == LOCK_MODE_UNLOCKED) {
                    return true;
                }
                swipeGravity = drawerGravity(open);
            } else if (downX < edgeSize && lockModeLeft == LOCK_MODE_UNLOCKED && findDrawer(Gravity.LEFT) != null) {
                swipeGravity = Gravity.LEFT;
            } else if (downX > getWidth() - edgeSize && lockModeRight == LOCK_MODE_UNLOCKED
                    && findDrawer(Gravity.RIGHT) != null) {
                swipeGravity = Gravity.RIGHT;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipeGravity != 0) {
            float dx = ev.getX() - downX;
            return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            return swipeGravity != 0 || findOpenDrawer() != null;
        }
        if (action != MotionEvent.ACTION_UP) {
            return true;
        }
        float dx = ev.getX() - downX;
        View open = findOpenDrawer();
        if (open != null) {
            boolean towardsEdge = drawerGravity(open) == Gravity.LEFT ? dx < -touchSlop : dx > touchSlop;
            boolean tapOutside = Math.abs(dx) <= touchSlop && (downX < open.getLeft() || downX >= open.getRight());
            if ((towardsEdge || tapOutside) && lockMode(drawerGravity(open)) == LOCK_MODE_UNLOCKED) {
                dispatchState(STATE_SETTLING);
                close(open);
                dispatchState(STATE_IDLE);
            }
        } else if (swipeGravity == Gravity.LEFT ? dx > touchSlop : swipeGravity == Gravity.RIGHT && dx < -touchSlop) {
            dispatchState(STATE_SETTLING);
            open(findDrawer(swipeGravity));
            dispatchState(STATE_IDLE);
        }
        swipeGravity = 0;
        return true;
    }
}
