/*
 * Shows a list popup over the full-screen player. One PopupWindow and one list view are built once
 * and reused, and each show call swaps in the caller's adapter, which also becomes the item-click
 * handler. The list is capped at the player height minus its top and bottom bars so it fits
 * between them. Both show methods do nothing while the host activity is finishing, and they catch
 * any exception so that a failed show only logs.
 */
package com.torlato.play;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torlato.utils.DisplayUtils;

public class PlayerPopupWindow {
    private Context context;
    private PlayerFullControlView playerView;
    private PopupWindow popupWindow;
    private PopwindowListView listView;
    private SelectableListAdapter adapter = new SelectableListAdapter();
    private int popupWidth;

    public PlayerPopupWindow(PlayerFullControlView playerView) {
        this.playerView = playerView;
        this.context = playerView.getContext();
        this.listView = new PopwindowListView(this.context);
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.translucent_black)));
        listView.setDividerHeight(context.getResources().getDimensionPixelSize(2131034190));
        listView.setFadingEdgeLength(0);
        // Scroll events go to the player view, which implements the scroll listener.
        listView.setOnScrollListener(playerView);
        popupWidth = context.getResources().getDimensionPixelSize(2131034237);
        this.popupWindow = new PopupWindow(this.context);
        this.popupWindow.setContentView(this.listView);
        this.popupWindow.setWidth(popupWidth);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        this.popupWindow.setAnimationStyle(2131230850);
        this.popupWindow.setOutsideTouchable(true);
    }

    public void showAtLocation(int gravity, ClickableBaseAdapter adapter) {
        if (!playerView.simpleView.getActivity().isFinishing()) {
            try {
                int height = playerView.getHeight();
                this.listView.setMaxHeight(height - playerView.topBar.getHeight() - playerView.bottomBar.getHeight());
                this.listView.setAdapter(adapter);
                this.listView.setOnItemClickListener(adapter);
                // The width is reset on each show because showAsDropDown narrows it to 80dp.
                this.popupWindow.setWidth(popupWidth);
                this.popupWindow.showAtLocation(this.playerView,
                        gravity,
                        0,
                        (Gravity.TOP & gravity) == Gravity.TOP ? playerView.topBar.getHeight() : playerView.bottomBar.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void showAsDropDown(View anchor, int verticalOffset, SelectableListAdapter adapter) {
        if (!playerView.simpleView.getActivity().isFinishing()) {
            try {
                int height = playerView.getHeight();
                this.listView.setMaxHeight(height - playerView.topBar.getHeight() - playerView.bottomBar.getHeight());
                this.listView.setAdapter(adapter);
                this.listView.setOnItemClickListener(adapter);
                this.popupWindow.setWidth(DisplayUtils.dip2px(this.context, 80));
                // Measuring with unspecified specs (0,0) gives the list's natural height, which
                // the upward offset below needs.
                popupWindow.getContentView().measure(0,0);
                // centre the popup horizontally above the anchor
                int offsetX = -(DisplayUtils.dip2px(this.context, 80) - anchor.getWidth()) / 2;
                // The negative offset lifts the popup above the anchor by its own height plus the
                // anchor's height plus a 10dp gap. For example, a 200px list, a 40px anchor and
                // 10dp as 30px give -270.
                int offsetY = -(popupWindow.getContentView().getMeasuredHeight() + anchor.getHeight()+ DisplayUtils.dip2px(this.context, 10));
                this.popupWindow.showAsDropDown(anchor, offsetX, offsetY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public void dismiss() {
        if (this.popupWindow != null) {
            try {
                this.popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
