/*
 * A reload panel for network errors. It inflates its layout into itself and forwards taps on the
 * error area to a reload listener, and an XML attribute can hide its error image.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;


public class PlayNetWorkErrorWidget extends FrameLayout {
	
	private LinearLayout errorLayout = null;
	private ImageView errorImage = null;

	public PlayNetWorkErrorWidget(Context context) {
		super(context);
		init(context, null);
	}

	public PlayNetWorkErrorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(
				R.layout.play_network_error_layout, this);
		errorLayout = (LinearLayout) findViewById(R.id.network_error);
		errorLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {				
				if (reloadClickListener != null){
					reloadClickListener.onReloadClick();
				}
			}
		});
		errorImage = (ImageView) findViewById(R.id.error_image);
		// Only views inflated from XML have attributes, so a view built in code keeps the image
		// visibility its layout gives it.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.custom);
			// Index 0 of the styleable defaults to true, so the image shows unless the attribute
			// is false.
			boolean isShowImg = a.getBoolean(0, true);
			errorImage.setVisibility(isShowImg?View.VISIBLE:View.GONE);
			a.recycle();
		}
		
	}

	/**
	 * Read at tap time, so it may be set or replaced after construction; while it is null, taps do
	 * nothing.
	 */
	ReloadClickListener reloadClickListener;
	public void setOnReLoadClickListener(ReloadClickListener reloadClickListener) {
		this.reloadClickListener = reloadClickListener;
	}
}
