/*
 * A ListView that handles short taps itself and caps its own height. On ACTION_DOWN it stores the
 * touch point. On ACTION_UP it treats small movement over an item as a tap: it calls
 * performItemClick, then cancels the gesture in the base class. onMeasure bounds the height by
 * maxHeight.
 */
package com.torlato.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 抬起时若移动距离很小，直接触发item点击，然后向父类分发ACTION_CANCEL事件结束本次触摸。
 * 高度不超过setMaxHeight设置的值。
 */

public class PopwindowListView extends ListView {

    private float touchDownX;
    private float touchDownY;
    private float touchSlop;

    /**
     * Applied in onMeasure as an AT_MOST limit, so the list may be shorter than this but not
     * taller.
     */
    private int maxHeight = 100;// 最大高度，单位px

    public PopwindowListView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public PopwindowListView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initTouchSlop(context);
    }

    public PopwindowListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
    }

    /**
     * 根据屏幕密度计算视为点击的最大移动距离
     */
    private void initTouchSlop(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        //移动距离小于touchSlop时视为点击
        touchSlop = (float) (scale * 5.0f + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                // Movement is the sum of the x and y distances: down at (10,10) and up at (14,15)
                // gives 4 + 5 = 9, a tap when touchSlop is 10.5.
                if ((Math.abs(upX - touchDownX) + Math.abs(upY - touchDownY))< touchSlop) {// 移动距离很小，视为点击
                    int position = pointToPosition((int) ev.getX(),(int) ev.getY());
                    if (position >= 0) {
                        // getChildAt takes an index among visible children, so the adapter
                        // position is shifted by the first visible position.
                        performItemClick(getChildAt(position - getFirstVisiblePosition()),
                                position, getAdapter().getItemId(position));
                        // A copy is sent as ACTION_CANCEL so the base ListView ends the gesture
                        // instead of handling this UP itself. recycle returns the obtained copy.
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded and replaced, whatever its mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

}
