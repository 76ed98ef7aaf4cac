/*
 * Builds one focusable popup list anchored to a full-screen player control view and reuses it for
 * whatever adapter a caller passes. The constructor sets up the list and the window once. show
 * caps the list height to the gap between the parent's top and bottom bars, wires the adapter as
 * both data source and click listener, and places the window against one of those bars. mockShow
 * calls show with a QualityAdapter created once per helper.
 */
package com.torlato.play;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torlato.movie.R;

public class PopListHelper {
    private PopupWindow mWindow;
    private PopwindowListView mListView;

    private PlayerFullControlView mParent;

    public PopListHelper(PlayerFullControlView parent) {
        mParent = parent;
        final Context context = parent.getContext();

        mListView = new PopwindowListView(context);
        mListView.setCacheColorHint(0);
        mListView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.translucent_black)));
        mListView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.common_1dp));
        mListView.setFadingEdgeLength(0);
        // Scroll events of the list are forwarded to the parent control view.
        mListView.setOnScrollListener(parent);

        final int width = context.getResources().getDimensionPixelSize(R.dimen.player_select_source_popupwindow);
        mWindow = new PopupWindow(context);
        mWindow.setContentView(mListView);
        mWindow.setWidth(width);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it; PopupWindow
        // needs the background drawable set for that outside dismissal to work.
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        mWindow.setAnimationStyle(R.style.AnimationPreview);
        mWindow.setOutsideTouchable(true);
    }

    public void show(int gravity, ClickableBaseAdapter adapter) {
        // A finishing activity can no longer host a popup, so showing is skipped; any other
        // failure to show is caught and only logged.
        if (!mParent.mSimpleViewListener.onGetActivity().isFinishing()) {
            try {
                final int parentHeight = mParent.getHeight();
                final int topHeight = mParent.mTopView.getHeight();
                final int bottomHeight = mParent.mBottomView.getHeight();
                // Example: parent 1080 px, top bar 120, bottom bar 150 gives a list capped at 810
                // px so it never covers either bar.
                mListView.setMaxHeight(parentHeight - topHeight - bottomHeight);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(adapter);
                // The full TOP mask is compared because Gravity.BOTTOM (0x50) shares a bit with
                // TOP (0x30): 0x50 & 0x30 = 0x10, not 0x30, so bottom placement offsets by
                // bottomHeight.
                final int offsetY = (gravity & Gravity.TOP) == Gravity.TOP ? topHeight : bottomHeight;
                mWindow.showAtLocation(mParent, gravity, 0, offsetY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    private QualityAdapter mMockAdapter = new QualityAdapter();

    public void mockShow(int gravity) {
        show(gravity, mMockAdapter);
    }

    /**
     * Errors from dismissing, for example a window whose host has gone, are logged rather than
     * thrown.
     */
    public void dismiss() {
        if (mWindow != null) {
            try {
                mWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public PopupWindow getWindow() {
        return mWindow;
    }
    

}
