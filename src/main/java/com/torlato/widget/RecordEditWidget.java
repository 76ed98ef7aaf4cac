package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.adapter.OnCheckedListener;
import com.torlato.adapter.PlayRecordAdapter3;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.WatchHistoryRequest;
import com.torlato.manager.UserManager;
import com.torlato.movie.storage.PlayRecordStore;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Play history with an edit mode, the play-record twin of FavoriteView. A logged-in user's
 * history comes from the server (and is stored locally); otherwise it comes from the local store.
 * The login tip views are static so the hosting screen can show them.
 */
public class RecordEditWidget extends EditActionWidget implements AdapterView.OnItemClickListener, OnCheckedListener,
        ResponseCallback {

    public static Button loginButton;
    public static View loginTipView;

    private PullAndLoadListView listView;
    private PlayRecordAdapter3 adapter;
    private ArrayList<PlayRecordInfo> records = new ArrayList<PlayRecordInfo>();
    private PlayRecordStore recordStore;
    private WatchHistoryRequest loadTask;
    private NetWorkErrorWidget errorWidget;
    private View emptyView;
    private Context context;

    public RecordEditWidget(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.activity_playrecoder_layout, contentFrame);
        recordStore = PlayRecordStore.getInstance();
        errorWidget = (NetWorkErrorWidget) findViewById(R.id.playhistory_widget_network);
        errorWidget.setOnReLoadClickListener(new ReloadListener() {
            @Override
            public void onReload() {
                loadRecords();
            }
        });
        listView = (PullAndLoadListView) findViewById(R.id.playhistoryListView);
        adapter = new PlayRecordAdapter3();
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UserManager.getInstance().isLogin2()) {
                    loadRecords();
                } else {
                    listView.finishLoading();
                }
            }
        });
        loginButton = (Button) findViewById(R.id.quicy_login_btn);
        loginTipView = findViewById(R.id.notlogin_view);
        emptyView = findViewById(R.id.playhistory_include_empty);
        ((ImageView) emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.playrecord_empty);
        ((TextView) emptyView.findViewById(R.id.textView2)).setText(R.string.play_record_no_result);
    }

    /** Only the newest request reports back; the full-screen states show only on an empty list. */
    final void loadRecords() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new WatchHistoryRequest();
            loadTask.setCallback(this);
            loadTask.executeSafely();
            if (adapter.getCount() == 0) {
                errorWidget.showLoading();
            }
        } else {
            ToastUtils.show(context, R.string.network_invaild, 1000);
            if (adapter.getCount() == 0) {
                errorWidget.showNetworkError();
            } else {
                listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
                listView.setLoadMoreVisibility(true);
            }
            listView.finishLoading();
        }
    }

    private void showRecords(ArrayList<PlayRecordInfo> list) {
        records = list != null ? list : new ArrayList<PlayRecordInfo>();
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setRecords(records);
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        errorWidget.hideAll();
        if (data != null) {
            ArrayList<PlayRecordInfo> list = new ArrayList<PlayRecordInfo>((List<PlayRecordInfo>) data);
            recordStore.setRecords(list);
            showRecords(list);
        }
        loadTask = null;
        listView.finishLoading();
    }

    /** The number of records shown. */
    public int getRecordData() {
        return records.size();
    }

    private int getCheckedCount() {
        int checkedCount = 0;
        for (PlayRecordInfo record : records) {
            if (record.isChecked) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    private void updateBottomBar() {
        int count = getCheckedCount();
        rightText.setEnabled(count > 0);
        Drawable drawable = getResources().getDrawable(isAllSelected() ? R.drawable.ic_radio_on : R.drawable.ic_checkbox_off);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftText.setCompoundDrawables(drawable, null, null, null);
        rightText.setText(getContext().getString(R.string.common_actionbar_delete, count < 1 ? " " : (" (" + count + ")")));
    }

    @Override
    public void onChecked(boolean isChecked) {
        if (isEditMode()) {
            updateBottomBar();
        }
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
        if (isEditMode()) {
            updateBottomBar();
        } else if (UserManager.getInstance().isLogin2()) {
            loadRecords();
        } else {
            showRecords(recordStore.loadRecords());
        }
    }

    @Override
    public void selectAll(boolean all) {
        adapter.setAllChecked(all);
        updateBottomBar();
    }

    @Override
    public void deleteSelected() {
        ArrayList<PlayRecordInfo> removed = new ArrayList<PlayRecordInfo>();
        ArrayList<PlayRecordInfo> remaining = new ArrayList<PlayRecordInfo>();
        for (PlayRecordInfo record : records) {
            (record.isChecked ? removed : remaining).add(record);
        }
        recordStore.removeRecords(removed);
        showRecords(remaining);
        updateBottomBar();
    }

    @Override
    public boolean isAllSelected() {
        return getCheckedCount() != 0 && getCheckedCount() == records.size();
    }

    @Override
    public boolean hasItems() {
        return records.size() > 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows start after the pull-to-refresh header.
        position -= listView.getHeaderViewsCount();
        if (position < 0 || position >= records.size()) {
            return;
        }
        PlayRecordInfo record = records.get(position);
        if (isEditMode()) {
            record.isChecked = !record.isChecked;
            updateBottomBar();
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(context, MovieDetailPlayActivity.class);
            intent.putExtra("id", record.mVideoId);
            context.startActivity(intent);
        }
    }

    @Override
    public void setEdit(boolean isEdit) {
        super.setEdit(isEdit);
        if (isEdit) {
            adapter.setAllChecked(false);
        }
        adapter.setEditMode(isEdit);
        updateBottomBar();
    }
}
