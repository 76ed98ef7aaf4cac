/*
 * Overlay that switches between loading, network-error, empty and hidden states over one inflated
 * view_networkerror layout. Each show method makes this frame visible, toggles the loading and
 * error sections, and starts or stops the frame animation. A tap on the error section calls the
 * ReloadListener. initView must run before any other method, since the views and animation it
 * looks up are used without null checks.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public class NetWorkErrorWidget extends FrameLayout {

    private LinearLayout errorLayout = null;
    private LinearLayout loadingLayout = null;
    private LinearLayout retryLayout = null;
    private ImageView errorImage  = null;
    /**
     * Taken from the loading image's background, so that image must have an AnimationDrawable
     * background or the cast in initView throws.
     */
    private android.graphics.drawable.AnimationDrawable loadingAnimation;
    ReloadListener reloadListener;
    private TextView retryText = null;
    private TextView subText = null;


    public NetWorkErrorWidget(Context context) {
        super(context);
        initView(context, null);
    }

    public NetWorkErrorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated straight into this frame, so the layout's views become its children.
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_networkerror, this);

        // A background set in XML is kept; white is only applied when there is none.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.base_white));
        }

        errorLayout = (LinearLayout) findViewById(R.id.layout_net_error);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        ImageView loadingImageView = (ImageView) findViewById(R.id.loaidng_animation);
        loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();

        // Same view as errorLayout, so the whole error section is the retry target and the handler
        // only fires while that section is shown.
        retryLayout = (LinearLayout) findViewById(R.id.layout_net_error);
        retryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reloadListener!=null){
                    reloadListener.onReload();
                }
            }
        });

        errorImage = (ImageView) findViewById(R.id.net_error_icon);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.custom);

            // Attribute index 0 of the custom styleable, defaulting to true, decides whether the
            // error picture shows; without attrs the layout's own visibility is kept.
            boolean mShowErrorPicture = a.getBoolean(0, true);
            errorImage.setVisibility(mShowErrorPicture ? View.VISIBLE : View.GONE);
            // Recycled right after reading, since the TypedArray is not used again.
            a.recycle();
        }

        retryText = (TextView) findViewById(R.id.txt_retry_msg);
        subText = (TextView) findViewById(R.id.txt_sub_msg);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // The isRunning check avoids restarting a running animation from its first frame.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }

        if (errorImage != null) {
            errorImage.setVisibility(View.VISIBLE);
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }

    }

    public void hideAll() {
        // Hiding the frame alone would hide every child; the children are reset too so a later
        // show method starts from a known state.
        setVisibility(View.GONE);

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (errorImage != null) {
            errorImage.setVisibility(View.GONE);
        }

        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This does not reset errorImage's visibility or the icon that showEmptyState sets, so after
     * hideAll the picture stays gone, and after showEmptyState the empty-state icon stays.
     */
    public void showNetworkError() {
        setVisibility(View.VISIBLE);

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        // subText is only ever hidden in this class, never shown again.
        if (subText != null) {
            subText.setVisibility(View.GONE);
        }


        if (errorLayout != null) {
            setRetryMessage(getResources().getString(R.string.network_error));
            errorLayout.setVisibility(View.VISIBLE);
        }
    }



    public void showEmptyState() {
        setVisibility(View.VISIBLE);

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }

        if (errorImage != null) {
            errorImage.setVisibility(View.VISIBLE);
            // This replaces the picture's background for good; later calls to showNetworkError
            // keep this icon.
            errorImage.setBackgroundResource(R.drawable.icon_emptystate);
        }

        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        if (errorLayout != null) {
            setRetryMessage(getResources().getString(R.string.empty_state));
            errorLayout.setVisibility(View.VISIBLE);

        }
    }


    public void setOnReLoadClickListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * retryText is read in initView with no null check, so the layout must contain txt_retry_msg.
     */
    public void setRetryMessage(int resId) {
        retryText.setText(resId);
    }

    public void setRetryMessage(String msg) {
        retryText.setText(msg);
    }
}
