/*
 * Shows the user's favorites as a paged list, loaded from the favorites endpoint with the common
 * request parameters. Live items (type "3") get a live icon and a status line for live, upcoming
 * or replay, with a subscribe toggle only on upcoming ones; other items show a play count. Tapping
 * a row opens the live or video detail page for its media id. Page views are reported to
 * MobclickAgent.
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
import com.torlato.movie.model.gson.FavoriteInfo;
import com.torlato.movie.subscribe.SubscribeManager;
import com.torlato.movie.tools.DateUtils;
import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.PagingRecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewHolder;

import java.util.HashMap;

public class FavoriteFragment extends ActionBarFragment {
    /**
     * Kept as a field so the click listener can look up the tapped item by its position.
     */
    private PagingRecyclerViewAdapter<FavoriteInfo> adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {
        setTitle(R.string.my_favorite);
        View view = inflater.inflate(R.layout.favorite_layout,container,false);
        initRecyclerView(view);
        MobclickAgent.onEvent(getActivity(),"holi_favorite_fragment");
        return view;
    }

    private void initRecyclerView(View view) {
        PagingRecyclerView recyclerView = (PagingRecyclerView) view.findViewById(R.id.favorite_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Row holders are reused by the RecyclerView, which is why the non-live branch clears the
        // title icon and hides the status and subscribe views.
        adapter = new PagingRecyclerViewAdapter<FavoriteInfo>(R.layout.video_list_item_layout){
            @Override
            public void bindViewHolder(RecyclerViewHolder viewHolder, final FavoriteInfo item) {
                viewHolder.setText(R.id.tv_title, item.getTitle());
                viewHolder.setImageWithPlaceholder(R.id.image_view, item.getCover(), R.drawable.image_default_large);
                final String mid = item.getMid();
                final String livestatus = item.getLivestatus();
                final String paytype = item.getPaytype();
                final String starttime = item.getStarttime();
                final String type = item.getType();
                final String onlineTime = item.getOnlinepeople();
                final String playCount = item.getPlaycount();

                // The labels are appended straight after the numbers with no separator: an
                // onlinepeople value of "120" gives "120" followed by the watching-people text.
                final String startTime = getResources().getString(R.string.start_time);
                final String watchingPeople = getResources().getString(R.string.watching_people);
                final String watchedPeople = getResources().getString(R.string.watched_people);
                final String playcount = getResources().getString(R.string.play_count);
                final ImageView ivSubscribe = (ImageView) viewHolder.findView(R.id.iv_subscribe);
                if("3".equals(type)){
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_live);
                    // setCompoundDrawables draws a drawable only within its bounds, so the bounds
                    // are first set to its minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    TextView tv = (TextView) viewHolder.findView(R.id.tv_title);
                    tv.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.title_drawable_padding));
                    tv.setCompoundDrawables(null, null, drawable, null);
                    //设置直播状态
                    viewHolder.findView(R.id.tv_wait_star).setVisibility(View.VISIBLE);
                    //直播正在进行中
                    if("1".equals(livestatus)){
                        // The count line shows the current viewers, and the subscribe toggle is
                        // hidden while the show is live.
                        viewHolder.setText(R.id.tv_star_time, onlineTime + watchingPeople);
                        ivSubscribe.setVisibility(View.GONE);
                        viewHolder.setText(R.id.tv_wait_star, getResources().getString(R.string.living));
                    }else if("-2".equals(livestatus)){
                        //直播未开始，根据订阅状态显示订阅按钮
                        ivSubscribe.setVisibility(View.VISIBLE);
                        // The selected state mirrors SubscribeManager at bind time. The click
                        // handler checks again, so a change made elsewhere is respected.
                        ivSubscribe.setSelected(SubscribeManager.isSubscribed(mid));
                        ivSubscribe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(SubscribeManager.isSubscribed(mid)){
                                    SubscribeManager.unsubscribe(mid);
                                    ivSubscribe.setSelected(false);
                                }else{
                                    // Subscribing stores the title, the media id as live id and
                                    // the parsed start time. The toggle ends up selected only if
                                    // SubscribeManager.subscribe returns true, so a failed
                                    // subscribe leaves it unselected.
                                    Subscribe subscribe = new Subscribe();
                                    subscribe.setTitle(item.getTitle());
                                    subscribe.setLiveId(mid);
                                    subscribe.setDateTime(DateUtils.parseTime(item.getStarttime(), false));
                                    ivSubscribe.setSelected(SubscribeManager.subscribe(subscribe));
                                }
                            }
                        });
                        // Upcoming rows show the start-time label followed by the raw starttime
                        // string.
                        viewHolder.setText(R.id.tv_star_time, startTime +starttime);
                        viewHolder.setText(R.id.tv_wait_star, getResources().getString(R.string.wait_for_star));
                    }else if("0".equals(livestatus)){
                        // Replay rows reuse the online-people value, but with the watched-people
                        // label.
                        viewHolder.setText(R.id.tv_star_time, onlineTime + watchedPeople);
                        ivSubscribe.setVisibility(View.GONE);
                        viewHolder.setText(R.id.tv_wait_star, getResources().getString(R.string.live_look_back));
                    }
                }else{
                    // Non-live items lose any live icon and show the play count plus its label,
                    // with no status tag and no subscribe button.
                    TextView tv = (TextView) viewHolder.findView(R.id.tv_title);
                    tv.setCompoundDrawables(null, null, null, null);
                    viewHolder.setText(R.id.tv_star_time, playCount+ playcount);
                    viewHolder.findView(R.id.tv_wait_star).setVisibility(View.GONE);
                    ivSubscribe.setVisibility(View.GONE);
                }
                // A paytype of "1" hides the pay tag; any other value, including null, shows it.
                if("1".equals(paytype)){
                    viewHolder.findView(R.id.tv_pay).setVisibility(View.GONE);
                }else{
                    viewHolder.findView(R.id.tv_pay).setVisibility(View.VISIBLE);
                }


            }
        };
        recyclerView.setAdapter(adapter);
        // Built by getBaseParams, so the login token is sent only when a non-empty one is stored.
        HashMap<String, Object> params = getBaseParams();
        adapter.setRequest("http://api.example/vr/fav/favs", params);
        adapter.refresh();
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FavoriteInfo favoriteInfo = (FavoriteInfo) adapter.getItem(position);
                // A null item makes the tap do nothing.
                if(favoriteInfo!=null){
                    // Type "3" opens LiveDetailFragment and every other type opens
                    // VideoDetailFragment; both receive the media id under key_bundle_media_id.
                    if("3".equals(favoriteInfo.getType())){
                        LiveDetailFragment fragment = new LiveDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("key_bundle_media_id",favoriteInfo.getMid());
                        fragment.setArguments(bundle);
                        pushFragment(fragment,"LiveDetailFragment");
                    }else{
                        VideoDetailFragment fragment = new VideoDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("key_bundle_media_id",favoriteInfo.getMid());
                        fragment.setArguments(bundle);
                        pushFragment(fragment,"VideoDetailFragment");
                    }
                }
            }
        });

    }


    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Start and end share one page name so MobclickAgent can pair them into a single page
        // view.
        MobclickAgent.onPageStart("我的收藏页面");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("我的收藏页面");
    }
}
