/*
 * Builds a two-page cache screen: page 0 lists videos from CacheDatabase.getVideos(true) and plays
 * them from their local path, and page 1 lists the tasks CacheUtils reports as caching. Two tab
 * views drive a ViewPager. Selecting a page recolors the tabs, and selecting page 0 also reloads
 * its list through the Refreshable slot that the pager adapter keeps. Each row on page 1 registers
 * its holder as a CacheTaskListener, so task callbacks update that row directly, and a completion
 * callback reloads page 1. On both pages a long press asks for confirmation, then drops the row
 * and calls CacheUtils.deleteCache.
 */
package com.torlato.movie.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.activity.VRPlayerActivity;
import com.torlato.movie.database.CacheDatabase;
import com.torlato.movie.model.VideoCacheInfo;
import com.torlato.movie.tools.FormatUtils;
import com.torlato.movie.tools.cache.CacheTaskListener;
import com.torlato.movie.tools.cache.CacheUtils;
import com.torlato.movie.ui.view.LinearItemDecoration;
import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.PagingRecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewHolder;

import java.util.List;

/**
 * Acts as its own page-change and click listener, so the tabs and the pager stay in step whichever
 * one the user touches.
 */
public class VideoCacheListFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener,
                                                                         View.OnClickListener {
    /**
     * Array index equals page index: entry 0 labels the first tab and page, entry 1 the second.
     * The array length sets both the adapter's page count and the size of its refreshables array.
     */
    private static final int[] cacheTabLabels = { R.string.cache_already,
                                                  R.string.cache_ing };

    /**
     * Set at the end of createContentView and cleared in onDestroyView. Because of that, onClick
     * checks it for null, and a tab click after the view is gone does nothing.
     */
    private ViewPager        viewPager;
    /**
     * Kept in a field so onPageSelected can reach the Refreshable stored for page 0.
     */
    private CacheTabAdapter pagerAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                              Toolbar toolbar, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_cache_fragment_layout,
            container, false);
        tab1.setText(cacheTabLabels[0]);
        tab2.setText(cacheTabLabels[1]);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        // Uses the child fragment manager, so the two page fragments are owned by this fragment
        // and not by the activity.
        pagerAdapter = new CacheTabAdapter(getChildFragmentManager());
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // Styles the tabs directly for page 0 instead of depending on onPageSelected firing for
        // the initial item.
        selectHaveCacheTab();
        this.viewPager = viewPager;
        MobclickAgent.onEvent(getContext(), "holi_vedio_cache_fragment");
        return view;
    }

    /**
     * The selected tab gets white text and the other gets the accent color, each with its own
     * background; selectCacheingTab applies the mirror image.
     */
    private void selectHaveCacheTab() {
        tab1.setTextColor(getResources().getColor(R.color.white));
        tab1.setBackgroundResource(R.drawable.huancunbg01);

        tab2.setTextColor(getResources().getColor(R.color.colorAccent));
        tab2.setBackgroundResource(R.drawable.huancunbg04);
    }

    private void selectCacheingTab() {
        tab1.setTextColor(getResources().getColor(R.color.colorAccent));
        tab1.setBackgroundResource(R.drawable.huancunbg02);

        tab2.setTextColor(getResources().getColor(R.color.white));
        tab2.setBackgroundResource(R.drawable.huancunbg03);
    }

    @Override
    public void onClick(View v) {
        // tab_1 maps to page 0 and tab_2 to page 1. Any other id falls through and is ignored.
        switch (v.getId()) {
            case R.id.tab_1:
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.tab_2:
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page 0 is reloaded here because its list comes from the database and no callback
        // pushes changes to it. Page 1 refreshes itself when a task completes.
        if (position == 0) {
            selectHaveCacheTab();
            pagerAdapter.refreshables[0].refresh();
        } else if (position == 1) {
            selectCacheingTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getLayoutType() {
        return 18;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener before dropping the reference, so the pager no longer calls back
        // into this fragment after its view is destroyed.
        viewPager.removeOnPageChangeListener(this);
        viewPager = null;
    }

    /**
     * Besides creating pages, the adapter keeps one Refreshable per position, so the outer
     * fragment can reload a page without looking it up in the fragment manager.
     */
    private static class CacheTabAdapter extends FragmentPagerAdapter {
        private Refreshable[] refreshables = new Refreshable[cacheTabLabels.length];

        public CacheTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if (position == 0) {
                fragment = new HaveCacheFragment();
            } else {
                fragment = new CacheingFragment();
            }
            // A page the manager still holds is not built again here; instantiateItem fills the
            // slot in either case, and onPageSelected reads slot 0.
            refreshables[position] = (Refreshable) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return cacheTabLabels.length;
        }

        /**
         * super may return a fragment the manager already holds, for example after recreation,
         * instead of calling getItem. Recording the returned object keeps each slot pointing at
         * the live page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            refreshables[position] = (Refreshable) item;
            return item;
        }
    }

    /**
     * Shared by both pages: a vertical linear list with fixed size and a divider drawn in the
     * nav_view_pager_bg color.
     */
    private static PagingRecyclerView createRecyclerView(Context context) {
        PagingRecyclerView recyclerView = new PagingRecyclerView(context, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearItemDecoration(context.getResources().getColor(R.color
                .nav_view_pager_bg), false));
        return recyclerView;
    }

    /**
     * Page 1. Shows the live caching list, and its rows react to CacheUtils task callbacks through
     * CacheTaskHolder.
     */
    public static class CacheingFragment extends BaseFragment implements Refreshable {
        private PagingRecyclerViewAdapter<VideoCacheInfo> adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            PagingRecyclerView recyclerView = createRecyclerView(getActivity());
            List<VideoCacheInfo> list = CacheUtils.getInstance().getCachingList();
            adapter = new PagingRecyclerViewAdapter<VideoCacheInfo>(list, R.layout.video_cache_ing_item_layout) {
                @Override
                public RecyclerViewHolder newViewHolder(View itemView) {
                    RecyclerViewHolder holder = new CacheTaskHolder(itemView,
                        CacheingFragment.this);
                    return holder;
                }

                @Override
                public void bindViewHolder(RecyclerViewHolder holder, VideoCacheInfo info) {
                    // Registers the holder under the task's vid on every bind, so later progress,
                    // pause, error and completion callbacks for that task update this row.
                    CacheUtils.getInstance().addListener(info.getVid(), (CacheTaskHolder) holder);
                    holder.setImageWithPlaceholder(R.id.image_view, info.getPicture(),
                        R.drawable.image_default_small);
                    holder.setText(R.id.title_view, info.getTitle());
                    // The length is cast to float because it is passed to FormatUtils.formatSize.
                    holder.setText(R.id.total_byte_view, FormatUtils.formatSize((float) info.getLength()));
                    CacheingFragment.this.bindItem(holder, info);
                }
            };
            // The empty or non-empty status is decided once, at creation; refresh only swaps the
            // data.
            if (list.isEmpty()) {
                recyclerView.showNoData();
            } else {
                recyclerView.hideStatus();
            }
            adapter.setAutoLoad(false);
            adapter.setBackgroundRes(R.drawable.item_default_selector);
            adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    VideoCacheInfo info = adapter.getItem(position);
                    int status = info.getStatus();
                    // waiting tasks are left alone; paused or failed ones are resumed, others toggled
                    if (status == 16) {
                        return;
                    }
                    // Status 22 is labeled as an error and 20 as paused in bindItem. These are
                    // resumed through resumeCache, and the row is then rebound so its label
                    // follows the new status. Every other status except 16 goes to toggleCache by
                    // vid.
                    if (status == 22
                        || status == 20) {
                        CacheUtils.getInstance().resumeCache(getContext(), info);
                        adapter.notifyItemChanged(position);
                    } else {
                        CacheUtils.getInstance().toggleCache(info.getVid());
                    }
                }
            });
            adapter.setOnItemLongClickListener(new RecyclerViewAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(final int position) {
                    new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.cache_delete_warning)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Looks up the item at click time, using the position captured at
                                // the long press. The row is removed from the adapter before
                                // deleteCache is called.
                                VideoCacheInfo info = adapter.getItem(position);
                                adapter.removeItem(position);
                                CacheUtils.getInstance().deleteCache(info);
                            }
                        })
                        .show();
                }
            });
            recyclerView.setAdapter(adapter);
            return recyclerView;
        }

        @Override
        public void refresh() {
            // Called from CacheTaskHolder.onCompleted, so a finished task disappears from this
            // list when the data is replaced.
            adapter.setData(CacheUtils.getInstance().getCachingList());
        }

        /**
         * The progress bar uses the total length as its max and current plus tsCurrent as its
         * progress. For example, length 1000, current 300 and tsCurrent 50 give 350 of 1000. A
         * status code not listed below leaves the label text untouched.
         */
        private void bindItem(RecyclerViewHolder holder, VideoCacheInfo info) {
            ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progress_bar);
            progressBar.setMax(info.getLength());
            progressBar.setProgress(info.getCurrent() + info.getTsCurrent());
            TextView statusView = (TextView) holder.findView(R.id.speed_view);
            int status = info.getStatus();
            if (status == 16) {
                statusView.setText(R.string.cache_status_waiting);
            } else if (status == 17) {
                statusView.setText(R.string.cache_status_connecting);
            } else if (status == 18) {
                statusView.setText(R.string.cache_status_started);
            } else if (status == 19) {
                statusView.setText(R.string.cache_status_downloading);
            } else if (status == 20) {
                statusView.setText(R.string.pause);
            } else if (status == 22) {
                statusView.setText(R.string.cache_status_error);
            }
        }
    }

    /**
     * Each list row also acts as the listener for its task. It writes status text and progress
     * into its own views and calls the owning page's refresh on completion.
     */
    private static class CacheTaskHolder extends RecyclerViewHolder implements CacheTaskListener {
        private Refreshable listener;

        public CacheTaskHolder(View itemView, Refreshable listener) {
            super(itemView);
            this.listener = listener;
        }

        /**
         * Leaves the row unchanged; the waiting label comes from bindItem.
         */
        @Override
        public void onWaiting(final VideoCacheInfo info) {
        }

        @Override
        public void onConnecting(VideoCacheInfo info) {
            setTextRes(R.id.speed_view, R.string.cache_status_connecting);
        }

        @Override
        public void onStarted(VideoCacheInfo info, int tsCounts) {
            setTextRes(R.id.speed_view, R.string.cache_status_started);
        }

        /**
         * Shows the formatted speed and recomputes progress with the same current plus tsCurrent
         * sum used in bindItem.
         */
        @Override
        public void onProgress(VideoCacheInfo info, int speed) {
            setText(R.id.speed_view, FormatUtils.formatSpeed(speed));
            ProgressBar progressBar = (ProgressBar) findView(R.id.progress_bar);
            progressBar.setProgress(info.getCurrent() + info.getTsCurrent());
        }

        @Override
        public void onPaused(VideoCacheInfo info) {
            setTextRes(R.id.speed_view, R.string.pause);
            ProgressBar progressBar = (ProgressBar) findView(R.id.progress_bar);
            progressBar.setProgress(info.getCurrent() + info.getTsCurrent());
        }

        /**
         * Updates the bar once more, then asks the owning page to reload, which removes this task
         * from the caching list.
         */
        @Override
        public void onCompleted(VideoCacheInfo info) {
            ProgressBar progressBar = (ProgressBar) findView(R.id.progress_bar);
            progressBar.setProgress(info.getCurrent() + info.getTsCurrent());
            listener.refresh();
        }

        @Override
        public void onError(int status) {
            setTextRes(R.id.speed_view, R.string.cache_status_error);
        }
    }

    /**
     * Page 0. Lists entries from CacheDatabase.getVideos(true), plays one on tap and deletes one
     * after confirmation on long press.
     */
    public static class HaveCacheFragment extends BaseFragment implements Refreshable {
        private PagingRecyclerViewAdapter<VideoCacheInfo> adapter;
        /**
         * Kept in a field so refresh can hide the status view after the list is rebuilt.
         */
        private PagingRecyclerView recyclerView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
            recyclerView = createRecyclerView(getActivity());
            List<VideoCacheInfo> list = CacheDatabase.getInstance().getVideos(true);
            adapter = new PagingRecyclerViewAdapter<VideoCacheInfo>(list, R.layout.video_cache_over_item_layout) {
                @Override
                public void bindViewHolder(RecyclerViewHolder holder, VideoCacheInfo item) {
                    holder.setImageWithPlaceholder(R.id.image_view, item.getPicture(), R.drawable.image_default_small);
                    holder.setText(R.id.title_view, item.getTitle());
                    holder.setText(R.id.total_byte_view, FormatUtils.formatSize((float) item.getLength()));
                }
            };
            if (list.isEmpty()) {
                recyclerView.showNoData();
            } else {
                recyclerView.hideStatus();
            }
            adapter.setAutoLoad(false);
            adapter.setBackgroundRes(R.drawable.item_default_selector);
            adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    playCachedVideo(adapter.getItem(position));
                }
            });
            adapter.setOnItemLongClickListener(new RecyclerViewAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(final int position) {
                    new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.cache_delete_warning)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                VideoCacheInfo info = adapter.getItem(position);
                                adapter.removeItem(position);
                                CacheUtils.getInstance().deleteCache(info);
                            }
                        })
                        .show();
                }
            });
            recyclerView.setAdapter(adapter);
            return recyclerView;
        }

        /**
         * Reloads from the database on every call. Status is hidden only when rows exist, so an
         * empty result leaves whatever status is already showing.
         */
        @Override
        public void refresh() {
            List<VideoCacheInfo> data = CacheDatabase.getInstance().getVideos(true);
            adapter.setData(data);
            if (!data.isEmpty() && recyclerView != null) {
                recyclerView.hideStatus();
            }
        }

        /**
         * Passes the local path from CacheUtils.getLocalPath, the title and the vid as the stream
         * id. The player reads them under these keys.
         */
        private void playCachedVideo(VideoCacheInfo info) {
            Intent intent = new Intent(getContext(), VRPlayerActivity.class);
            intent.putExtra("key_local_video_path", CacheUtils.getLocalPath(info));
            intent.putExtra("key_title", info.getTitle());
            intent.putExtra("key_stream_id", info.getVid());
            startActivity(intent);
        }
    }

    /**
     * The hook the pager adapter and CacheTaskHolder use to tell a page to reload its list.
     */
    private interface Refreshable {
        void refresh();
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        MobclickAgent.onPageStart("\u7f13\u5b58\u9875\u9762");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("\u7f13\u5b58\u9875\u9762");

    }
}
