/*
 * Shows completed downloads in a CompletedDownloadWidget held as the only entry of items, with an
 * SdCardUsageView in the footer and a top bar that opens DownloadedActivity. The title-bar
 * checkbox switches that widget's edit mode, and after a delete the checkbox is shown only if
 * items remain. While resumed, the activity listens for SD card changes, which refresh the usage
 * view, and observes the download.impl manager; both are removed in onPause. Back and
 * closeActivity finish directly without leaving edit mode first.
 */
package com.torlato.movie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.torlato.utils.LogUtils;
import com.torlato.manager.DownloadManager;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.movie.sdcard.SDCardManager.OnSDCardChangeListener;
import com.torlato.movie.sdcard.SDCardManager.OnSDCardChangeListener.SDCardChangeType;
import com.torlato.utils.ToastUtils;
import com.torlato.widget.CompletedDownloadWidget;
import com.torlato.widget.EditActionWidget;
import com.torlato.widget.OnEditActionListener;
import com.torlato.widget.SdCardUsageView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class OfflineActivity extends TitleBarActivity implements TitleBarCallback, OnSDCardChangeListener,
		OnEditActionListener, Observer {

	DownloadManager downloadManager;
	/**
	 * Index 0 holds the edit widget, which setItemsEditable casts back to EditActionWidget.
	 */
	protected ArrayList<View> items = null;
	private LinearLayout topBar = null;
	private LinearLayout contentLayout = null;
	protected SdCardUsageView listWidget = null;
	private LinearLayout footerLayout = null;
	private CompletedDownloadWidget offlineEditWidget;
	Handler handler = new Handler();
	/**
	 * Once posted, it reschedules itself every 1000 ms before logging, and exceptions are caught,
	 * so a failing log call does not stop the loop.
	 */
	Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			try {
				handler.postDelayed(this, 1000);
				LogUtils.d("lihua", downloadManager.getRate());
				LogUtils.d("lihua", downloadManager.getBytes());
				LogUtils.d("lihua", downloadManager.getPresent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);

		initTitleBar(this);
		setTitleBarText(null, this.getString(R.string.offline_activity_title), this.getString(R.string.edit));
		setTitleDrawable();
		setCallback(this);

		topBar = (LinearLayout) findViewById(R.id.offline_top_bar);
		contentLayout = (LinearLayout) findViewById(R.id.offline_content);
		items = new ArrayList<View>();

		offlineEditWidget = new CompletedDownloadWidget(this);
		offlineEditWidget.setOnEditListener(this);
		items.add(offlineEditWidget);

		// Only the first item is placed in the content area.
		contentLayout.addView(items.get(0));

		footerLayout = (LinearLayout) findViewById(R.id.offline_footer);
		listWidget = new SdCardUsageView(this);
		footerLayout.addView(listWidget.getView());

		// A tap on the top bar shows a toast and then opens DownloadedActivity.
		topBar.setOnClickListener(itemClickListener);

		// This DownloadManager from the manager package feeds refreshTask's logs; observer
		// registration uses the separate download.impl.manager class.
		downloadManager = DownloadManager.getInstance();
	}

	private void setItemsEditable(boolean isEditable) {
		((EditActionWidget) items.get(0)).setEdit(isEditable);
	}

	@Override
	public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			setCheckBoxTextRes(R.string.edit);
		} else {
			setCheckBoxDrawable(android.R.color.transparent);
			setCheckBoxTextRes(R.string.cancel);
		}
		setItemsEditable(isChecked);
	}

	@Override
	public void onSdcardChanged(SDCardChangeType changeType) {
		listWidget.refreshUsage();
	}

	@Override
	public void onRightButtonClick(View v) {

	}

	@Override
	public void onEditAction(EditActionWidget editWidget, int action) {
		switch (action) {
			// Action 0 clears the selection when everything is selected and selects all otherwise.
			case 0:
				editWidget.selectAll(!editWidget.isAllSelected());
				break;
			// After deleting, the checkbox is unchecked and hidden if the widget has no items
			// left.
			case 1:
				editWidget.deleteSelected();
				editWidget.refresh();
				setCheckBoxChecked(false);
				setCheckBoxVisible(editWidget.hasItems());
				break;
			default:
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

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ToastUtils.show(OfflineActivity.this, "正在缓存的跳转");
			Intent intent = new Intent(OfflineActivity.this, DownloadedActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	public void onResume() {
		// The checkbox is made visible on every resume, even after a delete hid it; listeners are
		// registered here and removed in onPause.
		setCheckBoxVisible(true);
		SDCardManager.getInstance().addListener(this);
		com.torlato.download.impl.manager.DownloadManager.getInstance().addObserver(this);
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart("OfflineActivity");
	}

	@Override
	public void onPause() {
		SDCardManager.getInstance().removeListener(this);
		com.torlato.download.impl.manager.DownloadManager.getInstance().deleteObserver(this);
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		com.umeng.analytics.MobclickAgent.onPageEnd("OfflineActivity");
	}
}
