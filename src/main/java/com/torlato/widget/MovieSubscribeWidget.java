/*
 * Shows the user's movie subscriptions in a list with a normal mode and an edit mode for bulk
 * deletion, like LiveSubscribeWidget but with request type 3. loadData2 fetches the list, and its
 * inline callback replaces the rows or shows the empty screen, the error screen or a toast. Checks
 * live in the ischecked flags of the models in subscribes and drive updateButtons. deleteSelected
 * sends the checked ids, drops those rows at once and reloads when the server does not confirm.
 * Outside edit mode, a row click opens the player only for a movie whose status is neither 0 nor
 * 2.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.torlato.adapter.OnCheckedListener;
import com.torlato.adapter.SubscribeListAdapter;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.MySubscribeRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.manager.UserManager;
import com.torlato.manager.SubscribeManager;
import com.torlato.httprequest.DelAppointmentRequest;
import com.torlato.model.MySubscribeListModel;
import com.torlato.movie.activity.OnEnabledLintener;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieSubscribeWidget extends EditActionWidget implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		OnCheckedListener,ReloadListener{

	LoadMoreListView listView = null;
	public SubscribeListAdapter adapter = null;
	View emptyView = null;
	OnEnabledLintener enabledListener;
	Context context;
	/**
	 * Rows of the last non-empty response. The ischecked flags on these models are the selection
	 * state.
	 */
	List<MySubscribeListModel> subscribes ;
	MySubscribeRequest dataRequest;
    protected NetWorkErrorWidget networkErrorView;

	public MovieSubscribeWidget(Context context) {
		super(context);
		this.context = context;
		subscribes = new ArrayList<>();
		LayoutInflater.from(context).inflate(R.layout.list_subscribe_content, contentFrame);

		listView = (LoadMoreListView) findViewById(R.id.list_subscribe);
		listView.setOnItemClickListener(this);

		// Load-more fetches the whole list again through loadData2 rather than adding a page.
		listView.setOnLoadMoreListener(new DismissListener() {
			@Override
			public void onDismiss() {
				loadData2();
			}

		});
		adapter = new SubscribeListAdapter();
		// Check changes in the rows come back through onChecked and onCheckedChanged.
		adapter.setListener(this);
		adapter.setCheckedChangeListener(this);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		networkErrorView= (NetWorkErrorWidget) findViewById(R.id.network_widget);
		emptyView = findViewById(R.id.empty_root_widget);
		networkErrorView.setOnReLoadClickListener(this);

	}

	private void updateButtons() {
		// Delete is enabled only with at least one check. The select-all icon shows checked only
		// when all rows are checked.
		int n = getSelectCount();
		if (n > 0) {
			rightText.setEnabled(true);

		} else {
			rightText.setEnabled(false);
		}
		if (this.isAllSelected()) {
			Drawable drawable= getResources().getDrawable(R.drawable.select_img_yes);
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			 leftText.setCompoundDrawables(drawable, null, null, null);

		} else {
			Drawable drawable= getResources().getDrawable(R.drawable.select_img_no);
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			 leftText.setCompoundDrawables(drawable, null, null, null);

		}
		// With 2 checked rows the label gets " (2)", and with none it gets a single space.
		String str = getContext().getString(R.string.cloud_clear, n < 1 ? " " : " (" + n + ")");
		rightText.setText(str);

	}


	private void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onReload() {
		loadData2();
		LogUtils.d("setOnReLoadClickListener",
                "loadData()重新加载数据");
	}

	/**
	 * The movie widget sends type 3. Ids are joined with commas, so ids 4 and 8 give "4,8".
	 */
	public void sendSubscribeRequest(int type, List<Subscribe> list) {
		DelAppointmentRequest request = new DelAppointmentRequest();
		request.setCallback(new ResponseCallback() {
			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object responeData) {
				String ret[];
				if (responeData != null) {
					ret = (String[]) responeData;
					// Only a String array answer starting with "0" counts as success and cancels
					// the ids locally.
					if (ret[0].equals("0")) {
						deleteSubscribes(list);
						return;
					}
				}
				// Refused or not answered: the rows come back from the server's list.
				Toast.makeText(context, R.string.network_error_info, Toast.LENGTH_SHORT).show();
				loadData2();
			}
		});
		String param = "";
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				param = list.get(i).getId().toString();
			} else {
				param = param + "," + list.get(i).getId().toString();
			}
		}
		request.executeSafely(type, param);
	}

	/**
	 * Each id is also cancelled locally through SubscribeManager, once the server has cancelled
	 * it.
	 */
	public void deleteSubscribes(List<Subscribe> list) {
		for (int i = 0; i < list.size(); i++) {
			SubscribeManager.getInstance().cancelSubscribe(list.get(i).getId());
		}
	}

	@Override
	public void onChecked(boolean isAllMatch) {
		// Buttons only matter in edit mode, so calls outside it are ignored.
		if (isEditMode()) {
			updateButtons();
		}
	}

	@Override
	public void refresh() {
		// The edit-mode branch is empty, so a refresh never reloads rows while the user is
		// checking them.
		if (isEditMode()) {
		} else {
			// Unlike the live widget, the list is fetched before the redraw, and setIsNotContent
			// is not updated here.
			if (UserManager.getInstance().isLogin2()) {
				this.loadData2();
			}
			refreshAdapter();
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void selectAll(boolean checked) {
		// The adapter sets the checks, then the buttons are recounted.
		adapter.setAllChecked(checked);
		updateButtons();
	}

	/**
	 * Order matters here. The id list is built from the checked flags before removeCheckedItems
	 * drops those rows.
	 */
	@Override
	public void deleteSelected() {
		if (subscribes!=null) {
			sendSubscribeRequest(3, getCheckInfos());
			removeCheckedItems();
			// Rows are dropped before the server answers. A refused delete reloads them in the
			// callback.
			if(subscribes.size()==0){
				((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.icon_no_message);
				((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.cannot_no_order_msg);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		refreshAdapter();
		refreshViews();
	}

	public void refreshViews() {
		adapter.notifyDataSetChanged();
		updateButtons();
	}

	@Override
	public boolean isAllSelected() {
		// Returns true only when at least one row is checked and the count equals the list size: 4
		// of 4 is true, 3 of 4 is false.
		if (getSelectCount() == 0) {
			return false;
		} else {
			int n = subscribes != null ? subscribes.size() : -1;
			return n == getSelectCount();
		}
	}

	@Override
	public boolean hasItems() {
		return adapter.getCount() > 0;
	}

	//获得选中的list
	public List getCheckInfos() {
		List list = new ArrayList();
		for (int i = 0; i < subscribes.size(); i++) {
			if (subscribes.get(i).ischecked) {
				Subscribe model = new Subscribe();
				// Only the id is filled in, parsed from the string form of the row's info id.
				model.setId(Long.parseLong(""+subscribes.get(i).getInfo().getId()));
				list.add(model);
			}
		}
		return list;
	}

	//获得已选中数量
	public int getSelectCount() {
		int count = 0;
		// A null list counts as 0 checked rows.
		if (subscribes != null) {
			for (int i = 0; i < subscribes.size(); i++) {
				if (subscribes.get(i).ischecked) {
					count++;
				}
			}
		}
		return count;
	}

	//删除操作
	public void removeCheckedItems() {
		// Stepping i back after a removal makes the loop look at the row that shifted into slot i.
		// Flags false, true, true remove index 1 twice and keep row 0. The adapter is rebuilt from
		// the list after each removal.
		for (int i = 0, size = subscribes.size(); i < size; i++) {
			if (subscribes.get(i).ischecked) {
				subscribes.remove(i);
				adapter.clear();
				size--;
				i--;// 删除当前元素后，集合大小变小，所以要修正步长
				adapter.appendItems(subscribes);

			}

		}

	}

	public void loadData2() {
		// The loading screen is shown only while the list is empty, so a reload keeps the current
		// rows visible.
		if (adapter != null && adapter.getCount() == 0) {
            networkErrorView.showLoading();
            LogUtils.d("setOnReLoadClickListener", "adapter != null && adapter.getCount() == 0");
        }
		dataRequest = new MySubscribeRequest();
		dataRequest.setCallback(new ResponseCallback() {
			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object responeData) {
                // Any loading or error screen is cleared before the outcome is shown.
                networkErrorView.hideAll();
				// The field is replaced only by a response with rows, so the shown rows and their
				// checks stay in step with subscribes.
				List<MySubscribeListModel> data = (List<MySubscribeListModel>) responeData;
				if (responeData == null || data.size() <= 0) {
					// An empty but successful answer shows the no-content message only if nothing
					// is listed yet.
					if (request.getResponseCode() == HttpResponeCode.HTTPRESPONE_OK) {
						if (adapter.getCount() <= 0) {
							((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.icon_no_message);
							((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.cannot_no_msg);
							emptyView.setVisibility(View.VISIBLE);
                            LogUtils.d("setHttpRequestCallback", adapter.getCount() <= 0 ? false : true);
						}
					} else {
						// On failure, an empty list gets the full error screen with its reload
						// button. A filled list keeps its rows and gets a toast.
						if (adapter.getCount() <= 0) {
                            networkErrorView.showNetworkError();
                            LogUtils.d("setOnReLoadClickListener", "networkErrorWidget.netWorkUnreachable()");
						} else {
							Toast.makeText(context, R.string.network_error_info, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					subscribes = data;
					emptyView.setVisibility(View.GONE);
					listView.setLoadMoreVisibility(false);
					adapter.replaceItems(subscribes);
					// The content flag and the enabled listener report whether any row is shown.
					setIsNotContent(adapter.getCount() > 0);
					if (enabledListener != null) {
						enabledListener.onEnabled(adapter.getCount() > 0);
					}
                    LogUtils.d("setHttpRequestCallback", adapter.getCount() > 0 ? true : false);
				}
			}
		});
		// The movie widget passes 3 here, while the live widget passes 1.
		dataRequest.executeSafely(3);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checkbox tag must be the row's model, or the cast throws.
		MySubscribeListModel holder = MySubscribeListModel.class.cast(buttonView.getTag());
		holder.ischecked = isChecked;
		refreshViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MySubscribeListModel model = (MySubscribeListModel) adapter.getItem(position);
		if (isEditMode()) {
			// A click toggles the check only for a position the adapter still holds.
			if (adapter.getCount() > position) {
				MySubscribeListModel holder = (MySubscribeListModel) adapter.getItem(position);
				holder.ischecked =! holder.ischecked;
				refreshViews();
			}
		} else {
			if (model != null && context != null) {
				// Status 0 and status 2 each show a toast instead of opening the player, saying
				// the film is not yet released or has been taken offline. Any other status opens
				// the player with the info id as the extra named id.
				if(model.getInfo().getStatus() == 0){
					ToastUtils.show(getContext().getApplicationContext(), "影片未上映");
				}else if(model.getInfo().getStatus() == 2){
					ToastUtils.show(getContext().getApplicationContext(), "影片已下线");
				}else {
					final Intent intent = new Intent(context,MovieDetailPlayActivity.class);
					intent.putExtra("id","" + model.getInfo().getId());
					context.startActivity(intent);
				}
			}
		}
	}

	@Override
	public void setEdit(boolean edit) {
		super.setEdit(edit);
		// Entering edit mode clears all checks. Leaving it keeps the flags and only switches the
		// adapter out of edit mode.
		if (edit && adapter != null) {
			adapter.setAllChecked(false);
		}
		if (adapter != null) {
			adapter.setEditMode(edit);
		}
		updateButtons();
	}
	public void setOnenabledLintener(OnEnabledLintener enabledListener) {
		this.enabledListener = enabledListener;

	}

}
