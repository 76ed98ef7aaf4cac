/*
 * Overlay that switches between a loading animation, a network-unreachable message and a
 * data-error message, and hides itself once loading finishes. Each state method sets this frame's
 * visibility together with its inner layouts, and starts or stops the shared AnimationDrawable, so
 * callers only pick a state. A tap on the error layout is forwarded to the OnReLoadClickListener
 * when one is set.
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

import com.torlato.movie.R;

public class PlayerNetErrorWidget extends FrameLayout {
	private AnimationDrawable mAnim;
	private LinearLayout netErrorLayout = null;
	private LinearLayout loadingLayout = null;
	private ImageView mErrorImageView = null;
	private LinearLayout clickRetryButton = null;
	private TextView mRetryMessage = null;
	private TextView rerty_click = null;
	private OnReLoadClickListener mReloadListener;

	public PlayerNetErrorWidget(Context context) {
		super(context);
		initView(context, null);
	}

	public PlayerNetErrorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.network_unreachable_layout, this);
		if (getBackground() == null) {
			// A background given in XML is kept; otherwise the overlay is black.
			setBackgroundColor(getResources().getColor(R.color.black));
		}
		netErrorLayout = (LinearLayout) this.findViewById(R.id.network_unreachable_layout);
		loadingLayout = (LinearLayout) this.findViewById(R.id.network_loading_layout);
		ImageView mImageView = (ImageView) findViewById(R.id.netWorkLoading);
		// The loading image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		mAnim = (AnimationDrawable) mImageView.getBackground();
		// This view has the same id as netErrorLayout, so the whole error layout is the retry
		// target.
		clickRetryButton = (LinearLayout) this.findViewById(R.id.network_unreachable_layout);
		clickRetryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mReloadListener != null) {
					mReloadListener.OnReLoad();
				}
			}
		});
		mErrorImageView = (ImageView) findViewById(R.id.errorImage);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom);
			// Index 0 of the custom styleable sets the error image's visibility; when the
			// attribute is absent, the image is shown.
			boolean isShowImage = a.getBoolean(0, true);
			mErrorImageView.setVisibility(isShowImage ? View.VISIBLE : View.GONE);
			a.recycle();
		}
		mRetryMessage = (TextView) findViewById(R.id.rerty_message_text);
		rerty_click = (TextView) findViewById(R.id.rerty_click_text);
	}

	public void startLoading() {
		setVisibility(View.VISIBLE);
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		// Checking isRunning keeps repeated calls from restarting an animation that is already
		// playing.
		if (!mAnim.isRunning()) {
			mAnim.start();
		}
		if (mErrorImageView != null) {
			mErrorImageView.setVisibility(View.VISIBLE);
		}
		if (netErrorLayout != null) {
			netErrorLayout.setVisibility(View.GONE);
		}

	}

	public void loadingFinished() {
		setVisibility(View.GONE);
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (mErrorImageView != null) {
			mErrorImageView.setVisibility(View.GONE);
		}
		if (mAnim.isRunning()) {
			mAnim.stop();
		}
		if (netErrorLayout != null) {
			netErrorLayout.setVisibility(View.GONE);
		}

	}

	public void netWorkUnreachable() {
		setVisibility(View.VISIBLE);
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (mAnim.isRunning()) {
			mAnim.stop();
		}
		// This state hides the retry-click text and leaves the error image's visibility as it was.
		if (rerty_click != null) {
			rerty_click.setVisibility(View.GONE);
		}
		if (netErrorLayout != null) {
			setRetryMessage(getResources().getString(R.string.retry_message1));
			netErrorLayout.setVisibility(View.VISIBLE);
		}

	}

	public void dataLoadError() {
		setVisibility(View.VISIBLE);
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (mErrorImageView != null) {
			mErrorImageView.setVisibility(View.VISIBLE);
			// The error image keeps this dataload_error background afterwards, because no other
			// method here resets it.
			mErrorImageView.setBackgroundResource(R.drawable.dataload_error);
		}
		if (mAnim.isRunning()) {
			mAnim.stop();
		}
		if (netErrorLayout != null) {
			setRetryMessage(getResources().getString(R.string.player_data_error_message));
			netErrorLayout.setVisibility(View.VISIBLE);
		}

	}

	public void setOnReLoadClickListener(OnReLoadClickListener mReloadListener) {
		this.mReloadListener = mReloadListener;
	}

	public static interface OnReLoadClickListener {
		public void OnReLoad();
	}

	public void showImage(boolean isToShow) {
		mErrorImageView.setVisibility(isToShow ? View.VISIBLE : View.GONE);
	}

	public void setRetryMessage(String message) {
		mRetryMessage.setText(message);
	}

	/**
	 * Overload that takes a string resource id instead of text.
	 */
	public void setRetryMessage(int id) {
		mRetryMessage.setText(id);
	}
}
