/*
 * Base for paged contact lists shown inside EditWidget's content area: it inflates the list,
 * routes taps and pull or load-more gestures, and provides updateView for subclasses to feed pages
 * into the adapter. Subclasses supply buildAdapter and override loadData; both are called from the
 * constructor, before any subclass field initializers run. The edit hooks here do nothing and
 * isEditable reports false, so any editing behaviour comes from subclasses.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.torlato.adapter.ContactListAdapter;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.model.ContactInfo;
import com.torlato.movie.MyHomeActivity;
import com.torlato.movie.R;

import java.util.List;

public abstract class ContactBaseWidget extends EditWidget {

	/**
	 * Next page to fetch; pull-to-refresh resets it to 1 and updateView advances it.
	 */
	protected int currPage = 1;
	protected int pageCount = 20;
	public Context mContext;
	protected PullAndLoadListView listView;
	protected ContactListAdapter adapter;
	protected NetWorkErrorWidget networkErrorWidget;
	public View emptyView;

	public ContactBaseWidget(Context context) {
		super(context);
		initView(context);
	}

	public ContactBaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ContactBaseWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflated into mContentLayout from EditWidget rather than directly into this view.
		LayoutInflater.from(getContext()).inflate(R.layout.listview_contact,
				mContentLayout);

		networkErrorWidget = (NetWorkErrorWidget) findViewById(R.id.network_error);
		emptyView = findViewById(R.id.empty);
		listView = (PullAndLoadListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListViewItemClick(parent, view, position, id);
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting before loading makes the subclass request page 1, whose result then
				// replaces the list.
				currPage = 1;
				loadData();
			}
		});
		listView.setOnLoadMoreListener(new DismissListener() {

			@Override
			public void onDismiss() {
				int ret = listView.getFooterVisibility();
				// When getFooterVisibility reports 0, the footer status is set to OK before the
				// next page loads.
				if (ret == 0) {
					listView.setLoadMoreStatus(
							HttpResponeCode.HTTPRESPONE_OK);
				}
				loadData();
			}
		});
		adapter = buildAdapter();
		listView.setAdapter(adapter);
		networkErrorWidget.showLoading();
		loadData();
	}

	public void onListViewItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ContactInfo info = (ContactInfo) parent.getAdapter().getItem(
				position);
		// In edit mode a tap toggles the row's checked state and lets refreshDeleteButton update;
		// otherwise it opens the contact's home screen.
		if (isEditing()) {
			info.isChecked = !info.isChecked;
			adapter.notifyDataSetChanged();
			refreshDeleteButton();
		} else {
			Intent intent = new Intent(mContext, MyHomeActivity.class);
			intent.putExtra("contact", info);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Empty here; subclasses override it to fetch page currPage.
	 */
	public void loadData() {

	}

	protected void refreshDeleteButton() {

	}

	/**
	 * For example, after page 1 arrives currPage becomes 2, so the next load-more asks for page 2;
	 * when isRefresh is true, the old rows are cleared first.
	 */
	public void updateView(List<?> datas, boolean isRefresh) {
		if (isRefresh) {
			adapter.clear();
		}
		adapter.appendItems(datas);
		currPage++;
		networkErrorWidget.hideAll();
	}

	@Override
	public void onResume() {

	}

	public void removeAttentionListener() {

	}

	@Override
	public void delete() {
	}

	public abstract ContactListAdapter buildAdapter();

	@Override
	public void selectAll(boolean select) {
	}

	@Override
	public boolean isSelectAll() {
		return false;
	}

	@Override
	public boolean isEditable() {
		return false;
	}
}
