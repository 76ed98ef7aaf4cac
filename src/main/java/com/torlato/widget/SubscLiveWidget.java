/*
 * Lists the subscriptions returned by MySubscribeListRequest for list type 1, with an edit mode
 * for multi-select deletion; outside edit mode a tapped row opens LiveDetailPlayerActivity. The
 * widget is its own HttpRequestCallback: loadData sends the request with this as the callback, and
 * OnRequestReturn swaps in non-empty results, drives the empty hint and error view, and notifies
 * the enabled listener. The list field holds the rows and their ischecked selection flags, which
 * getSelectCount, isSelectAll and getCheckInfos read. delete cancels the checked ids on the
 * server, drops those rows locally, and reloads when the cancel fails.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.movie.activity.OnEnabledLintener;

import java.util.ArrayList;
import java.util.List;

public class SubscLiveWidget extends EditWidget implements CommonEditAdapter.SelectedOneStatusChangeListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, ReloadListener, BaseHttpRequest.HttpRequestCallback {

    private LoadMoreListView mListView = null;          // 订阅列表ListView
    private View emptyView = null;                                        // 无订阅数据提示

    private TextView emptyTextView=null;
    public SubscListAdapter adapter = null;                        // 列表Adapter
    public Context context;
    /**
     * Latest list request; loadData replaces it on every call.
     */
    MySubscribeListRequest request;
    public OnEnabledLintener onenabledLintener;
    protected NetWorkErrorWidget networkErrorWidget;
    /**
     * Public, and also returned by getList; it stays non-null because only non-empty replies
     * replace it.
     */
    public List<MySubscribeListModel> list;

    public SubscLiveWidget(Context pcontext) {
        super(pcontext);
        context = pcontext;
        list = new ArrayList<MySubscribeListModel>();
        LayoutInflater.from(pcontext).inflate(R.layout.subscribe_layout, mContentLayout);
        mListView = (LoadMoreListView) findViewById(R.id.subscribelistview);
        mListView.setOnItemClickListener(this);
        // The load-more trigger refetches the whole list through loadData rather than a further
        // page.
        mListView.setOnLoadMoreListener(new DismissListener() {
            @Override
            public void onDismiss() {
                loadData();
            }
        });
        adapter = new SubscListAdapter();//新建adapter
        adapter.setListView(mListView);
        adapter.SetSelectedOneStatusChangeListener(this);
        adapter.setCheckedchangelistener(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // Blocking descendant focus keeps child views such as check boxes from taking focus, so
        // taps on a row reach onItemClick.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        networkErrorWidget = (NetWorkErrorWidget) findViewById(R.id.network_error);
        emptyView = findViewById(R.id.empty);
        networkErrorWidget.setOnReLoadClickListener(this);    //网络错误

    }

    public void setOnenabledLintener(
            OnEnabledLintener onenabledLintener) {
        this.onenabledLintener = onenabledLintener;//监听
    }

    @Override
    public void onResume() {
        // In edit mode nothing is refreshed or reloaded, so the current rows and their checks stay
        // as they are.
        if(isEditing()) {
            KLog.e("sunscrie", "0000000000000000000000000000000000000");
        }else
        {
            KLog.e("sunscrie", "wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww");
            // Redraws first, then fetches only for a logged-in user; setIsNotContent gets whether
            // rows are shown now, before any reply arrives.
            refreshContentView();
            if (LoginManagerNew.getInstance().isLogin()) {

                loadData();

            }
                if (adapter != null) {
                adapter.notifyDataSetChanged();

                    setIsNotContent(adapter.getCount() > 0);
            }
        }

    }

    /**
     * 选择单条记录触发事件
     *
     * @see CommonEditAdapter.SelectedOneStatusChangeListener#SelectedOneStatusChange(boolean)
     */
    @Override
    public void SelectedOneStatusChange(boolean checkedOne) {
        if (isEditing())
            refreshDeleteButton();
    }

    /**
     * 删除选中记录
     */
    @Override
    public void delete() {
        if (list != null) {
            // Checked ids are gathered before DeleteItem removes those rows; 1 is the same list
            // type that loadData requests.
            DelectRequest(1,getCheckInfos());//type网络请求列表类型
            DeleteItem();
            // When the last row is gone, the live empty hint is configured and shown at once.
            if(list.size()==0){
                ((ImageView) emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.subscribe_default_bg);
                ((TextView) emptyView.findViewById(R.id.textView2)).setText(R.string.no_subrsc_live);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        refreshContentView();
        refreshSelectedCount();
    }

    /**
     * 全选
     */
    @Override
    public void selectAll(boolean select) {
        adapter.changeSelectedAllStatus(select);
        refreshDeleteButton();
    }

    /**
     * 是否全选
     */
    @Override
    public boolean isSelectAll() {
        // -1 never equals a count, so a null list is never reported as all selected, while an
        // empty list is (0 == 0).
        int allcount = -1;
        if (list != null) {
            allcount = list.size();
        }
        return allcount == getSelectCount();
    }

    @Override
    public boolean isEditable() {
       // Edit mode is available only while the adapter shows rows.
       return adapter.getCount()>0;
    }

    @Override
    public void setEdit(boolean edit) {
        super.setEdit(edit);

        // 清空已选
        if(edit && adapter != null)
            adapter.changeSelectedAllStatus(false);
        if(adapter != null)
            adapter.setEditing(edit);
        refreshDeleteButton();

    }

    /**
     * Returns the field itself; a later non-empty reply replaces the field, so earlier callers
     * keep the old list.
     */
    public List<MySubscribeListModel> getList() {
        return list;
    }

    public void refreshSelectedCount() {
        adapter.notifyDataSetChanged();
        refreshDeleteButton();
        KLog.e("refreshDeleteButton","刷新");
    }

    /**
     * 刷新删除和全选按钮
     */
    private void refreshDeleteButton() {
        int total = getSelectCount();
        // Delete is enabled only when at least one row is checked.
        if(total > 0){
            mDeleteText.setEnabled(true);
        }else{
            mDeleteText.setEnabled(false);
        }
        mSelectAllText.setText(isSelectAll() ? R.string.cancel_selected_label : R.string.select_all);
        // delete_param receives " " when nothing is checked and " (2)" when two rows are checked.
        mDeleteText.setText(getContext().getString(R.string.delete_param, (total < 1) ? " " : (" (" + total + ")")));
        KLog.e("refreshDeleteButton","refreshDeleteButton");
    }
    /**
     * Sends one cancel request of the given type for all ids; on success the local notifications
     * are removed, otherwise a toast and a reload bring the rows back.
     */
    public void DelectRequest(int type, final List<Subscribe> subscribe ) {

        CancelSubscribeRequest request=new CancelSubscribeRequest();
        request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
            @Override
            public void OnRequestReturn(BaseHttpRequest basebaseHttpRequest, Object data) {//网络返回的数据
                // The reply is read as a String array, and "0" in its first entry means success;
                // null falls through to the failure path.
                if(data!=null) {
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
        // Comma-joined ids: 7, 8 and 15 give "7,8,15", and an empty selection sends "".
        String ids="";
        for(int i=0;i<subscribe.size();i++) {
            if(i==0){
                ids=subscribe.get(i).getId().toString();
            }else {
                ids = ids + "," + subscribe.get(i).getId().toString();
            }
        }
        request.executeOnPoolExecutor(type, ids );


    }
    public void DeleteLocalSubsc(final List<Subscribe> subscribe){
        for(int i=0;i<subscribe.size();i++){
            SubscribeManager.getInstance().deleteLocalNotification(subscribe.get(i).getId());//将数据从数据库删除
         }
    }
    /**
     * Deletes checked rows in place and refills the adapter from the remaining rows after each
     * removal, so the two stay matched.
     */
    public void DeleteItem(){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ischecked == true) {
                list.remove(i);
                adapter.clear();
                // Back one index so the element shifted into i is tested: in [A checked, B
                // checked], removing A moves B to index 0, and B is removed next.
                i--;
                adapter.appendItems(list);
            }
        }
    }
    public void loadData() {
        KLog.e("setOnReLoadClickListener", ".loadData");
        // The loading view is shown only when the adapter is empty, so a refresh keeps visible
        // rows on screen.
        if (adapter != null && adapter.getCount() == 0) {
           networkErrorWidget.showLoading();
        }

            request = new MySubscribeListRequest();
            request.setHttpRequestCallback(this);
            // Type 1 is the list this widget shows; delete sends the same value with its cancel
            // request.
            request.executeOnPoolExecutor(1);


    }

    /**
     * The list is replaced only by returned rows. An OK but empty reply shows the empty hint; a
     * failure shows a toast over existing rows or the error screen when nothing is shown.
     */
    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        KLog.e("setOnReLoadClickListener",".request");
        networkErrorWidget.hideAll();
        // Casting null is allowed, so the null check after the cast still guards the size call.
        List<MySubscribeListModel> result = (List<MySubscribeListModel>) data;
        if (data != null&&result.size() > 0) {
            // Only a non-empty reply replaces list; an empty or null reply keeps the current rows
            // and their checks.
            list = result;
            emptyView.setVisibility(View.GONE);//有数据就隐藏掉提示界面
            mListView.setLoadMoreVisibility(false);
            adapter.replaceItems(list);
            setIsNotContent(adapter.getCount()>0 );
            if (onenabledLintener != null)
                onenabledLintener.onEnabled(adapter
                        .getCount() > 0);

            KLog.e("setOnReLoadClickListener",Boolean.valueOf(adapter.getCount() > 0));
        } else {
            // An OK code with nothing returned means there are no subscriptions; any other code is
            // handled as a network failure.
            if (request.getResponeCode() == HttpResponeCode.HTTPRESPONE_OK) {
                // The hint appears only when nothing from an earlier load is still on screen.
                if (adapter.getCount() <= 0) {
                    ((ImageView) emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.subscribe_default_bg);
                    ((TextView) emptyView.findViewById(R.id.textView2)).setText(R.string.no_subrsc_live);
                    emptyView.setVisibility(View.VISIBLE);
                    KLog.e("setOnReLoadClickListener", Boolean.valueOf(adapter.getCount() > 0));

                }
            } else {

                // With rows on screen a toast is enough; with none, the error view takes over, and
                // its reload button calls onReload.
                if (adapter.getCount() > 0) {
                    // 如果已经显示数据，则给予Toast提示
                    Toast.makeText(context,
                            R.string.network_invaild, Toast.LENGTH_SHORT
                    ).show();
                } else {
                    // 否则显示异常画面
                    networkErrorWidget.showNetworkError();
                    KLog.e("setOnReLoadClickListener", "networkErrorWidget.netWorkUnreachable()");

                }
            }

        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MySubscribeListModel info = (MySubscribeListModel) adapter.getItem(position);
        if (isEditing()) {
            // An edit-mode tap toggles the row's check, bounded by the adapter's count, then
            // refreshes the labels.
            if (adapter.getCount() > position) {
                info = (MySubscribeListModel) adapter.getItem(position);
                info.ischecked = !info.ischecked;
                refreshSelectedCount();
            }
        } else {
            // The row opens LiveDetailPlayerActivity with its info id as the "liveId" string
            // extra, with no status check.
            if (info != null && context != null) {
                Intent intent = new Intent(context,
                        LiveDetailPlayerActivity.class);
                intent.putExtra("liveId", info.getInfo()
                        .getId() + "");
                context.startActivity(intent);
            }

        }
    }
    /**
     * Counts the checked rows, which gives 0 for a null or empty list.
     */
    public  int getSelectCount() {
        int count = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).ischecked == true) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Builds Subscribe objects that carry only an id, one per checked row, with the id parsed from
     * the string form of the row's info id.
     */
    public   List getCheckInfos(){
        List<Subscribe> detlelist=new ArrayList<Subscribe>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ischecked == true) {
                Subscribe subscribe= new Subscribe();
                subscribe.setId(Long.parseLong(""+list.get(i).getInfo().getId()));
                  detlelist.add(subscribe);
            }
        }

        return detlelist;
    }
    private void refreshContentView() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag has to be the row's model; the check box state is copied into that row's flag.
        MySubscribeListModel data = (MySubscribeListModel) buttonView.getTag();
        data.ischecked = isChecked;
        refreshSelectedCount();
        KLog.e("refreshDeleteButton", "onCheckedChanged");

    }

    @Override
    public void onReload() {
        // Invoked by the error view's reload button registered in the constructor.
        loadData();
        KLog.e("setOnReLoadClickListener", "loadData()重新加载数据");

    }
}
