/*
 * Lists the user's purchase history in a paging list built in code. Each TicketModel row is bound
 * with the same live, subscribe and pay-badge rules as the recommend list. createListView makes
 * the list and adapter and starts the load, TicketAdapter binds the rows, and onItemClick pushes a
 * live or video detail page for the tapped ticket. An analytics event fires when the content is
 * created, and onPageShown and onPageHidden pair the page start and end.
 */
package com.torlato.movie.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.model.Subscribe;
import com.torlato.movie.model.gson.TicketModel;
import com.torlato.movie.subscribe.SubscribeManager;
import com.torlato.movie.tools.DateUtils;
import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.PagingRecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewHolder;

public class TicketListFragment extends ActionBarFragment implements RecyclerViewAdapter.OnItemClickListener{

    /**
     * Created in createListView and read by onItemClick, so clicks depend on the list having been
     * built.
     */
    private TicketAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {
        setTitle(R.string.buy_history);
        MobclickAgent.onEvent(getContext(), "holi_ticketlist_fragment");
        return createListView();
    }

    private View createListView() {
        // The list has no layout file. It fills its parent, stacks rows vertically through a
        // LinearLayoutManager and declares a fixed size.
        PagingRecyclerView recyclerView = new PagingRecyclerView(getContext(), false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new TicketAdapter(R.layout.video_list_item_layout);
        // Request and base params are set before refresh so that the first load has its target.
        // The adapter is attached to the list afterwards.
        adapter.setRequest("http://app.example/vr/user/ticketlist", getBaseParams());
        adapter.refresh();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.nav_view_pager_bg));
        return recyclerView;
    }

    @Override
    public void onItemClick(int position) {
        // A null ticket is ignored. Mapping type "3" pushes the live detail page and any other
        // type pushes the video detail page; both receive getMid() under key_bundle_media_id.
        TicketModel ticketModel = adapter.getItem(position);
        if (ticketModel != null) {
            if ("3".equals(ticketModel.getMappingType())) {
                LiveDetailFragment liveDetailFragment = new LiveDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_bundle_media_id", ticketModel.getMid());
                liveDetailFragment.setArguments(bundle);
                pushFragment(liveDetailFragment, "LiveDetailFragment");
            } else {
                VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_bundle_media_id", ticketModel.getMid());
                videoDetailFragment.setArguments(bundle);
                pushFragment(videoDetailFragment, "VideoDetailFragment");
            }
        }
    }

    /**
     * Inner and not static, so getResources() and the subscribe logic use the enclosing fragment.
     */
    private class TicketAdapter extends PagingRecyclerViewAdapter<TicketModel> {

        public TicketAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        public void bindViewHolder(RecyclerViewHolder holder, final TicketModel item) {
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setImageWithPlaceholder(R.id.image_view, item.getCover(), R.drawable.image_default_large);
            final String mid = item.getId();
            String status = item.getLivestatus();
            String pay = item.getPaytype();
            String startTime = item.getStarttime();
            String type = item.getMappingType();
            String people = item.getOnlinepeople();
            String playcount = item.getPlaycount();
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
                // Status "1" shows the watching count with the living label, "-2" the start time
                // with a subscribe toggle, and "0" the watched count with the look-back label. A
                // status outside these leaves both texts unchanged.
                if ("1".equals(status)) {
                    // Count and label are joined directly, so "120" is followed straight by the
                    // watching text. A null count prints as "null".
                    holder.setText(R.id.tv_star_time, people + watching);
                    holder.findView(R.id.iv_subscribe).setVisibility(View.GONE);
                    holder.setText(R.id.tv_wait_star, getResources().getString(R.string.living));
                } else if ("-2".equals(status)) {
                    subscribeView.setVisibility(View.VISIBLE);
                    boolean subed = SubscribeManager.isSubscribed(mid);
                    subscribeView.setSelected(subed);
                    subscribeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // SubscribeManager is checked again at click time, so the toggle
                            // reflects any change made after binding rather than the bound subed.
                            if (SubscribeManager.isSubscribed(mid)) {
                                SubscribeManager.unsubscribe(mid);
                                subscribeView.setSelected(false);
                            } else {
                                Subscribe subscribe = new Subscribe();
                                subscribe.setTitle(item.getTitle());
                                subscribe.setLiveId(mid);
                                subscribe.setDateTime(DateUtils.parseTime(item.getStarttime(), false));
                                // The selected state follows subscribe's result, so a false return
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
                    holder.findView(R.id.iv_subscribe).setVisibility(View.GONE);
                    holder.setText(R.id.tv_wait_star, getResources().getString(R.string.live_look_back));
                }
            } else {
                TextView titleTv = (TextView) holder.findView(R.id.tv_title);
                // Non-live rows drop the live icon that a recycled view may still show.
                titleTv.setCompoundDrawables(null, null, null, null);
                holder.setText(R.id.tv_star_time, playcount + play);
                holder.findView(R.id.tv_wait_star).setVisibility(View.GONE);
                holder.findView(R.id.iv_subscribe).setVisibility(View.GONE);
            }
            // Pay type "1" hides the pay badge; any other value, null included, shows it.
            if ("1".equals(pay)) {
                holder.findView(R.id.tv_pay).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.tv_pay).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // This name must match the one in onPageHidden so that each page start has its end.
        MobclickAgent.onPageStart("购买记录页面");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("购买记录页面");
    }
}
