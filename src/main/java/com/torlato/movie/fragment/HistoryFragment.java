/*
 * Shows the user's play history as a paged list that mixes live streams and on-demand videos. When
 * logged in, initRecyclerView first uploads any locally stored history through syncPlayHistory,
 * clears the local table on success, and then has the adapter page through the server view log.
 * When logged in with no local entries, it goes straight to the server view log. When logged out,
 * it shows the local database list without auto-loading. The toolbar's clean item opens a
 * confirmation dialog whose positive button clears history on the server or locally, depending on
 * login. The sync and clear calls are kept in fields so onDestroyView can cancel them.
 */
package com.torlato.movie.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.database.DatabaseManager;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.Subscribe;
import com.torlato.movie.model.gson.PlayHistoryModel;
import com.torlato.movie.model.gson.Result;
import com.torlato.movie.subscribe.SubscribeManager;
import com.torlato.movie.tools.DateUtils;
import com.torlato.movie.tools.http.ApiRequest;
import com.torlato.movie.tools.http.HttpCall;
import com.torlato.movie.tools.http.callback.ResultCallback;
import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.PagingRecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewHolder;

import java.util.List;

/**
 * 用于显示播放历史信息的界面
 */
public class HistoryFragment extends ActionBarFragment implements Toolbar.OnMenuItemClickListener {
    private PagingRecyclerView historyRecyclerView;
    private PagingRecyclerViewAdapter<PlayHistoryModel> historyAdapter;
    /**
     * Holds the pending syncPlayHistory call so onDestroyView can cancel it; clearRequest plays
     * the same role for the server clear call.
     */
    private HttpCall loadRequest;
    private HttpCall clearRequest;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {
        // set up the toolbar menu
        toolbar.inflateMenu(R.menu.menu_history);
        // The menu and its listener are set up before initRecyclerView runs, because that method
        // may already start network loading.
        toolbar.setOnMenuItemClickListener(this);
        setTitle(R.string.play_history);
        View view = inflater.inflate(R.layout.favorite_layout, container, false);

        initRecyclerView(view);
        MobclickAgent.onEvent(getActivity(), "holi_history_fragment");
        return view;
    }

