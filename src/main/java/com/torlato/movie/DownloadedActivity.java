/*
 * Lists download tasks in a DownloadingWidget and shows storage usage in a footer. The title bar's
 * check box switches the widget in and out of edit mode. The widget reports select-all and delete
 * actions back here. SD card change and download observer registrations are added in onResume and
 * removed in onPause, so they are active only while the screen is in front.
 */
package com.torlato.movie;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.manager.DownloadManager;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.movie.sdcard.SDCardManager.OnSDCardChangeListener;
import com.torlato.movie.sdcard.SDCardManager.OnSDCardChangeListener.SDCardChangeType;
import com.torlato.widget.DownloadingWidget;
import com.torlato.widget.EditActionWidget;
import com.torlato.widget.OnEditActionListener;
import com.torlato.widget.SdCardUsageView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class DownloadedActivity extends TitleBarActivity implements TitleBarCallback, OnSDCardChangeListener, OnEditActionListener, Observer {
	DownloadManager taskManager;
	/**
	 * Index 0 always holds the DownloadingWidget; setEditMode and onCreate rely on that position.
	 */
	protected ArrayList<View> items = null;
	private LinearLayout emptyLayout = null;
	private LinearLayout itemsLayout = null;
	protected SdCardUsageView listController = null;
	private LinearLayout footerLayout = null;
	private DownloadingWidget downloadingWidget;
	
	private void setEditMode(boolean status)
	{
		((EditActionWidget) items.get(0)).setEdit(status);
	}
	
	@Override
	public void onCheckChanged(CompoundButton controller, boolean status) {
		// Unchecked restores the "edit" text. Checked clears the drawable and shows "cancel"
		// before the widget is told the new mode.
		if (status != true) {
			setCheckBoxTextRes(R.string.bt_edit);
		}
		else {
			setCheckBoxDrawable(android.R.color.transparent);
			setCheckBoxTextRes(R.string.bt_cancel);
		}
		setEditMode(status);
	}

	@Override
	public void onRightButtonClick(View v) {
	}
	
	@Override
	public void onSdcardChanged(SDCardChangeType eventType) {
		listController.refreshUsage();
	}
	
	@Override
	public void onEditAction(EditActionWidget editWidget, int action) {
		// status stays false, so after a delete the title box is set unchecked.
		boolean status = false;
		// 0: toggle select all, 1: delete the selected items
		switch (action) {
		case 0:
			// Selects all items if any are unselected; otherwise it deselects them all.
			editWidget.selectAll(!editWidget.isAllSelected());
			break;
		case 1:
			editWidget.deleteSelected();
			editWidget.refresh();
			setCheckBoxChecked(status);
			// The edit box stays visible only while the widget still has items.
			setCheckBoxVisible(editWidget.hasItems());
			break;
		}
	}
	
	@Override
	public void closeActivity() {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		initTitleBar((Activity) this);
		setTitleBarText(null, getString(R.string.title_play_center), getString(R.string.bt_edit));
		setTitleDrawable();

		setCallback((TitleBarCallback) this);

		// The layout's own downloading view is hidden; the widget is instead added into the items
		// container.
		findViewById(R.id.downloading).setVisibility(View.GONE);
		emptyLayout = (LinearLayout)findViewById(R.id.empty);
		emptyLayout.setVisibility(View.GONE);
		itemsLayout = (LinearLayout)findViewById(R.id.items);
		items = new ArrayList<View>();
		downloadingWidget = new DownloadingWidget(this);
		downloadingWidget.setOnEditListener(this);
		items.add(downloadingWidget);
		itemsLayout.addView(items.get(0));

		footerLayout = (LinearLayout)findViewById(R.id.bottom);
		listController = new SdCardUsageView(this);
		footerLayout.addView(listController.getView());
		
	}

	@Override
	public void onPause() {
		SDCardManager.getInstance().removeListener(this);
		// The observer is removed from the download.impl DownloadManager singleton, the same one
		// onResume adds it to.
		com.torlato.download.impl.manager.DownloadManager.getInstance().deleteObserver(this);
		super.onPause();
		MobclickAgent.onPause(this);
		// Analytics records this screen under the name "OfflineActivity".
		MobclickAgent.onPageEnd("OfflineActivity");
	}

	@Override
	public void onResume() {
		// Shown again on every resume; a delete that emptied the list may have hidden it.
		setCheckBoxVisible(true);
		SDCardManager.getInstance().addListener(this);
		com.torlato.download.impl.manager.DownloadManager.getInstance().addObserver(this);
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("OfflineActivity");
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}
	Handler handler = new Handler();
	Runnable refreshTask = new Runnable() {
		
		@Override
		public void run() {
			try {
				// Reposts itself before logging, so the one-second loop continues even when a log
				// call throws.
				handler.postDelayed(this, 1000);
				LogUtils.d("tester", taskManager.getRate());
				LogUtils.d("tester", taskManager.getBytes());
				LogUtils.d("tester", taskManager.getPresent());
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	};

}
