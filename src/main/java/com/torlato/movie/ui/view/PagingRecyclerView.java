/*
 * Wraps a RecyclerView in a FrameLayout, optionally inside a PtrFrameLayout for pull-to-refresh,
 * with an optional status overlay for loading, error and empty states. setAdapter registers this
 * view as the adapter's load listener. The adapter reports each refresh result through
 * onLoadChanged, which picks the overlay state and ends the pull-to-refresh animation. Pulling
 * down and tapping the error overlay both call adapter.refresh. Once hidden, the overlay is
 * removed for good and later show calls return false; release detaches the adapter and the refresh
 * handler.
 */
package com.torlato.movie.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.widget.RefreshHeaderView;
import com.torlato.movie.R;
import com.torlato.utils.NetworkUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PagingRecyclerView extends FrameLayout implements PagingRecyclerViewAdapter.OnLoadListener, PtrHandler {
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private PagingRecyclerViewAdapter adapter;
    private View statusView;
    private ImageView statusImage;
    private TextView statusText;

    public PagingRecyclerView(Context context) {
        // Instances built in code default to having both pull-to-refresh and the status overlay
        // enabled.
        this(context, true);
    }

    public PagingRecyclerView(Context context, boolean pullToRefresh) {
        this(context, pullToRefresh, true);
    }

    public PagingRecyclerView(Context context, boolean pullToRefresh, boolean showStatus) {
        super(context);
        initViews(context, pullToRefresh, showStatus);
    }

    public PagingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PagingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.torlato.R.styleable.PagingRecyclerView);
        // Indices 0 and 1 are the positions of the two styleable attributes; each defaults to true
        // when unset.
        boolean pullToRefresh = typedArray.getBoolean(0, true);
        boolean showStatus = typedArray.getBoolean(1, true);
        initViews(context, pullToRefresh, showStatus);
    }

    private void initViews(Context context, boolean pullToRefresh, boolean showStatus) {
        View contentView;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (pullToRefresh) {
            // Only this layout contains the PtrFrameLayout; otherwise refreshLayout stays null,
            // which setupRefresh, onLoadChanged and release all check.
            contentView = inflater.inflate(R.layout.vertical_paging_recycler_view, this, true);
            refreshLayout = (PtrFrameLayout) contentView.findViewById(R.id.recycler_view_ptr_view);
        } else {
            contentView = inflater.inflate(R.layout.vertical_paging_recycler_view_2, this, true);
        }
        recyclerView = (RecyclerView) contentView.findViewById(R.id.paging_recycler_view);
        setupRefresh(context);
        if (showStatus) {
            setupStatus(context);
        }
    }

    private void setupRefresh(Context context) {
        if (refreshLayout != null) {
            refreshLayout.setPtrHandler(this);
            refreshLayout.setKeepHeaderWhenRefresh(true);
            RefreshHeaderView headerView = new RefreshHeaderView(context);
            refreshLayout.setHeaderView(headerView);
            // The header is both shown and registered as a UI handler so that it follows the pull
            // and refresh states.
            refreshLayout.addPtrUIHandler(headerView);
        }
    }

    private void setupStatus(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated after the list, so the overlay is a later child of this FrameLayout and covers
        // the list.
        View view = inflater.inflate(R.layout.data_loading_status_layout, this, true);
        statusView = view.findViewById(R.id.status_view);
        statusImage = (ImageView) view.findViewById(R.id.status_image_view);
        statusText = (TextView) view.findViewById(R.id.status_text_view);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay only receives taps while clickable, which only showError sets, so
                // this acts as a retry.
                if (adapter != null) {
                    adapter.refresh();
                    showLoading();
                }
            }
        });
        // The first state depends on connectivity when the view is built; without a network the
        // retry state shows at once.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoading();
        } else {
            showError();
        }
    }

    /**
     * Each show and hide method returns false once the overlay has been removed or was never
     * created.
     */
    public boolean showLoading() {
        boolean visible = false;
        if (statusView != null) {
            visible = true;
            Drawable drawable = statusImage.getDrawable();
            // A fresh loading drawable is cast to AnimationDrawable, so data_loading_page_ic must
            // be an animation-list.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            } else {
                statusImage.setImageResource(R.drawable.data_loading_page_ic);
                AnimationDrawable animationDrawable = (AnimationDrawable) statusImage.getDrawable();
                animationDrawable.start();
            }
            statusText.setText(R.string.data_loading);
            // Clicks are off while loading, so a tap cannot start a second refresh.
            statusView.setClickable(false);
        }
        return visible;
    }

    public boolean showError() {
        boolean visible = false;
        if (statusView != null) {
            visible = true;
            Drawable drawable = statusImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            statusImage.setImageResource(R.drawable.icon_loading_error);
            statusText.setText(R.string.data_loading_error);
            statusView.setClickable(true);
        }
        return visible;
    }

    public boolean showNoData() {
        boolean visible = false;
        if (statusView != null) {
            visible = true;
            Drawable drawable = statusImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            statusImage.setImageResource(R.drawable.icon_loading_error);
            statusText.setText(R.string.data_loading_no_data);
            statusView.setClickable(false);
        }
        return visible;
    }

    public boolean hideStatus() {
        boolean visible = false;
        if (statusView != null) {
            visible = true;
            Drawable drawable = statusImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            // Removal is permanent: the fields are cleared, so a later refresh failure has no
            // overlay to show the error on.
            removeView(statusView);
            statusView = null;
            statusImage = null;
            statusText = null;
        }
        return visible;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may start only when the content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onLoadChanged(boolean success, int size) {
        // A successful but empty first page shows the no-data state; any items remove the overlay.
        if (success) {
            if (size > 0) {
                hideStatus();
            } else {
                showNoData();
            }
        } else {
            showError();
        }
        if (refreshLayout != null) {
            // This is called for every outcome, so the pull header never stays in its refreshing
            // state after a result.
            refreshLayout.refreshComplete();
        }
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(PagingRecyclerViewAdapter adapter) {
        // The adapter ignores a listener it already holds, so setting the same adapter twice
        // registers this view only once.
        adapter.addLoadListener((PagingRecyclerViewAdapter.OnLoadListener) this);
        // A load-more footer is added only for auto-loading adapters that have none bound yet.
        if (adapter.isAutoLoad() && adapter.getLoadingView() == null) {
            adapter.bindLoadingView(new RecyclerLoadMoreView(recyclerView));
        }
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void release() {
        if (adapter != null) {
            // clearListeners cancels the adapter's in-flight calls and drops every listener,
            // including this view.
            adapter.clearListeners();
            adapter = null;
        }
        if (refreshLayout != null) {
            // Clearing the handler stops the refresh layout from calling back into this view.
            refreshLayout.setPtrHandler(null);
            refreshLayout = null;
        }
    }
}
