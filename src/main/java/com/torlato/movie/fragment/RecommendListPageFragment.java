/*
 * Shows the recommended list as a paging list of MediaItem rows. createAdapter builds the adapter,
 * points it at the hot-list request and starts loading; bindItem fills each row; onItemClick reads
 * the tapped item from the same adapter2 and opens a live or video detail page. Live rows waiting
 * to start also carry a subscribe toggle backed by SubscribeManager. trackPageView starts and ends
 * analytics under the class's simple name, driven by both lifecycle calls and visibility hints.
 */
package com.torlato.movie.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.model.Subscribe;
import com.torlato.movie.model.gson.MediaItem;
import com.torlato.movie.subscribe.SubscribeManager;
import com.torlato.movie.tools.DateUtils;
import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.PagingRecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewHolder;

/**
 * 推荐页面--推荐精选列表
 */
public class RecommendListPageFragment extends BasePageFragment {

    /**
     * Set only in createAdapter, and onItemClick reads items from it, so it must exist before any
     * click arrives.
     */
    private PagingRecyclerViewAdapter<MediaItem> adapter2;

    /**
     * Analytics page name, taken from the simple class name. It is null until onCreate, and
     * trackPageView skips any call made while it is null.
     */
    private String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
    }

    @Override
    protected PagingRecyclerViewAdapter createAdapter(PagingRecyclerView recyclerView) {
        adapter2 = new PagingRecyclerViewAdapter<MediaItem>(R.layout.video_list_item_layout) {
            @Override
            public void bindViewHolder(RecyclerViewHolder holder, MediaItem item) {
                RecommendListPageFragment.this.bindItem(holder, item);
            }
        };
        adapter2.setRequest("http://app.example/vr/hot/gethotlist", getBaseParams());
        recyclerView.setAdapter(adapter2);
        adapter2.setOnItemClickListener(this);
        // The first load is asked for last, after the request, the list view and the click
        // listener are all attached.
        adapter2.refresh();

        return adapter2;
    }

    /**
     * Rows are recycled, so each branch sets or clears the title icon, the status badge and the
     * subscribe view. Mapping type and live status choose the branch; pay type alone decides the
     * pay badge.
     */
    private void bindItem(RecyclerViewHolder holder, final MediaItem item) {
        holder.setText(R.id.tv_title, item.getShowTitle());
        holder.setImageWithPlaceholder(R.id.image_view, item.getHotImageUrl(), R.drawable.image_default_large);
        final String mid = item.getMappingId();
        String status = item.getLiveStatus();
        String pay = item.getPayType();
        String startTime = item.getStartTime();
        String type = item.getMappingType();
        String people = item.getOnlinePeople();
        String playcount = item.getPlayCount();
        String start = getResources().getString(R.string.start_time);
        String watching = getResources().getString(R.string.watching_people);
        String watched = getResources().getString(R.string.watched_people);
        String play = getResources().getString(R.string.play_count);
        final ImageView subscribeView = (ImageView) holder.findView(R.id.iv_subscribe);
        // mapping type "3" is a live item
        if ("3".equals(type)) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_live);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            TextView titleTv = (TextView) holder.findView(R.id.tv_title);
            titleTv.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.title_drawable_padding));
            titleTv.setCompoundDrawables(null, null, drawable, null);
            holder.findView(R.id.tv_wait_star).setVisibility(View.VISIBLE);
            // Status "1" shows the watching count, "-2" the start time with a subscribe toggle,
            // and "0" the watched count. Any other status leaves both texts unchanged.
            if ("1".equals(status)) {
                // Count and label are joined directly, so "120" is followed straight by the
                // watching text. A null count prints as "null".
                holder.setText(R.id.tv_star_time, people + watching);
                subscribeView.setVisibility(View.GONE);
                holder.setText(R.id.tv_wait_star, getResources().getString(R.string.living));
            } else if ("-2".equals(status)) {
                subscribeView.setVisibility(View.VISIBLE);
                boolean subed = SubscribeManager.isSubscribed(mid);
                subscribeView.setSelected(subed);
                subscribeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subscription is checked again at click time rather than reusing subed,
                        // so the toggle follows any change made after the row was bound.
                        if (SubscribeManager.isSubscribed(mid)) {
                            SubscribeManager.unsubscribe(mid);
                            subscribeView.setSelected(false);
                        } else {
                            Subscribe subscribe = new Subscribe();
                            subscribe.setTitle(item.getShowTitle());
                            subscribe.setLiveId(mid);
                            subscribe.setDateTime(DateUtils.parseTime(item.getStartTime(), false));
                            // The selected state takes subscribe's result, so a false return
                            // leaves the icon unselected.
                            boolean subed = SubscribeManager.subscribe(subscribe);
                            subscribeView.setSelected(subed);
                        }
                    }
                });
                holder.setText(R.id.tv_star_time, start + startTime);
                holder.setText(R.id.tv_wait_star, getResources().getString(R.string.wait_for_star));
            } else if ("0".equals(status)) {
                holder.setText(R.id.tv_star_time, people + watched);
                subscribeView.setVisibility(View.GONE);
                holder.setText(R.id.tv_wait_star, getResources().getString(R.string.live_look_back));
            }
        } else {
            TextView titleTv = (TextView) holder.findView(R.id.tv_title);
            // Clears the live icon that a recycled row may still carry.
            titleTv.setCompoundDrawables(null, null, null, null);
            holder.setText(R.id.tv_star_time, playcount + play);
            holder.findView(R.id.tv_wait_star).setVisibility(View.GONE);
            subscribeView.setVisibility(View.GONE);
        }
        // Pay type "1" hides the pay badge; any other value, null included, shows it.
        if ("1".equals(pay)) {
            holder.findView(R.id.tv_pay).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.tv_pay).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // A null item is ignored. Mapping type "3" opens the live detail page and every other type
        // opens the video detail page; both receive the mapping id under key_bundle_media_id.
        MediaItem item = adapter2.getItem(position);
        if (item != null) {
            if ("3".equals(item.getMappingType())) {
                LiveDetailFragment liveDetailFragment = new LiveDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_bundle_media_id", item.getMappingId());
                liveDetailFragment.setArguments(bundle);
                showChildFragment(liveDetailFragment, "LiveDetailFragment");
            } else {
                VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_bundle_media_id", item.getMappingId());
                videoDetailFragment.setArguments(bundle);
                showChildFragment(videoDetailFragment, "VideoDetailFragment");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle calls are tracked only while the page is shown.
        if (isPageShown()) {
            trackPageView(true, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isPageShown()) {
            trackPageView(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view is ready are not tracked.
        if (isViewReady()) {
            trackPageView(isVisibleToUser, true);
        }
    }

    /**
     * true starts the page under tag and false ends it.
     */
    public void trackPageView(boolean show, boolean fromHint) {
        if (tag != null) {
            if (show) {
                MobclickAgent.onPageStart(tag);
            } else {
                MobclickAgent.onPageEnd(tag);
            }
        }
    }

}