    /**
     * 初始化显示视频信息的RecyclerView
     */
    private void initRecyclerView(View view) {
        historyRecyclerView = (PagingRecyclerView) view.findViewById(R.id.favorite_recyclerview);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyRecyclerView.setHasFixedSize(true);
        // Rows are recycled, so the non-live branch below clears the title icon and hides the
        // live-only views that a live row bound earlier to the same holder may have shown.
        historyAdapter = new PagingRecyclerViewAdapter<PlayHistoryModel>(R.layout.video_list_item_layout) {
            @Override
            public void bindViewHolder(RecyclerViewHolder holder, final PlayHistoryModel item) {
                holder.setText(R.id.tv_title, (CharSequence) item.getMname());
                holder.setImageWithPlaceholder(R.id.image_view, item.getCover(),
                        R.drawable.image_default_large);
                final String liveId = item.getMid();
                String livestatus = item.getLivestatus();
                String paytype = item.getPaytype();
                String starttime = item.getStarttime();
                String type = item.getType();
                String onlinepeople = item.getOnlinepeople();
                String playcount = item.getPlaycount();
                String startTime = HistoryFragment.this.getResources().getString(R.string.start_time);
                String watchingPeople = HistoryFragment.this.getResources().getString(R.string.watching_people);
                String watchedPeople = HistoryFragment.this.getResources().getString(R.string.watched_people);
                String playCount = HistoryFragment.this.getResources().getString(R.string.play_count);

                final ImageView subscribe = (ImageView) holder.findView(R.id.iv_subscribe);
                // Type "3" marks a live item. For example, type "3" with livestatus "-2" shows the
                // subscribe icon and the start time, while any other type shows the play count.
                if ("3".equals(type)) {
                    Drawable drawable = HistoryFragment.this.getResources().getDrawable(R.drawable.icon_live);
                    // setCompoundDrawables draws a drawable at its own bounds, so without
                    // setBounds the live icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    TextView title = (TextView) holder.findView(R.id.tv_title);
                    title.setCompoundDrawablePadding((int) HistoryFragment.this.getResources().getDimension(R.dimen.title_drawable_padding));
                    title.setCompoundDrawables(null, null, drawable, null);
                    holder.findView(R.id.tv_wait_star).setVisibility(View.VISIBLE);
                    if ("1".equals(livestatus)) {
                        // Builds the count text by appending the suffix string to the raw number,
                        // for example onlinepeople "120" followed by the watching-people text.
                        holder.setText(R.id.tv_star_time, (CharSequence) (onlinepeople + watchingPeople));
                        subscribe.setVisibility(View.GONE);
                        // 直播中
                        holder.setText(R.id.tv_wait_star, (CharSequence) HistoryFragment.this.getResources().getString(R.string.living));
                    } else if ("-2".equals(livestatus)) {
                        // 直播未开始
                        subscribe.setVisibility(View.VISIBLE);
                        // The selected state is re-read from SubscribeManager on every bind,
                        // because a reused holder may still carry the state of another item.
                        subscribe.setSelected(SubscribeManager.isSubscribed(liveId));
                        subscribe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click checks the subscription again at click time, not the
                                // bind-time value, so repeated taps toggle correctly.
                                if (SubscribeManager.isSubscribed(liveId)) {
                                    SubscribeManager.unsubscribe(liveId);
                                    subscribe.setSelected(false);
                                } else {
                                    Subscribe s = new Subscribe();
                                    s.setTitle(item.getMname());
                                    s.setLiveId(liveId);
                                    // The stored subscription carries the item title, the live id
                                    // and the start time parsed from the item's starttime string.
                                    s.setDateTime(DateUtils.parseTime(item.getStarttime(), false));
                                    // The icon follows the boolean that subscribe returns, so a
                                    // subscribe call that returns false leaves the icon
                                    // unselected.
                                    subscribe.setSelected(SubscribeManager.subscribe(s));
                                }
                            }
                        });
                        holder.setText(R.id.tv_star_time, (CharSequence) (startTime + starttime));
                        holder.setText(R.id.tv_wait_star, (CharSequence) HistoryFragment.this.getResources().getString(R.string.wait_for_star));
                    } else if ("0".equals(livestatus)){
                        holder.setText(R.id.tv_star_time, (CharSequence) (onlinepeople + watchedPeople));
                        subscribe.setVisibility(View.GONE);
                        // 已结束
                        holder.setText(R.id.tv_wait_star, (CharSequence) HistoryFragment.this.getResources().getString(R.string.live_look_back));
                    }
                } else {
                    TextView title = (TextView) holder.findView(R.id.tv_title);
                    title.setCompoundDrawables(null, null, null, null);
                    holder.setText(R.id.tv_star_time, (CharSequence) (playcount + playCount));
                    holder.findView(R.id.tv_wait_star).setVisibility(View.GONE);
                    subscribe.setVisibility(View.GONE);
                }
                // Only paytype "1" hides the pay tag; any other value, including null, shows it.
                if ("1".equals(paytype)) {
                    holder.findView(R.id.tv_pay).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.tv_pay).setVisibility(View.VISIBLE);
                }
            }
        };

        if (LoginManager.getInstance(getContext()).isLogin()) {
            // Auto-load is on only for the server-backed list, so scrolling fetches further pages
            // of the view log.
            historyAdapter.setAutoLoad(true);
            // Local entries are synced to the server first, so that the fetched view log includes
            // them; with none, the view log is fetched directly.
            if (DatabaseManager.getInstance(getContext()).getHistoryCount() > 0) {
                loadRemoteHistory();
            } else {
                fetchViewLog();
            }
        } else {
            loadLocalHistory();
        }

        historyRecyclerView.setAdapter(historyAdapter);

        historyAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getItem can yield null, for example for a position outside the loaded data, so
                // the click is ignored in that case.
                PlayHistoryModel item = historyAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // An item with a null type is opened as an on-demand video.
                if ("3".equals(item.getType())) {
                    LiveDetailFragment fragment = new LiveDetailFragment();
                    Bundle bundle = new Bundle();
                    // Both detail screens read the media id from the same bundle key.
                    bundle.putString("key_bundle_media_id", item.getMid());
                    fragment.setArguments(bundle);
                    pushFragment(fragment, "LiveDetailFragment");
                } else {
                    VideoDetailFragment fragment = new VideoDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("key_bundle_media_id", item.getMid());
                    fragment.setArguments(bundle);
                    pushFragment(fragment, "VideoDetailFragment");
                }
            }
        });
    }

    private void loadRemoteHistory() {
        loadRequest = LoginManager.getInstance(getContext()).syncPlayHistory(new ResultCallback<Result>() {
            @Override
            public void onResult(HttpCall call, Result result) {
                // A null result or a status other than 200 stops here, so the local table is kept
                // for a later sync and the server log is not fetched.
                if (result == null || 200 != result.getStatus()) {
                    return;
                }
                // Clearing the local table only after a successful sync stops the same records
                // from being uploaded again next time.
                DatabaseManager.getInstance(HistoryFragment.this.getContext()).clearHistory();
                fetchViewLog();
            }
        });
    }

    private void fetchViewLog() {
        // Points the adapter at the view-log endpoint with the base parameters, then refresh loads
        // the first page.
        historyAdapter.setRequest("http://app.videohost.example/vr/user/getViewlog", getBaseParams());
        historyAdapter.refresh();
    }

    /**
     * 加载本地播放历史数据
     */
    private void loadLocalHistory() {
        List<PlayHistoryModel> data = DatabaseManager.getInstance(getContext()).getHistoryList();
        // An empty local list shows the no-data status. Otherwise the whole list is set at once,
        // and auto-load is turned off because there are no further pages to fetch.
        if (data.isEmpty()) {
            historyRecyclerView.showNoData();
        } else {
            historyAdapter.setAutoLoad(false);
            historyAdapter.setData(data);
            historyRecyclerView.hideStatus();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the clean item is handled; any other item returns false so it can be handled
        // elsewhere.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_clean:
                showClearDialog();
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * 显示清空播放历史的dialog
     */
    private void showClearDialog() {
        // The dialog is skipped when the adapter has no data or an empty list, since there is
        // nothing to clear.
        boolean show = historyAdapter.getData() != null && !historyAdapter.getData().isEmpty();
        if (!show) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.clean_all_history)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearHistory();
                    }
                })
                .create();
        dialog.show();
    }

    private void clearHistory() {
        if (LoginManager.getInstance(getContext()).isLogin()) {
            // When logged in, history is cleared on the server, and the local list is emptied only
            // after the server confirms.
            clearRequest = ApiRequest.request("http://app.videohost.example/vr/user/clearViewLog", getBaseParams(), new ResultCallback<Result>() {
                @Override
                public void onResult(HttpCall call, Result result) {
                    // A null result is ignored silently. A non-200 status shows the server's
                    // message and leaves the list unchanged.
                    if (result == null) {
                        return;
                    }
                    if (200 != result.getStatus() || historyAdapter == null) {
                        Toast.makeText(HistoryFragment.this.getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    historyAdapter.clear();
                    historyRecyclerView.showNoData();
                }
            });
        } else {
            // When logged out, history lives only in the local database, so it and the adapter are
            // cleared at once.
            DatabaseManager.getInstance(getContext()).clearHistory();
            historyAdapter.clear();
        }
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Uses the same page name as onPageEnd below, so the analytics start and end events pair
        // up.
        MobclickAgent.onPageStart("播放历史记录页面");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("播放历史记录页面");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending sync or clear callbacks touch historyAdapter and historyRecyclerView, so
        // both calls are cancelled and dropped when the view is torn down.
        if (loadRequest != null) {
            loadRequest.cancel();
            loadRequest = null;
        }
        if (clearRequest != null) {
            clearRequest.cancel();
            clearRequest = null;
        }
    }
}
