/*
 * Shows a list in a dialog anchored to the bottom of the screen. The dialog spans the full display
 * width, and the list is capped at half the display height. The constructor inflates the layout
 * and configures the dialog once. setData then binds an adapter that also acts as the item click
 * listener. show and dismiss toggle the dialog, and each does nothing when the dialog is already
 * in the requested state.
 */
package com.torlato.play;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torlato.movie.R;

public class DownloadPopWindowHelper {

    private Dialog mWindow;

    private PopwindowListView mListView;

    private ViewGroup mRootView;


    public DownloadPopWindowHelper(Context context) {
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.player_download_window, null);
        mListView = (PopwindowListView) mRootView.findViewById(R.id.list);
        // Half the display height in pixels; for example, a 1920-pixel-tall display caps the list
        // at 960.
        int height = (int) context.getResources().getDisplayMetrics().heightPixels / 2;
        mListView.setMaxHeight(height);

        mWindow = new Dialog(context, R.style.Dialog_No_Board);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.addContentView(mRootView, p);
        Window window = mWindow.getWindow();
        window.setGravity(Gravity.BOTTOM); //显示到底部
        window.setWindowAnimations(R.style.PopupAnimation); //添加动画,可选项
        mWindow.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = mWindow.getWindow().getAttributes();
        //设置窗口宽度为充满全屏
        int displayWith = (int) context.getResources().getDisplayMetrics().widthPixels;
        lp.width = displayWith;
        mWindow.getWindow().setAttributes(lp);

    }

    public void setData(ClickableBaseAdapter adapter) {

        mListView.setAdapter(adapter);
        // The same adapter object serves as both data source and click handler, which is why it
        // must be a ClickableBaseAdapter.
        mListView.setOnItemClickListener(adapter);
    }

    public void show() {

        if (!mWindow.isShowing()) {
            mWindow.show();
        }
    }

    public void dismiss() {
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }
}
