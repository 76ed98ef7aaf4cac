/*
 * Shows the user's live-stream subscriptions in a list that has a normal mode and an edit mode for
 * bulk deletion. loadData3 fetches the list with MySubscribeRequest, and OnRequestReturn either
 * replaces the rows or shows an empty screen, a network error screen or a toast. In edit mode, row
 * clicks and checkbox changes set the ischecked flag on the models in subscribes. updateButtons
 * then recomputes the select-all icon and the delete button from those flags. deleteSelected sends
 * the checked ids to the server, removes those rows at once and reloads the list if the server
 * does not confirm.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torlato.httprequest.DelAppointmentRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.MySubscribeRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.manager.SubscribeManager;
import com.torlato.manager.UserManager;
import com.torlato.model.MySubscribeListModel;
import com.torlato.movie.activity.OnEnabledLintener;
import com.torlato.movie.activity.LiveDetailPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description (直播订阅)
 */
public class LiveSubscribeWidget extends EditActionWidget implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        OnCheckedListener,ResponseCallback ,ReloadListener{

    private LoadMoreListView listView = null;
    private View emptyView = null;
    private TextView titleView = null;

    public SubscribeListAdapter adapter = null;
    public Context context;
    public OnEnabledLintener enabledListener;
    /**
     * Rows of the last non-empty response. Each model's ischecked flag is the selection state that
     * the count, select-all and delete logic all read.
     */
    public List<MySubscribeListModel> subscribes;
    /**
     * Replaced on every loadData3 call, with this widget as its callback.
     */
    MySubscribeRequest dataRequest;
    protected NetWorkErrorWidget networkErrorView;

    public LiveSubscribeWidget(Context context) {
        super(context);
        this.context = context;
        subscribes = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.list_subscribe_content, contentFrame);
        listView = (LoadMoreListView) findViewById(R.id.list_subscribe);
        listView.setOnItemClickListener(this);
        // Load-more runs loadData3, which fetches the whole list again and replaces the rows
        // instead of appending a page.
        listView.setOnLoadMoreListener(new DismissListener() {
            @Override
            public void onDismiss() {
                loadData3();
            }

        });

