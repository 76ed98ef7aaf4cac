/*
 * Lists live streams as one page of the main pager. createAdapter builds a paged adapter on the
 * live-list endpoint, attaches it to the recycler view, registers this fragment for clicks and
 * starts the first load. A click opens the live detail screen as a child fragment. Each row's
 * state comes from liveOver: "1" means live and shows the viewer count, "-2" means not yet started
 * and shows a subscribe toggle and start time, and "0" means ended. Analytics page start and end
 * are reported from onResume, onPause and setUserVisibleHint, each call gated on the other
 * condition.
 */
package com.torlato.movie.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.model.Subscribe;
import com.torlato.movie.model.gson.LiveItem;
import com.torlato.movie.subscribe.SubscribeManager;
import com.torlato.movie.tools.DateUtils;
import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.PagingRecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewHolder;

/**
 * 主Fragment的列表内容，直播列表
 */
public class LiveListPageFragment extends BasePageFragment {
    private PagingRecyclerViewAdapter<LiveItem> liveAdapter;
    private String pageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class's simple name serves as the analytics page name; trackPageState reports
        // nothing while it is still null.
        pageName = getClass().getSimpleName();
    }

    @Override
    protected PagingRecyclerViewAdapter createAdapter(PagingRecyclerView recyclerView) {
        liveAdapter = new PagingRecyclerViewAdapter<LiveItem>(R.layout.video_list_item_layout) {
            @Override
            public void bindViewHolder(RecyclerViewHolder holder, LiveItem item) {
                LiveListPageFragment.this.bindLiveItem(holder, item);
            }
        };
        liveAdapter.setRequest("http://app.videohost.example/vr/live/listlive", getBaseParams());
        recyclerView.setAdapter(liveAdapter);
        liveAdapter.setOnItemClickListener(this);
        // Starts loading the first page right away, once the adapter is attached and the click
        // listener is set.
        liveAdapter.refresh();
        return liveAdapter;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // getItem may return null, in which case the click does nothing.
        LiveItem item = liveAdapter.getItem(position);
        if (item != null) {
            LiveDetailFragment fragment = new LiveDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_bundle_media_id", item.getLiveId());
            fragment.setArguments(bundle);
            showChildFragment(fragment, "LiveDetailFragment");
        }
    }

    /**
     * 绑定直播信息
     */
    private void bindLiveItem(RecyclerViewHolder holder, final LiveItem item) {
        holder.setText(R.id.tv_title, (CharSequence) item.getLiveTitle());
        holder.setImageWithPlaceholder(R.id.image_view, item.getLiveAppPost(),
                R.drawable.image_default_large);
        final String liveId = item.getLiveId();
        String liveOver = item.getLiveOver();
        String paytype = item.getPaytype();
        String starttime = item.getStarttime();
        String onlinepeople = item.getOnlinepeople();
        String startTime = getResources().getString(R.string.start_time);
        String watchingPeople = getResources().getString(R.string.watching_people);
        String watchedPeople = getResources().getString(R.string.watched_people);

        final ImageView subscribe = (ImageView) holder.findView(R.id.iv_subscribe);

        // The status label is shown on every live row, and each liveOver branch below sets its
        // text.
        holder.findView(R.id.tv_wait_star).setVisibility(View.VISIBLE);
        if ("1".equals(liveOver)) {
            holder.setText(R.id.tv_star_time, (CharSequence) (onlinepeople + watchingPeople));
            subscribe.setVisibility(View.GONE);
            // 直播中
            holder.setText(R.id.tv_wait_star, (CharSequence) getResources().getString(R.string.living));
        } else if ("-2".equals(liveOver)) {
            // 直播未开始
            subscribe.setVisibility(View.VISIBLE);
            // Reflects the current subscription on every bind, since the holder may be reused from
            // another row.
            subscribe.setSelected(SubscribeManager.isSubscribed(liveId));
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SubscribeManager.isSubscribed(liveId)) {
                        SubscribeManager.unsubscribe(liveId);
                        subscribe.setSelected(false);
                    } else {
                        Subscribe s = new Subscribe();
                        s.setTitle(item.getLiveTitle());
                        s.setLiveId(liveId);
                        s.setDateTime(DateUtils.parseTime(item.getStarttime(), false));
                        // The icon is selected only if subscribe returns true.
                        subscribe.setSelected(SubscribeManager.subscribe(s));
                    }
                }
            });
            holder.setText(R.id.tv_star_time, (CharSequence) (startTime + starttime));
            holder.setText(R.id.tv_wait_star, (CharSequence) getResources().getString(R.string.wait_for_star));
        } else if ("0".equals(liveOver)){
            holder.setText(R.id.tv_star_time, (CharSequence) (onlinepeople + watchedPeople));
            subscribe.setVisibility(View.GONE);
            // 已结束
            holder.setText(R.id.tv_wait_star, (CharSequence) getResources().getString(R.string.live_look_back));
        }

        // Only paytype "1" hides the pay tag; any other value, including null, shows it.
        if ("1".equals(paytype)) {
            holder.findView(R.id.tv_pay).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.tv_pay).setVisibility(View.VISIBLE);
        }
        TextView title = (TextView) holder.findView(R.id.tv_title);
        // Live rows in this list never show a title icon, so any compound drawable is cleared.
        title.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported only when getUserVisibleHint() holds; d() reports hidden changes only
        // when isResumed() holds.
        if (getUserVisibleHint()) {
            // A page that resumes while it is the visible tab starts its analytics page.
            trackPageState(true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            trackPageState(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean hidden) {
        super.setUserVisibleHint(hidden);
        // While the fragment is resumed, a hint of true starts the page and false ends it. When it
        // is not resumed, onResume and onPause do the reporting instead, so each visible period is
        // counted once.
        if (isResumed()) {
            trackPageState(hidden, true);
        }
    }

    /**
     * Maps resume=true to onPageStart and false to onPageEnd under the same page name.
     */
    public void trackPageState(boolean resume, boolean hiddenChanged) {
        if (pageName != null) {
            if (resume) {
                MobclickAgent.onPageStart(pageName);
            } else {
                MobclickAgent.onPageEnd(pageName);
            }
        }
    }
}
