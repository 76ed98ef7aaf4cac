/*
 * Lists finished downloads inside the EditActionWidget frame and opens a local player when one is
 * tapped. Each DownloadInfo holds its own check flag, and the DownloadManager singleton counts the
 * checked and finished items. The edit bar's labels and enabled state are recomputed from those
 * counts whenever items are toggled, selected in bulk or deleted, or edit mode changes. An empty
 * placeholder is attached beside the list, and the ListView shows it when the adapter has no rows.
 * Outside edit mode a tap marks the item played, saves it and launches LocalPlayerActivity with
 * the file URI.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.adapter.DownloadManagerAdapter;
import com.torlato.adapter.OnCheckedListener;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.manager.DownloadManager;
import com.torlato.play.LocalPlayerActivity;

import java.io.File;

public class CompletedDownloadWidget extends EditActionWidget implements
		AdapterView.OnItemClickListener, OnCheckedListener {
	private ListView listView = null;
	private View emptyView = null;
	private TextView emptyText = null;
	private DownloadManagerAdapter adapter = null;

	public CompletedDownloadWidget(Context context) {
		super(context);
		// contentFrame comes from the base class, and super(context) has already inflated the edit
		// page that holds it.
		LayoutInflater.from(context).inflate(
				R.layout.layout_local_video_content, contentFrame);
		listView = (ListView) findViewById(R.id.lv_downloadin_list);
		adapter = new DownloadManagerAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.setListener(this);
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.layout_temp_empty_view, listView, false);
		emptyView.setVisibility(View.GONE);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
		emptyText.setText(context.getResources().getString(
				R.string.download_load_empty_string));
		emptyView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);

	}

	/**
	 * Example: with 3 checked finished items the right button is enabled and reads the delete
	 * string formatted with " (3)". With 0 it is disabled and gets a single space. The left button
	 * shows unselect-all when every finished item is checked and select-all otherwise.
	 */
	private void updateButtons() {
		int nCount = DownloadManager.getInstance().getCheckedFinishedCount();
		if (nCount > 0) {
			rightText.setEnabled(true);
		} else {
			rightText.setEnabled(false);
		}

		leftText.setText(this.isAllSelected() ? R.string.unselect_all
				: R.string.select_all);
		rightText.setText(getContext().getString(
				R.string.delete,
				nCount < 1 ? " " : (" (" + nCount + ")")));
	}

	protected void reload() {

	}

	/**
	 * Reacts only in edit mode, so check changes outside it leave the bar untouched.
	 */
	@Override
	public void onChecked(boolean nCount) {
		if (isEditMode()) {
			updateButtons();
		}

	}

	@Override
	public void refresh() {
		reload();
		if (adapter != null) {
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void selectAll(boolean selectAll) {
		adapter.selectAll(selectAll);
		updateButtons();
	}

	@Override
	public void deleteSelected() {
		DownloadManager.getInstance().deleteCheckedFinished();
		adapter.notifyDataSetChanged();
		refreshAll();
	}

	public void refreshAll() {
		adapter.notifyDataSetChanged();
		updateButtons();
		reload();
	}

	@Override
	public boolean isAllSelected() {
		// With no finished items both counts are 0, so this returns true and the left label
		// becomes unselect-all.
		return DownloadManager.getInstance().getCheckedFinishedCount() == DownloadManager
				.getInstance().getFinishedCount();
	}

	@Override
	public boolean hasItems() {

		return adapter.getCount() > 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter == null) {
			return;
		}

		if (isEditMode()) {
			// Ignores a position at or beyond the adapter's current count.
			if (adapter.getCount() > position) {
				DownloadInfo info = (DownloadInfo) adapter.getItem(position);
				// Flips the check flag on the item itself. refreshAll then redraws the rows and
				// recounts the bar through the manager.
				info.mChecked = !info.mChecked;
				refreshAll();
			}
		} else {
			DownloadInfo info = (DownloadInfo) adapter.getItem(position);

			if (info != null) {
				// The item is marked played and saved through the manager before the player
				// activity is started.
				info.mHasPlayed = 1;
				DownloadManager.getInstance().saveInfo(info);
				Intent intent = new Intent(getContext(),
						LocalPlayerActivity.class);
				intent.putExtra("id", info.mVideoId);
				intent.putExtra("com.torlato.play.LocalPlayerActivity.KEY_TITLE", info.mTitle);
				intent.setData(Uri.fromFile(new File(info.mLocalPath)));
				getContext().startActivity(intent);
			}
		}
	}

	@Override
	public void setEdit(boolean toEdit) {
		super.setEdit(toEdit);
		// Entering edit mode clears every selection first, so the delete count starts at zero.
		if (toEdit && adapter != null) {
			adapter.selectAll(false);
		}
		if (adapter != null) {
			adapter.setEditMode(toEdit);
		}
		// Runs on both entry and exit so the bar labels match the new mode.
		updateButtons();
	}

}
