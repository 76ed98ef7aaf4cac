/*
 * Shows a list view inflated from a layout in a full-width dialog anchored to the bottom, with the
 * list height capped at half the screen. The dialog closes on an outside touch. setAdapter makes
 * the adapter both the list's data source and its item-click listener, and show and hide act only
 * when the dialog is not already in that state.
 */
package com.torlato.play;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torlato.R;

public class PopupListDialog {

	private Dialog dialog;
	private PopwindowListView listView;
	private ViewGroup contentView;

	public PopupListDialog(Context context) {
		contentView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.layout_popup_list, null);
		listView = (PopwindowListView) contentView.findViewById(R.id.listView);
		listView.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
		dialog = new Dialog(context, R.style.FullScreenDialog);
		// Width -1 matches the parent and height -2 wraps the content.
		dialog.addContentView(contentView, new ViewGroup.LayoutParams(-1, -2));
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.ListPopupAniamation);
		dialog.setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(params);
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void setAdapter(ClickableBaseAdapter adapter) {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}

	public void hide() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
