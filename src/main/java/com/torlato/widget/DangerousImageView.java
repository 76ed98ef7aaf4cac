/*
 * An ImageView with an empty requestLayout, so changing its image or size does not re-measure the
 * view or its parents; it keeps its last measured bounds.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DangerousImageView extends ImageView {

	public DangerousImageView(Context context) {
		super(context);
	}
	
	public DangerousImageView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public DangerousImageView(Context context, AttributeSet attr, int def) {
		super(context, attr, def);
	}
	// Layout requests are ignored on purpose
	@Override
    public void requestLayout() {}
}
