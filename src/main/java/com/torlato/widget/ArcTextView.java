/*
 * Paints a pink pill-like background behind the text: a rectangle from the left edge to half a
 * height short of the right edge, capped on the right by a half circle whose diameter is the view
 * height. TextView then draws the text on top.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torlato.movie.R;

public class ArcTextView extends TextView {
	public ArcTextView(Context context) {
		super(context);
	}

	public ArcTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArcTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Path mPath = new Path();
	private RectF mRectF = new RectF();

	@Override
	protected void onDraw(Canvas canvas) {
		if (mPath != null && mRectF != null) {
			Paint paint = getPaint();
			paint.setColor(getResources().getColor(R.color.torlato_pink));

			// The path is reused on every draw, so it is reset first to keep shapes from piling
			// up.
			mPath.reset();
	        mPath.setFillType(Path.FillType.WINDING);//填充模式，
			
			mRectF.top = 0;
			// For a 200x40 view the arc box spans x 160 to 200, the half circle bulges right from
			// x 180, and the rectangle ends at x 180.
			mRectF.left = this.getWidth() - this.getHeight();
			mRectF.bottom = this.getHeight();
			mRectF.right = this.getWidth();
			mPath.addArc(mRectF, -90, 180);

			
			int halfHeight=this.getHeight()/2;
			mPath.addRect(0, 0, this.getWidth()-halfHeight, this.getHeight(), Path.Direction.CW);
			canvas.drawPath(mPath, paint);
		}

		super.onDraw(canvas);
	}
}