        // The adapter calls back into onChecked and onCheckedChanged, so check changes made in the
        // rows reach updateButtons.
        adapter = new SubscribeListAdapter();
        adapter.setListView(listView);
        adapter.setListener(this);
        adapter.setCheckedChangeListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        networkErrorView= (NetWorkErrorWidget) findViewById(R.id.network_widget);
        emptyView = findViewById(R.id.empty_root_widget);
        // The reload button on the error screen leads to onReload, which fetches the list again.
        networkErrorView.setOnReLoadClickListener(this);
    }

    /**
     * @Description刷新底部按钮状态
     */
    private void updateButtons() {
        // The delete button is enabled only while at least one row is checked.
        int n = getSelectCount();
        if (n > 0) {
            rightText.setEnabled(true);

        } else {
            rightText.setEnabled(false);
        }
        // The select-all icon shows the checked image only when every row is checked and there is
        // at least one row.
        if (isAllSelected()) {
            Drawable drawable= getResources().getDrawable(R.drawable.select_img_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            leftText.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable= getResources().getDrawable(R.drawable.select_img_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            leftText.setCompoundDrawables(drawable, null, null, null);
        }
        // The count goes into the delete label: 3 checked rows give " (3)", while 0 gives a single
        // space, so no count is shown.
        String str = getContext().getString(R.string.cloud_clear, n < 1 ? " " : " (" + n + ")");
        rightText.setText(str);
        LogUtils.d("refreshDeleteButton", "refreshDeleteButton");
    }

    /**
     * @Description刷新Adapter
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /*
	 * (非 Javadoc)参考@link com.torlato.httprequest.ResponseCallback#
	 * OnRequestReturn(com.torlato.httprequest.BaseHttpRequest, java.lang.Object)
	 */
    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object responeData) {
        LogUtils.d("setOnReLoadClickListener",
                ".request");
        // Any loading or error screen is hidden first, and the branches below show the one that
        // fits.
        networkErrorView.hideAll();
        List<MySubscribeListModel> data = (List<MySubscribeListModel>) responeData;
        // A null or empty response never replaces the rows, so earlier rows stay on screen.
        if (responeData == null || data.size() <= 0) {
            // A successful but empty answer shows the empty screen only when the list has no rows
            // yet.
            if (request.getResponseCode() == HttpResponeCode.HTTPRESPONE_OK) {
                if (adapter.getCount() <= 0) {
                    ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.icon_no_message);
                    ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.cannot_no_order_msg);
                    emptyView.setVisibility(View.VISIBLE);
                    LogUtils.d("setOnReLoadClickListener",
                            adapter.getCount() <= 0 ? false : true);
                }
            } else {
                // A failed request shows the full error screen on an empty list, or just a toast
                // when rows are already shown.
                if (adapter.getCount() <= 0) {
                    networkErrorView.showNetworkError();
                    LogUtils.d("setOnReLoadClickListener",
                            "networkErrorWidget.netWorkUnreachable()");
                } else {
                    Toast.makeText(context, R.string.network_error_info, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setLoadMoreVisibility(false);
            // The field is replaced so that counts and checks follow the new rows.
            subscribes = data;
            adapter.replaceItems(subscribes);
            // setIsNotContent and the enabled listener are told whether any row is shown.
            setIsNotContent(adapter.getCount() > 0);
            if (enabledListener != null) {
                enabledListener.onEnabled(adapter.getCount() > 0);
            }
            LogUtils.d("setOnReLoadClickListener",
                    adapter.getCount() > 0 ? true : false);
        }
    }

    @Override
    public void onReload() {
        loadData3();
        LogUtils.d("setOnReLoadClickListener",
                "loadData()重新加载数据");
    }

    /**
     * Asks the server to cancel the given subscriptions. This widget passes type 1.
     */
    public void sendSubscribeRequest(int type, List<Subscribe> list) {

        DelAppointmentRequest request = new DelAppointmentRequest();
        request.setCallback(new ResponseCallback() {

            @Override
            public void OnRequestReturn(BaseHttpRequest request, Object responeData) {
                String ret[];
                if (responeData != null) {
                    ret = (String[]) responeData;
                    // Success means a non-null String array whose first element is "0". Only then
                    // are the ids cancelled locally.
                    if (ret[0].equals("0")) {
                        deleteSubscribes(list);
                        return;
                    }
                }
                // Refused or not answered: the rows come back from the server's list.
                Toast.makeText(context, R.string.network_error_info, Toast.LENGTH_SHORT).show();
                loadData3();
            }
        });
        // Ids are joined with commas: ids 7, 9 and 12 give "7,9,12". An empty list sends an empty
        // string.
        String param = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                param = list.get(i).getId().toString();
            } else {
                param = param + "," + list.get(i).getId().toString();
            }
        }
        request.executeSafely(type, param);// 删除直播订阅
    }

    /**
     * Each id is cancelled locally once the server has cancelled it.
     */
    public void deleteSubscribes(List<Subscribe> list) {
        // Runs only after the server has confirmed, through the callback in sendSubscribeRequest.
        for (int i = 0; i < list.size(); i++) {
            SubscribeManager.getInstance().cancelSubscribe(list.get(i).getId());
        }
    }

    @Override
    public void onChecked(boolean isAllMatch) {
        // Outside edit mode no checkboxes are in use, so the buttons are left alone.
        if (isEditMode()) {
            updateButtons();
        }
    }

    @Override
    public void refresh() {
        // In edit mode nothing is reloaded, so a refresh cannot replace the rows while the user is
        // checking them.
        if (isEditMode()) {
            LogUtils.d("sunscrie",
                    "0000000000000000000000000000000000000");
        } else {
            LogUtils.d("sunscrie",
                    "wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww");
            refreshAdapter();
            // The list is fetched only for a logged-in user. Otherwise the current rows are only
            // redrawn.
            if(UserManager.getInstance().isLogin2()){
                this.loadData3();
            }
            if (adapter!=null) {
                adapter.notifyDataSetChanged();
                setIsNotContent(adapter.getCount() > 0);
            }
        }
    }

    @Override
    public void selectAll(boolean checked) {
        // The adapter sets the checks, and updateButtons then recounts them and redraws the
        // buttons.
        adapter.setAllChecked(checked);
        updateButtons();
    }

    @Override
    public void deleteSelected() {

        // The id list must be built while the checked rows still exist. With the two calls
        // swapped, the server would get an empty list and nothing would be cancelled.
        if (subscribes != null) {
            sendSubscribeRequest(1, getCheckInfos());
            removeCheckedItems();
            // Rows are removed at once, without waiting for the server. If the server refuses, its
            // callback reloads the list.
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
        LogUtils.d("refreshDeleteButton", "刷新");
    }

    @Override
    public boolean isAllSelected() {
        // With 2 of 5 rows checked this returns false, and with 5 of 5 it returns true. With none
        // checked it returns false, even on an empty list.
        if (getSelectCount() == 0) {
            return false;
        } else {
            // A null list gives -1, which never equals a positive count.
            int n = subscribes != null ? subscribes.size() : -1;
            return n == getSelectCount();
        }
    }

    @Override
    public boolean hasItems() {
        return adapter.getCount() > 0;
    }

    // 获得选中的list
    public List getCheckInfos() {
        // Each checked row becomes a Subscribe holding only the id, taken from the row's info id
        // through its string form.
        List list = new ArrayList();
        for (int i = 0; i < subscribes.size(); i++) {
            if (subscribes.get(i).ischecked) {
                Subscribe model = new Subscribe();
                model.setId(Long.parseLong("" + subscribes.get(i).getInfo().getId()));
                list.add(model);
            }
        }
        return list;
    }

    public List<MySubscribeListModel> getList() {
        return subscribes;
    }

    // 获得已选中数量
    public int getSelectCount() {
        // Counts rows whose ischecked flag is set. A null list counts as 0.
        int count = 0;
        if (subscribes != null) {
            for (int i = 0; i < subscribes.size(); i++) {
                if (subscribes.get(i).ischecked) {
                    count++;
                }
            }
        }
        return count;
    }

    // 删除操作
    public void removeCheckedItems() {
        // After a removal, i and size both drop by one, so the element that moved into slot i is
        // checked next. With flags true, true, false, the loop removes index 0 twice and keeps the
        // last row. The adapter is cleared and refilled after each removal.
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

    public void loadData3() {
        LogUtils.d("setOnReLoadClickListener",
                ".loadData");
        // The loading screen appears only when no rows are shown, so reloading a filled list keeps
        // the rows visible until the response arrives.
        if (adapter != null && adapter.getCount() == 0) {
            networkErrorView.showLoading();
        }
        dataRequest = new MySubscribeRequest();
        dataRequest.setCallback(this);

        // The live widget passes 1 here, while MovieSubscribeWidget passes 3.
        dataRequest.executeSafely(1);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox tag must hold the row's MySubscribeListModel, or the cast throws.
        MySubscribeListModel holder = MySubscribeListModel.class.cast(buttonView.getTag());
        holder.ischecked = isChecked;
        refreshViews();
        LogUtils.d("refreshDeleteButton", "onCheckedChanged");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MySubscribeListModel model = (MySubscribeListModel) adapter.getItem(position);
        if (isEditMode()) {
            // In edit mode a row click toggles that row's check, but only for a position the
            // adapter still holds.
            if (adapter.getCount() > position) {
                MySubscribeListModel holder = (MySubscribeListModel) adapter.getItem(position);
                holder.ischecked = !holder.ischecked;
                refreshViews();
            }
        } else {
            if (model != null && context != null) {
                final Intent intent = new Intent(context,LiveDetailPlayerActivity.class);
                // The player gets the info id as a string extra named liveId.
                intent.putExtra("liveId", "" + model.getInfo().getId());

                context.startActivity(intent);
            }
        }
    }

    @Override
    public void setEdit(boolean isEdit) {
        super.setEdit(isEdit);
        // Entering edit mode clears every check, so selection starts empty. Leaving edit mode
        // keeps the flags.
        if (isEdit && adapter != null) {
            adapter.setAllChecked(false);
        }
        if (adapter != null) {
            adapter.setEditMode(isEdit);
        }
        updateButtons();
    }

    public void setOnenabledLintener(OnEnabledLintener enabledListener) {
        this.enabledListener = enabledListener;
    }
}
