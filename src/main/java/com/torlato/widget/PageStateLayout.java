/*
 * Shows one of four page states (loading, error, empty or the caller's content) by toggling the
 * visibility of child views stacked in this frame. attachTo puts the content view at child index 0
 * and moves this layout into the target parent. The loading, error and empty views are inflated
 * lazily on first use and then reused. Their layouts, images and texts come from the static
 * SessionState fields, read when each view is first created. onSaveInstanceState and
 * onRestoreInstanceState copy those static fields through a Parcel, so a restore changes what
 * every later-created state view looks like.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.movie.R;
import com.torlato.utils.DisplayUtils;

import java.util.ArrayList;

public class PageStateLayout extends FrameLayout {

    /**
     * The three state views are created at most once per layout, by the first show call or by a
     * click-listener setter, and then stay as children; afterwards only their visibility changes.
     */
    private View emptyView;
    private View errorView;
    private View loadingView;
    /**
     * The content view, kept at child index 0 by attachTo; while it is null, showState leaves
     * content alone and toggles only the state views.
     */
    private View attachedView;

    private ImageView loadingImage;
    /**
     * Set only when the built-in loading layout is inflated; it stays null when
     * SessionState.sendCount names a custom layout, so every use checks for null first.
     */
    private AnimationDrawable loadingAnimation;

    private Context context;

    // Mirrors the static SessionState configuration across state saving.
    static class PageStateSavedState extends BaseSavedState {

        /**
         * writeInt unboxes these Integers, so each must be non-null when the state is written;
         * read and write order must match field for field.
         */
        Integer sendCount, pageCount, commentCount;
        ArrayList<Integer> recentIds;
        Integer danmakuCount, lastState;
        String lastKeyword;
        Integer sortMode, limit;
        String cachedTag;

        PageStateSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in exactly the order writeToParcel writes: three ints, the list, two ints, a
         * string, two ints, a string.
         */
        private PageStateSavedState(Parcel in) {
            super(in);
            this.sendCount = in.readInt();
            this.pageCount = in.readInt();
            this.commentCount = in.readInt();
            this.recentIds = in.readArrayList(Integer.class.getClassLoader());
            this.danmakuCount = in.readInt();
            this.lastState = in.readInt();
            this.lastKeyword = in.readString();
            this.sortMode = in.readInt();
            this.limit = in.readInt();
            this.cachedTag = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.sendCount);
            out.writeInt(this.pageCount);
            out.writeInt(this.commentCount);
            out.writeList(this.recentIds);
            out.writeInt(this.danmakuCount);
            out.writeInt(this.lastState);
            out.writeString(this.lastKeyword);
            out.writeInt(this.sortMode);
            out.writeInt(this.limit);
            out.writeString(this.cachedTag);
        }

        /**
         * Android looks up this static field by name to rebuild the state from a Parcel, so it
         * must stay public, static and named CREATOR.
         */
        @SuppressWarnings("unused")
        public static final Creator<PageStateSavedState> CREATOR
                = new Creator<PageStateSavedState>() {
            public PageStateSavedState createFromParcel(Parcel in) {
                return new PageStateSavedState(in);
            }

            public PageStateSavedState[] newArray(int size) {
                return new PageStateSavedState[size];
            }
        };
    }

    public PageStateLayout(Context context) {
        super(context);
        initLayout();
        this.context = context;
    }

    /**
     * Visibility by state: LOADING shows only the loading view; REQEUSTING shows the loading view
     * over the content; ERROR and EMPTY show only their own view; SUCCEED shows only the content.
     * Because content sits at index 0 and the state views are added after it in the order loading,
     * error, empty, later views draw on top.
     */
    private void showState(PageState state) {
        // Together with the start call below, this restarts an existing built-in animation from
        // its first frame. On first creation, createLoadingView starts it instead. Either way it
        // is left running whatever state is shown.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (loadingView == null) {
            loadingView = getLoadingView();
            addView(loadingView);
        } else if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }

        if (errorView == null) {
            errorView = getErrorView();
            addView(errorView);
        }

        if (emptyView == null) {
            emptyView = getEmptyView();
            addView(emptyView);
        }

        loadingView.setVisibility(state == PageState.LOADING || state == PageState.REQEUSTING ?
                VISIBLE : GONE);
        errorView.setVisibility(state == PageState.ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(state == PageState.EMPTY ? VISIBLE : GONE);

        if (attachedView != null) {
            attachedView.setVisibility(state == PageState.SUCCEED || state == PageState.REQEUSTING ?
                    VISIBLE : GONE);
        }
    }

    private void initLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflating with a null root drops the XML root's layout params, so an 80dp square centred in
     * the frame is set here. The loading_image background must be an AnimationDrawable, or the
     * cast throws ClassCastException.
     */
    private View createLoadingView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading, null, false);
        LayoutParams lp = new LayoutParams(DisplayUtils.dip2px(context, 80), DisplayUtils.dip2px(context, 80));
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        return view;
    }

    /**
     * A nonzero SessionState.limit is used as the drawable resource for the error image, and a
     * non-empty SessionState.cachedTag as its text. Zero or empty keeps what layout_error defines.
     */
    private View createErrorView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_error, null, false);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        LinearLayout error_layout = (LinearLayout) view.findViewById(R.id.error_layout);
        ImageView error_image = (ImageView) view.findViewById(R.id.error_image);
        if (SessionState.limit != 0) {
            error_image.setBackgroundResource(SessionState.limit);
        }
        TextView error_text = (TextView) view.findViewById(R.id.error_text);
        if (!TextUtils.isEmpty(SessionState.cachedTag)) {
            error_text.setText(SessionState.cachedTag);
        }
        return view;
    }

    /**
     * Same pattern as the error view: a nonzero SessionState.lastState sets the image resource,
     * and a non-empty SessionState.lastKeyword sets the text.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty, null, false);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        LinearLayout error_layout = (LinearLayout) view.findViewById(R.id.error_layout);
        ImageView error_image = (ImageView) view.findViewById(R.id.empty_image);
        if (SessionState.lastState != 0) {
            error_image.setBackgroundResource(SessionState.lastState);
        }
        TextView error_text = (TextView) view.findViewById(R.id.empty_text);
        if (!TextUtils.isEmpty(SessionState.lastKeyword)) {
            error_text.setText(SessionState.lastKeyword);
        }
        return view;
    }

    /**
     * A nonzero SessionState.commentCount is inflated as a whole replacement layout. With a null
     * root it has no layout params, so addView gives it FrameLayout's defaults.
     */
    private View getEmptyView() {
        if (SessionState.commentCount == 0) {
            emptyView = createEmptyView();
        } else {
            emptyView = LayoutInflater.from(context).inflate(SessionState.commentCount, null, false);
        }
        return emptyView;
    }

    /**
     * A nonzero SessionState.pageCount replaces the built-in error layout, as in getEmptyView.
     */
    private View getErrorView() {
        if (SessionState.pageCount == 0) {
            errorView = createErrorView();
        } else {
            errorView = LayoutInflater.from(context).inflate(SessionState.pageCount, null, false);
        }
        return errorView;
    }

    /**
     * A nonzero SessionState.sendCount replaces the built-in loading layout, and then
     * loadingAnimation stays unset.
     */
    private View getLoadingView() {
        if (SessionState.sendCount == 0) {
            loadingView = createLoadingView();
        } else {
            loadingView = LayoutInflater.from(context).inflate(SessionState.sendCount, null, false);
        }
        return loadingView;
    }

    /**
     * Creating the view here lets the listener survive later showState calls, which reuse this
     * same view. Until a show call runs, the view keeps the visibility it was inflated with.
     * Returns this for chaining.
     */
    public PageStateLayout setEmptyOnClickListener(OnClickListener listener) {
        if (emptyView == null) {
            emptyView = getEmptyView();
            addView(emptyView);
        }
        emptyView.setOnClickListener(listener);
        return this;
    }

    public void showContent() {
        showState(PageState.SUCCEED);
    }

    /**
     * The content view goes in at index 0 so the state views, added later, draw above it. This
     * layout is then moved into viewGroup unless it is already a child of it.
     */
    public void attachTo(ViewGroup viewGroup, View view) {
        // Only one content view is kept; any earlier one is removed before the new one takes index
        // 0.
        if (attachedView != null) {
            removeView(attachedView);
        }
        attachedView = view;
        addView(attachedView, 0);
        if (getParent() != viewGroup) {
            // A view may have only one parent, so viewGroup.addView would throw
            // IllegalStateException if this layout were still in its old one.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            viewGroup.addView(this);
        }
    }

    public PageStateLayout setErrorOnClickListener(OnClickListener listener) {
        if (errorView == null) {
            errorView = getErrorView();
            addView(errorView);
        }
        errorView.setOnClickListener(listener);
        return this;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Writes every saved value back into the static SessionState, which all PageStateLayout
        // instances read when they next create a state view. State views that already exist keep
        // their current look.
        if (!(state instanceof PageStateSavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            PageStateSavedState savedState = (PageStateSavedState) state;
            super.onRestoreInstanceState(savedState);

            SessionState.sendCount = savedState.sendCount;
            SessionState.commentCount = savedState.commentCount;
            SessionState.pageCount = savedState.pageCount;
            SessionState.recentIds = savedState.recentIds;
            SessionState.danmakuCount = savedState.danmakuCount;
            SessionState.lastState = savedState.lastState;
            SessionState.lastKeyword = savedState.lastKeyword;
            SessionState.sortMode = savedState.sortMode;
            SessionState.limit = savedState.limit;
            SessionState.cachedTag = savedState.cachedTag;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PageStateSavedState pageStateSavedState = new PageStateSavedState(superState);
        pageStateSavedState.sendCount = SessionState.sendCount;
        pageStateSavedState.commentCount = SessionState.commentCount;
        pageStateSavedState.pageCount = SessionState.pageCount;
        pageStateSavedState.recentIds = SessionState.recentIds;
        pageStateSavedState.danmakuCount = SessionState.danmakuCount;
        pageStateSavedState.lastState = SessionState.lastState;
        pageStateSavedState.lastKeyword = SessionState.lastKeyword;
        pageStateSavedState.sortMode = SessionState.sortMode;
        pageStateSavedState.limit = SessionState.limit;
        pageStateSavedState.cachedTag = SessionState.cachedTag;
        return pageStateSavedState;
    }
}
