/*
 * Shows in-progress download tasks inside the EditActionWidget frame. It uses the same edit-bar
 * pattern as the finished list, but counts tasks through the DownloadManager singleton's task
 * counts. The adapter gets the ListView and this widget as its check listener, so check changes
 * come back here and the bar is recomputed. In edit mode a tap toggles the row's check flag.
 * Otherwise the tap goes to the adapter's handleItemClick unless the item's status is 5. An empty
 * placeholder is attached to the list's parent, and the ListView shows it when there are no rows.
 */
package com.torlato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.adapter.DownloadListAdapter;
import com.torlato.adapter.OnCheckedListener;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.manager.DownloadManager;

public class DownloadingWidget extends EditActionWidget implements
		AdapterView.OnItemClickListener, OnCheckedListener {

	private DownloadListAdapter adapter = null;
	private View emptyView = null;
	private TextView emptyText = null;
	private ListView listView = null;

	public DownloadingWidget(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.layout_local_video_content, contentFrame);
		listView = (ListView) findViewById(R.id.lv_downloadin_list);
		adapter = new DownloadListAdapter(context);
		adapter.setListView(listView);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Blocking descendant focus keeps focusable row children from taking the press, so taps
		// reach onItemClick. The same setting is applied again at the end of the constructor.
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		emptyView = LayoutInflater.from(context).inflate(
				R.layout.layout_temp_empty_view, null);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
		emptyText.setText(context.getResources().getString(
				R.string.download_load_empty_string));

		emptyView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

	}

	/**
	 * Example: 2 checked tasks enable the right button and format the delete string with " (2)".
	 * With 0 checked tasks the button is disabled and gets a single space.
	 */
	private void updateButtons() {
		int nCount = DownloadManager.getInstance().getCheckedTaskCount();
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

	private void clearState() {

	}

	/**
	 * Used after deletes and check toggles: it redraws the rows, then recounts the edit bar.
	 */
	public void refreshList() {
		adapter.notifyDataSetChanged();
		updateButtons();
		clearState();
	}

	@Override
	public void onChecked(boolean nCount) {
		if (isEditMode()) {
			updateButtons();
		}

	}

	/**
	 * Unlike refreshList, this redraws rows without updating the edit bar labels.
	 */
	@Override
	public void refresh() {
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
		DownloadManager.getInstance().deleteCheckedTasks();
		refreshList();
	}

	@Override
	public boolean isAllSelected() {
		// An empty task list gives 0 == 0, so it counts as all selected.
		return DownloadManager.getInstance().getCheckedTaskCount() == DownloadManager
				.getInstance().getTaskCount();
	}

	@Override
	public boolean hasItems() {

		return adapter.getCount() > 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isEditMode()) {
			// Ignores positions at or beyond the adapter's current count.
			if (adapter.getCount() > position) {
				DownloadInfo info = (DownloadInfo) adapter.getItem(position);
				info.mChecked = !info.mChecked;
				refreshList();
			}

		} else {
			Object o = adapter.getItem(position);
			// instanceof is false for null, so rows holding any other type are ignored.
			if (o != null && o instanceof DownloadInfo) {
				DownloadInfo info = (DownloadInfo) o;
				// Taps on items whose status is 5 do nothing.
				if (info.getStatus() != 5) {
					adapter.handleItemClick(info);
				}

			}
		}
	}

	@Override
	public void setEdit(boolean toEdit) {
		super.setEdit(toEdit);
		// Entering edit mode starts with nothing checked.
		if (toEdit && adapter != null) {
			adapter.selectAll(false);
		}
		if (adapter != null) {
			adapter.setEditMode(toEdit);
		}
		updateButtons();
	}
}
