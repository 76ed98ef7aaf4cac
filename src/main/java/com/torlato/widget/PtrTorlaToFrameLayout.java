package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh container that always installs a RefreshHeaderView as its header.
 */
public class PtrTorlaToFrameLayout extends PtrFrameLayout {

	private RefreshHeaderView header;

	public PtrTorlaToFrameLayout(Context context) {
		super(context);
		initHeader();
	}

	public PtrTorlaToFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public PtrTorlaToFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

	/**
	 * The same header object is passed to setHeaderView and to addPtrUIHandler(). Replacing it in only one of
	 * those calls would leave the two out of step.
	 */
	private void initHeader() {
		header = new RefreshHeaderView(getContext());
		setHeaderView(header);
		addPtrUIHandler(header);
	}

	public RefreshHeaderView getHeader() {
		return header;
	}

}
