/*
 * Shows the subscriptions returned by MySubscribeListRequest for list type 3 in a
 * LoadMoreListView, with an edit mode for multi-select deletion. Replies land in the list field,
 * which the adapter mirrors and whose ischecked flags hold the selection; getSelectCount,
 * isSelectAll and getCheckInfos all read that list. Taps in edit mode and the adapter's check
 * boxes both end in refreshSelectedCount, which redraws the rows and relabels the delete and
 * select-all buttons. delete sends one cancel request with the checked ids, removes those rows
 * locally, and reloads from the server if the cancel is refused.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.socks.library.KLog;
import com.torlato.adapter.CommonEditAdapter;
import com.torlato.adapter.SubscListAdapter;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.CancelSubscribeRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.MySubscribeListRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.manager.SubscribeManager;
import com.torlato.model.MySubscribeListModel;
import com.torlato.movie.R;
import com.torlato.movie.activity.OnEnabledLintener;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscActivitiWidget extends EditWidget implements
        AdapterView.OnItemClickListener,
        CommonEditAdapter.SelectedOneStatusChangeListener,
        CompoundButton.OnCheckedChangeListener,
        ReloadListener {
    private LoadMoreListView mListView = null;          // 订阅列表ListView
    public SubscListAdapter adapter = null;                        // 列表Adapter
    private View emptyView = null;                                        // 无订阅数据提示
    private Context context;
    /**
     * Most recent list request; each loadData call replaces it.
     */
    MySubscribeListRequest request;
    private OnEnabledLintener onenabledLintener;
    protected NetWorkErrorWidget networkErrorWidget;
    /**
     * Backing rows and their ischecked selection flags, replaced by non-null loadData replies and
     * trimmed by DeleteItem; it is never null after construction.
     */
    private List<MySubscribeListModel> list;

    public SubscActivitiWidget(Context pContext) {
        super(pContext);
        context = pContext;
        list = new ArrayList<MySubscribeListModel>();
        // The layout goes into the inherited mContentLayout, so the views looked up next sit
        // inside the edit frame.
        LayoutInflater.from(pContext).inflate(R.layout.subscribe_layout, mContentLayout);
        mListView = (LoadMoreListView) findViewById(R.id.subscribelistview);
        mListView.setOnItemClickListener(this);
        // Reaching the load-more trigger refetches the whole list through loadData rather than a
        // further page.
        mListView.setOnLoadMoreListener(new DismissListener() {
            @Override
            public void onDismiss() {
                loadData();
            }
        });
        adapter = new SubscListAdapter();
        adapter.SetSelectedOneStatusChangeListener(this);
        adapter.setCheckedchangelistener(this);
        adapter.setListView(mListView);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        networkErrorWidget = (NetWorkErrorWidget) findViewById(R.id.network_error);
        emptyView = findViewById(R.id.empty);
        networkErrorWidget.setOnReLoadClickListener(this);
    }

    public void setOnenabledLintener(
            OnEnabledLintener onenabledLintener) {
        this.onenabledLintener = onenabledLintener;
    }

    @Override
    public void onResume() {
        // Nothing reloads in edit mode, because a reply would replace list and with it the current
        // checks.
        if (!isEditing()) {
            // Only a logged-in user triggers a fetch; otherwise the current rows are just redrawn.
            if (LoginManagerNew.getInstance().isLogin()) {
                loadData();
            }
            refreshContentView();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择单条记录触发事件
     *
     * @see com.torlato.adapter.CommonEditAdapter.SelectedOneStatusChangeListener#SelectedOneStatusChange(boolean)
     */
    @Override
    public void SelectedOneStatusChange(boolean checkedOne) {
        // Outside edit mode a selection change leaves the buttons alone.
        if (isEditing())
            refreshDeleteButton();
    }

    /**
     * 删除选中记录
     */
    @Override
    public void delete() {
        if (list != null) {
            // getCheckInfos is called before DeleteItem because DeleteItem drops the checked
            // entries; afterwards it would return nothing. Type 3 matches the type used in
            // loadData.
            DelectRequest(3, getCheckInfos());//type网络请求列表类型
            DeleteItem();
            // When every row was deleted, the empty hint is set to the activity image and text and
            // shown right away, without waiting for a reload.
            if (list.size() == 0) {
                ((ImageView) emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.subscribe_default_bg);
                ((TextView) emptyView.findViewById(R.id.textView2)).setText(R.string.no_subrsc_activity);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // Redraw and recount after the removal, so the delete label loses its count and is
        // disabled.
        refreshContentView();
        refreshSelectedCount();
    }

    /**
     * 全选
     */
    @Override
    public void selectAll(boolean select) {
        // After the adapter changes the flags, refreshDeleteButton recounts from list and relabels
        // both buttons.
        adapter.changeSelectedAllStatus(select);
        refreshDeleteButton();
    }

    /**
     * 是否全选
     */
    @Override
    public boolean isSelectAll() {
        // Starting at -1 means a null list never matches getSelectCount, which returns 0 then; an
        // empty list gives 0 == 0 and counts as all selected.
        int allcount = -1;
        if (list != null) {
            allcount = list.size();
        }
        return allcount == getSelectCount();
    }

    @Override
    public boolean isEditable() {
        // Edit mode is offered only while the adapter holds rows; the check looks at the adapter,
        // not at list.
        return adapter.getCount() > 0;
    }

    /**
     * Returns false while the empty hint is visible and true otherwise.
     */
    public boolean isOnClisked() {

        Boolean iseditable = true;
        if (emptyView.getVisibility() == View.VISIBLE) {
            iseditable = false;
        }
        return iseditable;
    }

    public void refreshSelectedCount() {
        adapter.notifyDataSetChanged();
        refreshDeleteButton();
    }

    @Override
    public void setEdit(boolean edit) {
        super.setEdit(edit);

        // 清空已选
        if (edit && adapter != null)
            adapter.changeSelectedAllStatus(false);
        if (adapter != null)
            adapter.setEditing(edit);
        // Relabels the buttons for the new mode; with nothing checked the delete button ends up
        // disabled.
        refreshDeleteButton();
    }

    /**
     * 刷新删除和全选按钮
     */
    private void refreshDeleteButton() {
        // Delete is enabled only when at least one row is checked.
        int total = getSelectCount();
        if (total > 0) {
            mDeleteText.setEnabled(true);
        } else {
            mDeleteText.setEnabled(false);
        }
        // The toggle shows the cancel label whenever isSelectAll is true, which includes the empty
        // list.
        mSelectAllText.setText(isSelectAll() ? R.string.cancel_selected_label : R.string.select_all);
        // Count suffix passed to delete_param: 0 checked gives " ", 3 checked gives " (3)".
        mDeleteText.setText(getContext().getString(R.string.delete_param, (total < 1) ? " " : (" (" + total + ")")));
    }

    /**
     * Cancels the given subscriptions on the server in one request, with the ids joined into a
     * single string; only on success are their local notifications removed.
     */
    public void DelectRequest(int type, final List<Subscribe> subscribe) {

        CancelSubscribeRequest request = new CancelSubscribeRequest();
        request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
            @Override
            public void OnRequestReturn(BaseHttpRequest basebaseHttpRequest, Object data) {
                // The reply is read as a String array, and "0" in its first entry means success; a
                // null reply goes down the failure path.
                if (data != null) {
                    String s[] = (String[]) data;
                    String rs = s[0];
                    if (rs.equals("0")) {
                        DeleteLocalSubsc(subscribe);
                        return;
                    }
                }
                // Refused or not sent: the rows come back from the server's list.
                Toast.makeText(context, R.string.network_error_info, Toast.LENGTH_SHORT).show();
                loadData();
            }
        });
        // Ids are joined with commas and no trailing separator, so ids 12 and 40 give "12,40"; an
        // empty selection sends "".
        String ids = "";
        for (int i = 0; i < subscribe.size(); i++) {
            if (i == 0) {
                ids = subscribe.get(i).getId().toString();
            } else {
                ids = ids + "," + subscribe.get(i).getId().toString();
            }
        }
        request.executeOnPoolExecutor(type, ids);
    }

    /**
     * Removes the local notification that SubscribeManager keeps for each cancelled id.
     */
    public void DeleteLocalSubsc(final List<Subscribe> subscribe) {
        for (int i = 0; i < subscribe.size(); i++) {
            SubscribeManager.getInstance().deleteLocalNotification(subscribe.get(i).getId());
        }
    }

    /**
     * Removes checked rows from list in place and refills the adapter from the remaining rows
     * after each removal, so the rows shown match list.
     */
    public void DeleteItem() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ischecked) {
                list.remove(i);
                adapter.clear();
                // Steps back so the row shifted into slot i is tested next: in [A checked, B
                // checked, C], removing A moves B to index 0, and i returns to 0 so B is removed
                // too.
                i--;
                adapter.appendItems(list);
            }
        }
    }

    public void loadData() {
        // The loading view appears only when nothing is shown yet, so a refresh keeps the existing
        // rows on screen.
        if (adapter != null && adapter.getCount() == 0) {
            networkErrorWidget.showLoading();
            KLog.e("setOnReLoadClickListener", "adapter != null && adapter.getCount() == 0");
        }
        request = new MySubscribeListRequest();
        request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
            @Override
            public void OnRequestReturn(BaseHttpRequest request,
                                        Object data) {
                // Any reply first clears the loading or error view; the branches below decide what
                // is shown instead.
                networkErrorWidget.hideAll();
                // The list is replaced by whatever the request returns; a null reply keeps the
                // current list so it stays in step with the displayed rows.
                if (data != null) {
                    list = (List<MySubscribeListModel>) data;
                }
                // Rows arrived: hide the empty hint and the load-more footer, replace the
                // adapter's content, then pass adapter.getCount() > 0 to setIsNotContent and to
                // the enabled listener.
                if (data != null && list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    mListView.setLoadMoreVisibility(false);
                    adapter.replaceItems(list);
                    setIsNotContent(adapter.getCount() > 0);
                    if (onenabledLintener != null)
                        onenabledLintener.onEnabled(adapter
                                .getCount() > 0);
                    KLog.e("setHttpRequestCallback", Boolean.valueOf(adapter.getCount() > 0));

                } else {
                    // An OK code with no rows means the list is genuinely empty; any other code is
                    // handled as a network failure.
                    if (request.getResponeCode() == HttpResponeCode.HTTPRESPONE_OK) {
                        // The empty hint is shown only if no rows from an earlier load are still
                        // in the adapter.
                        if (adapter.getCount() <= 0) {
                            ((ImageView) emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.subscribe_default_bg);
                            ((TextView) emptyView.findViewById(R.id.textView2)).setText(R.string.no_subrsc_activity);
                            emptyView.setVisibility(View.VISIBLE);
                            KLog.e("setHttpRequestCallback", Boolean.valueOf(adapter.getCount() > 0));
                        }
                    } else {
                        if (adapter.getCount() > 0) {
                            // 如果已经显示数据，则给予Toast提示
                            Toast.makeText(context, R.string.network_invaild,
                                    Toast.LENGTH_SHORT
                            ).show();
                        } else {
                            // 否则显示异常画面
                            networkErrorWidget.showNetworkError();
                            KLog.e("setOnReLoadClickListener", "networkErrorWidget.netWorkUnreachable()");
                        }
                    }
                }
            }
        });
        // Type 3 selects the list this widget shows; delete passes the same value to the cancel
        // request.
        request.executeOnPoolExecutor(3);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MySubscribeListModel info = (MySubscribeListModel) adapter.getItem(position);
        if (isEditing()) {
            // In edit mode a tap toggles the row's check flag instead of opening it, guarded by
            // the adapter's row count.
            if (adapter.getCount() > position) {
                info = (MySubscribeListModel) adapter.getItem(position);
                info.ischecked = !info.ischecked;
                refreshSelectedCount();
            }
        } else {
            if (info != null && context != null) {
                // Status 0 and 2 only show a fixed toast; any other status opens
                // MovieDetailPlayActivity with the info id as the "id" string extra.
                if (info.getInfo().getStatus() == 0) {
                    ToastUtils.show(getContext().getApplicationContext(), "影片未上映");
                } else if (info.getInfo().getStatus() == 2) {
                    ToastUtils.show(getContext().getApplicationContext(), "影片已下线");
                } else {
                    Intent intent = new Intent(context, MovieDetailPlayActivity.class);
                    intent.putExtra("id", "" + info.getInfo().getId());
                    context.startActivity(intent);
                }
            }

        }

    }

    /**
     * Counts the checked rows in list, which gives 0 for a null or empty list.
     */
    public int getSelectCount() {
        int count = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).ischecked) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Builds Subscribe objects that carry only an id, one per checked row in list order, for
     * DelectRequest; each id is parsed from the string form of the row's info id.
     */
    public List getCheckInfos() {
        List<Subscribe> detlelist = new ArrayList<Subscribe>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ischecked) {
                Subscribe subscribe = new Subscribe();
                subscribe.setId(Long.parseLong("" + list.get(i).getInfo().getId()));
                detlelist.add(subscribe);
            }
        }

        return detlelist;
    }

    private void refreshContentView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's tag has to be the row's MySubscribeListModel, so the new check state is
        // written straight into that row's flag.
        MySubscribeListModel data = (MySubscribeListModel) buttonView.getTag();
        data.ischecked = isChecked;
        refreshSelectedCount();
    }

    @Override
    public void onReload() {
        // Called by the error view's reload button, which was registered in the constructor.
        loadData();
        KLog.e("setOnReLoadClickListener", "loadData()重新加载数据");
    }


}
