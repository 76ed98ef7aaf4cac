/*
 * Stand-in for the Android support library class android.support.v7.widget.RecyclerView
 * (recyclerview-v7 is not served on Maven Central in the version the app needs). A plain scrolling
 * ViewGroup: at each layout after a change it binds every item of its Adapter (re-using view
 * holders by view type), lets its LayoutManager measure and place them all, and scrolls over them
 * by touch, fling or scrollToPosition. Any adapter notification refreshes the whole list. The
 * adapter hears onViewAttachedToWindow / onViewDetachedFromWindow as items come into and leave the
 * visible area; scroll listeners hear onScrolled and onScrollStateChanged.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    /** The bound holders, in adapter order, which is also the order of the children. */
    final List<ViewHolder> holders = new ArrayList<>();
    /** The holders the adapter has been told are attached, i.e. visible. */
    private final Set<ViewHolder> shown = new HashSet<>();
    private final State state = new State();
    private boolean dataDirty;
    private boolean inLayoutPass;
    private boolean hasFixedSize;
    private int pendingScrollPosition = NO_POSITION;
    private int contentWidth;
    private int contentHeight;
    private int scrollState = SCROLL_STATE_IDLE;

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    // Adapter and layout manager

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
            for (ViewHolder holder : shown) {
                this.adapter.onViewDetachedFromWindow(holder);
            }
        }
        shown.clear();
        for (ViewHolder holder : holders) {
            holder.owner = null;
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        super.scrollTo(0, 0);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        markDirty();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        markDirty();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Called by the adapter on any change: the list is bound again at the next layout. */
    void markDirty() {
        dataDirty = true;
        if (inLayoutPass) {
            post(this::requestLayout);
        } else {
            requestLayout();
        }
        invalidate();
    }

    boolean isDataDirty() {
        return dataDirty;
    }

    /**
     * Binds every adapter position, re-using the holders of the last binding: first the one
     * that had the same position and view type, then any other one of that view type.
     */
    @SuppressWarnings("unchecked")
    private void rebuild() {
        dataDirty = false;
        int count = adapter != null ? adapter.getItemCount() : 0;
        for (ViewHolder holder : shown) {
            adapter.onViewDetachedFromWindow(holder);
        }
        shown.clear();
        List<ViewHolder> old = new ArrayList<>(holders);
        Set<View> wasChild = new HashSet<>();
        for (ViewHolder holder : old) {
            wasChild.add(holder.itemView);
        }
        holders.clear();
        detachAllViewsFromParent();

        int[] types = new int[count];
        ViewHolder[] bound = new ViewHolder[count];
        boolean[] reused = new boolean[old.size()];
        for (int p = 0; p < count; p++) {
            types[p] = adapter.getItemViewType(p);
            if (p < old.size() && old.get(p).itemViewType == types[p]) {
                bound[p] = old.get(p);
                reused[p] = true;
            }
        }
        Map<Integer, ArrayDeque<ViewHolder>> spare = new HashMap<>();
        for (int i = 0; i < old.size(); i++) {
            if (!reused[i]) {
                spare.computeIfAbsent(old.get(i).itemViewType, t -> new ArrayDeque<>()).add(old.get(i));
            }
        }
        for (int p = 0; p < count; p++) {
            if (bound[p] == null) {
                ArrayDeque<ViewHolder> sameType = spare.get(types[p]);
                if (sameType != null && !sameType.isEmpty()) {
                    bound[p] = sameType.poll();
                } else {
                    bound[p] = adapter.onCreateViewHolder(this, types[p]);
                    bound[p].itemViewType = types[p];
                }
            }
        }
        for (ArrayDeque<ViewHolder> unused : spare.values()) {
            for (ViewHolder holder : unused) {
                holder.owner = null;
                holder.position = NO_POSITION;
                removeDetachedView(holder.itemView, false);
            }
        }
        for (int p = 0; p < count; p++) {
            ViewHolder holder = bound[p];
            holder.owner = this;
            holder.position = p;
            adapter.onBindViewHolder(holder, p);
            holders.add(holder);
            View view = holder.itemView;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            LayoutParams lp;
            if (params == null) {
                lp = generateDefaultLayoutParams();
            } else if (!checkLayoutParams(params)) {
                lp = generateLayoutParams(params);
            } else {
                lp = (LayoutParams) params;
            }
            lp.holder = holder;
            if (wasChild.contains(view)) {
                attachViewToParent(view, -1, lp);
            } else {
                addViewInLayout(view, -1, lp, true);
            }
        }
    }

    // Measuring and laying out

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        if (dataDirty) {
            rebuild();
        }
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            layout.layoutItems(width, height);
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, contentWidth);
            } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                width = contentWidth;
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, contentHeight);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                height = contentHeight;
            }
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        inLayoutPass = true;
        try {
            if (dataDirty) {
                rebuild();
            }
            int firstBefore = findVisiblePosition(true);
            int lastBefore = findVisiblePosition(false);
            layout.layoutItems(getWidth(), getHeight());
            if (pendingScrollPosition != NO_POSITION) {
                if (pendingScrollPosition < holders.size()) {
                    scrollToChild(holders.get(pendingScrollPosition).itemView);
                }
                pendingScrollPosition = NO_POSITION;
            }
            clampScroll();
            updateShown();
            if (firstBefore != findVisiblePosition(true) || lastBefore != findVisiblePosition(false)) {
                dispatchScrolled(0, 0);
            }
        } finally {
            inLayoutPass = false;
        }
        if (layout.needsRelayout()) {
            post(this::requestLayout);
        }
    }

    void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    private boolean vertical() {
        return layout != null && layout.canScrollVertically();
    }

    /** Whether the child shows in the visible area (along the scroll axis). */
    boolean isShowing(View child) {
        int start = vertical() ? child.getTop() : child.getLeft();
        int end = vertical() ? child.getBottom() : child.getRight();
        int viewStart = vertical() ? getScrollY() : getScrollX();
        int viewEnd = viewStart + (vertical() ? getHeight() : getWidth());
        if (viewEnd <= viewStart) {
            return false;
        }
        return start < viewEnd && (end > viewStart || (end == start && start >= viewStart));
    }

    /** The first or last adapter position showing, or NO_POSITION. */
    int findVisiblePosition(boolean first) {
        int found = NO_POSITION;
        for (ViewHolder holder : holders) {
            if (isShowing(holder.itemView)) {
                found = holder.position;
                if (first) {
                    break;
                }
            }
        }
        return found;
    }

    List<View> showingChildren() {
        List<View> children = new ArrayList<>();
        for (ViewHolder holder : holders) {
            if (isShowing(holder.itemView)) {
                children.add(holder.itemView);
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    private void updateShown() {
        if (adapter == null) {
            return;
        }
        for (ViewHolder holder : new ArrayList<>(holders)) {
            boolean showing = isShowing(holder.itemView);
            if (showing && shown.add(holder)) {
                adapter.onViewAttachedToWindow(holder);
            } else if (!showing && shown.remove(holder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }
    }

    // Drawing

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, state);
        }
    }

    // Scrolling

    /** Scrolls so that the item at the position starts the visible area, at the next layout. */
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layout == null) {
            return;
        }
        scrollByInternal(layout.canScrollHorizontally() ? x : 0, layout.canScrollVertically() ? y : 0);
    }

    /** Not supported, as in RecyclerView: use scrollToPosition. */
    @Override
    public void scrollTo(int x, int y) {
    }

    private void scrollToChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (vertical()) {
            super.scrollTo(getScrollX(), child.getTop() - lp.topMargin - getPaddingTop());
        } else {
            super.scrollTo(child.getLeft() - lp.leftMargin - getPaddingLeft(), getScrollY());
        }
    }

    private void clampScroll() {
        int x = Math.max(0, Math.min(getScrollX(), contentWidth - getWidth()));
        int y = Math.max(0, Math.min(getScrollY(), contentHeight - getHeight()));
        if (!vertical()) {
            y = 0;
        } else {
            x = 0;
        }
        if (x != getScrollX() || y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    private boolean scrollByInternal(int dx, int dy) {
        int x = Math.max(0, Math.min(getScrollX() + dx, contentWidth - getWidth()));
        int y = Math.max(0, Math.min(getScrollY() + dy, contentHeight - getHeight()));
        int movedX = x - getScrollX();
        int movedY = y - getScrollY();
        if (movedX == 0 && movedY == 0) {
            return false;
        }
        super.scrollTo(x, y);
        updateShown();
        dispatchScrolled(movedX, movedY);
        return true;
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    private void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        if (newState != SCROLL_STATE_SETTLING) {
            scroller.abortAnimation();
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? contentHeight : 0;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return layout != null && layout.canScrollHorizontally() ? contentWidth : 0;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollByInternal(scroller.getCurrX() - getScrollX(), scroller.getCurrY() - getScrollY());
            if (scroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    // Touch: a drag along the layout manager's axis scrolls, a quick release flings.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                if (scrollState == SCROLL_STATE_SETTLING) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && passedSlop(e)) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                releaseVelocity();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && passedSlop(e)) {
                    startDrag();
                }
                if (dragging) {
                    int dx = (int) (lastX - e.getX());
                    int dy = (int) (lastY - e.getY());
                    lastX = e.getX();
                    lastY = e.getY();
                    scrollBy(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int vx = layout.canScrollHorizontally() ? (int) velocityTracker.getXVelocity() : 0;
                    int vy = layout.canScrollVertically() ? (int) velocityTracker.getYVelocity() : 0;
                    if (Math.abs(vx) >= minFlingVelocity || Math.abs(vy) >= minFlingVelocity) {
                        fling(-vx, -vy);
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                dragging = false;
                releaseVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                releaseVelocity();
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    private boolean passedSlop(MotionEvent e) {
        float dx = Math.abs(e.getX() - downX);
        float dy = Math.abs(e.getY() - downY);
        return layout.canScrollVertically() ? dy > touchSlop && dy > dx : dx > touchSlop && dx > dy;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void fling(int vx, int vy) {
        scroller.fling(getScrollX(), getScrollY(), vx, vy, 0, Math.max(0, contentWidth - getWidth()),
                0, Math.max(0, contentHeight - getHeight()));
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    private void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    private void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // Layout params: the layout manager's kind

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && (layout == null || layout.checkLayoutParams((LayoutParams) p));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return layout != null ? layout.generateDefaultLayoutParams()
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return layout != null ? layout.generateLayoutParams(getContext(), attrs) : new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (layout != null) {
            return layout.generateLayoutParams(p);
        }
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    // Nested types

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(observers)) {
                recyclerView.markDirty();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType = -1;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** NO_POSITION while unbound or while an adapter change waits for the next layout. */
        public final int getAdapterPosition() {
            return owner == null || owner.isDataDirty() ? NO_POSITION : position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        @Deprecated
        public final int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            return "ViewHolder{" + Integer.toHexString(hashCode()) + " position=" + position + "}";
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder holder;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }
    }

    /**
     * Measures and places the items. Only the layout managers of this package can be used: the
     * RecyclerView lays out through their package-private layoutItems.
     */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        private int crossEnd;

        public abstract LayoutParams generateDefaultLayoutParams();

        public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            return new LayoutParams(c, attrs);
        }

        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            return lp instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) lp) : new LayoutParams(lp);
        }

        public boolean checkLayoutParams(LayoutParams lp) {
            return lp != null;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** The number of items showing. */
        public int getChildCount() {
            return recyclerView != null ? recyclerView.showingChildren().size() : 0;
        }

        public int getItemCount() {
            Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
            return adapter != null ? adapter.getItemCount() : 0;
        }

        /** Measures and places every bound item for a RecyclerView of the given size. */
        abstract void layoutItems(int width, int height);

        /** Whether a placement depends on something changed since the last layout. */
        boolean needsRelayout() {
            return false;
        }

        boolean isVertical() {
            return canScrollVertically();
        }

        int crossStart() {
            return isVertical() ? recyclerView.getPaddingLeft() : recyclerView.getPaddingTop();
        }

        int crossSize(int width, int height) {
            RecyclerView rv = recyclerView;
            return Math.max(0, isVertical() ? width - rv.getPaddingLeft() - rv.getPaddingRight()
                    : height - rv.getPaddingTop() - rv.getPaddingBottom());
        }

        int mainStart() {
            return isVertical() ? recyclerView.getPaddingTop() : recyclerView.getPaddingLeft();
        }

        void beginPlacing() {
            crossEnd = crossStart();
        }

        /** Records the extent of what was placed, padding included. */
        void endPlacing(int mainEnd) {
            RecyclerView rv = recyclerView;
            if (isVertical()) {
                rv.setContentSize(crossEnd + rv.getPaddingRight(), mainEnd + rv.getPaddingBottom());
            } else {
                rv.setContentSize(mainEnd + rv.getPaddingRight(), crossEnd + rv.getPaddingBottom());
            }
        }

        /**
         * Measures the child to fit a slot across the scroll axis and as long as it likes along
         * it, and lays it at mainStart; returns where it ends along the axis, margins included.
         */
        int placeChild(View child, int slotStart, int slotSize, int mainStart) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (isVertical()) {
                int widthSpec = ViewGroup.getChildMeasureSpec(
                        MeasureSpec.makeMeasureSpec(slotSize, MeasureSpec.EXACTLY), lp.leftMargin + lp.rightMargin, lp.width);
                child.measure(widthSpec, mainSpec(lp.height));
                int left = slotStart + lp.leftMargin;
                int top = mainStart + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                crossEnd = Math.max(crossEnd, child.getRight() + lp.rightMargin);
                return child.getBottom() + lp.bottomMargin;
            }
            int heightSpec = ViewGroup.getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(slotSize, MeasureSpec.EXACTLY), lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(mainSpec(lp.width), heightSpec);
            int left = mainStart + lp.leftMargin;
            int top = slotStart + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            crossEnd = Math.max(crossEnd, child.getBottom() + lp.bottomMargin);
            return child.getRight() + lp.rightMargin;
        }

        private static int mainSpec(int size) {
            return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        /** The start of span i of spanCount spans sharing crossSize from crossStart. */
        static int spanBorder(int crossStart, int crossSize, int spanCount, int i) {
            return crossStart + (int) ((long) crossSize * i / spanCount);
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Handed to item decorations; holds nothing here. */
    public static class State {
    }
}
