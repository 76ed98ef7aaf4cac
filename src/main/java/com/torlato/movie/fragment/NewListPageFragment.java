/*
 * Lists on-demand videos as one page of the main pager. createAdapter builds a paged adapter on
 * the movie-list endpoint, attaches it, registers this fragment for clicks and starts the first
 * load. A click opens the video detail screen as a child fragment. Analytics page start and end
 * follow the same onResume, onPause and setUserVisibleHint gating as the live list page.
 */
package com.torlato.movie.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.model.gson.VideoItem;
import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.PagingRecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewHolder;

/**
 * 主Fragment的列表内容，最新视频列表
 */
public class NewListPageFragment extends BasePageFragment {
    private PagingRecyclerViewAdapter<VideoItem> videoAdapter;
    private String pageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class's simple name is the analytics page name; trackPageState reports nothing until
        // it is set.
        pageName = getClass().getSimpleName();
    }

    @Override
    protected PagingRecyclerViewAdapter createAdapter(PagingRecyclerView recyclerView) {
        videoAdapter = new PagingRecyclerViewAdapter<VideoItem>(R.layout.video_list_item_layout) {
            @Override
            public void bindViewHolder(RecyclerViewHolder holder, VideoItem item) {
                NewListPageFragment.this.bindVideoItem(holder, item);
            }
        };
        videoAdapter.setRequest("http://app.videohost.example/vr/movie/getmovielist", getBaseParams());
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(this);
        // Loads the first page once the adapter is attached and the click listener is set.
        videoAdapter.refresh();
        return videoAdapter;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // A null item, for example at a position outside the loaded data, makes the click do
        // nothing.
        VideoItem item = videoAdapter.getItem(position);
        if (item != null) {
            VideoDetailFragment fragment = new VideoDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_bundle_media_id", item.getId());
            fragment.setArguments(bundle);
            showChildFragment(fragment, "VideoDetailFragment");
        }
    }

    /**
     * 绑定点播视频信息
     */
    private void bindVideoItem(RecyclerViewHolder holder, final VideoItem item) {
        holder.setText(R.id.tv_title, (CharSequence) item.getTitle());
        holder.setImageWithPlaceholder(R.id.image_view, item.getHmCover(),
                R.drawable.image_default_large);
        item.getId();
        String paytype = item.getPayType();
        String playCount = item.getPlayCount();
        String counts = getResources().getString(R.string.play_count);

        // The row layout is shared with live rows, so the title icon, status label and subscribe
        // icon are cleared or hidden here.
        TextView title = (TextView) holder.findView(R.id.tv_title);
        title.setCompoundDrawables(null, null, null, null);
        // Appends the suffix string to the raw count, for example playCount "1200" followed by the
        // play-count text.
        holder.setText(R.id.tv_star_time, (CharSequence) (playCount + counts));
        holder.findView(R.id.tv_wait_star).setVisibility(View.GONE);
        holder.findView(R.id.iv_subscribe).setVisibility(View.GONE);
        // Only paytype "1" hides the pay tag; any other value, including null, shows it.
        if ("1".equals(paytype)) {
            holder.findView(R.id.tv_pay).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.tv_pay).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported only when getUserVisibleHint() holds; d() reports hidden changes only
        // when isResumed() holds.
        if (getUserVisibleHint()) {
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
        // While resumed, a hint of true starts the analytics page and false ends it; otherwise
        // onResume and onPause report.
        if (isResumed()) {
            trackPageState(hidden, true);
        }
    }

    /**
     * Maps resume=true to onPageStart and false to onPageEnd under the class-name page name.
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
