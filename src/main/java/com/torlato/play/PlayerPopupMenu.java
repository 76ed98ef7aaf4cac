/*
 * Shows a list menu in a popup window placed over a full-screen player control view. The
 * constructor builds the list view and the semi-transparent, focusable popup once. show binds an
 * adapter as both the data source and the click handler, limits the list's height to the space
 * between the host's top and bottom bars, and places the popup just inside the matching bar.
 * Errors from showing or dismissing are caught and logged, and nothing is shown once the host's
 * activity is finishing.
 */
package com.torlato.play;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.torlato.R;

public class PlayerPopupMenu {

    private PlayerFullControlView2 host;
    private SelectableListAdapter menuHelper = new SelectableListAdapter();
    private PopupWindow popupWindow;
    private PopwindowListView listView;

    public PlayerPopupMenu(PlayerFullControlView2 host) {
        this.host = host;
        Context context = host.getContext();
        listView = new PopwindowListView(context);
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.player_divider)));
        listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen
                .player_divider_height));
        listView.setFadingEdgeLength(0);
        // List scroll events are forwarded to the host control view.
        listView.setOnScrollListener(host);

        int popupWidth = context.getResources().getDimensionPixelSize(R.dimen.player_popup_width);

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        // A 40% black background is drawn behind the list.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popupWindow.setAnimationStyle(R.style.PopupToCenter);
        popupWindow.setOutsideTouchable(true);
    }

    public void show(int gravity, ClickableBaseAdapter adapter) {
        // Showing a window for an activity that is finishing is skipped, because its window token
        // may already be invalid.
        if (!host.simpleViewHost.getActivity().isFinishing()) {
            try {
                int maxHeight = host.getHeight();
                // For example, a 1080 px host with a 120 px control bar and a 150 px bottom bar
                // gives a list height cap of 810 px.
                listView.setMaxHeight(maxHeight - host.controlBar.getHeight() - host.bottomBar.getHeight());
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(adapter);
                // If the gravity includes TOP, the popup is offset by the control bar's height so
                // it sits below that bar. Otherwise the bottom bar's height is used, for example
                // with BOTTOM or CENTER gravity.
                popupWindow.showAtLocation(host, gravity, 0, (gravity & Gravity
                        .TOP) == Gravity.TOP ? host.controlBar.getHeight() : host.bottomBar.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        // Returns false before the window exists; after that it follows the window's state.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
