/*
 * Draws a badge on a TextView after the normal text: a supplied bitmap, or a red dot when no
 * drawable is set or it is not a BitmapDrawable. The badge position comes from measuring the text,
 * adding the compound drawables' sizes, and placing that box by the view's gravity and padding.
 * The badge then sits at the right edge of that box, and nothing is drawn until showBadge(true).
 */
package com.torlato.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 类说明：用于在TextView上呈现角标（badge）的功能。 
 */
public class BadgeTextView extends TextView{
	private Paint mPaint = new Paint();
	private Rect mRect = new Rect();
	/**
	 * Dot radius, used directly by drawCircle and in placing the dot.
	 */
	private float radius = 8;
	private boolean mShowBadge = false;
	private Drawable mDrawable = null;
	
	public BadgeTextView(Context context){
		super(context);
	}
	public BadgeTextView(Context context, AttributeSet attr){
		super(context, attr);
	}
	public BadgeTextView(Context context, AttributeSet attr, int style){
		super(context, attr, style);
	}
	
	/**
	 * Ids of 0 or less are ignored, and neither setter can clear a drawable once one is set.
	 */
	public void setBadgeDrawable(int id){
		if (id > 0){
			mDrawable = getResources().getDrawable(id); 
		}
	}
	
	public void setBadgeDrawable(Drawable drawable){
		if (drawable!= null){
			mDrawable = drawable;
		}
	}
	
	public void showBadge(boolean show){
		// Only a real change of state triggers a redraw.
		if ((mShowBadge && !show) || (!mShowBadge && show)){
			mShowBadge = show;
			invalidate();
		}
	}
	
	private Rect getStringRect(){
		if (mPaint == null || mRect == null){
			return null;
		}
		float textSize = this.getTextSize();
		mPaint.setTextSize(textSize);
		String txt = this.getText().toString();
		// The rect serves as a width and height: left 0 and right the measured text width, top
		// fixed at 10 and bottom the top plus the font height plus 2.
		mRect.left = 0;
		mRect.right = mRect.left + (int)(mPaint.measureText(txt));
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		mRect.top = 10;
		mRect.bottom = mRect.top + (int) (Math.ceil(fm.descent - fm.top) + 2);
		return mRect;
	} 
	
	/**
	 * Reads r.right as content width and r.bottom as content height, and sets only r.left and
	 * r.top; for width 200, paddings 10 and content 80 wide, centre gives left (200 - 80 - 20) / 2
	 * + 10 = 60.
	 */
	@SuppressLint("RtlHardcoded")
	private Rect calcGravityAndPadding(Rect r){
		int gravity = this.getGravity();
		// Horizontal and vertical gravity are masked and placed separately, so CENTER applies
		// both centre cases.
		switch(gravity & Gravity.HORIZONTAL_GRAVITY_MASK){
		case Gravity.CENTER_HORIZONTAL:
			r.left = (this.getWidth() -r.right - this.getPaddingLeft() - this.getPaddingRight())/2 + this.getPaddingLeft();
			break;
		case Gravity.RIGHT:
			r.left = this.getWidth() - r.right - this.getPaddingRight();
			break;
		default:
			break;
		}
		switch(gravity & Gravity.VERTICAL_GRAVITY_MASK){
		case Gravity.CENTER_VERTICAL:
			r.top = (this.getHeight() -r.bottom - this.getPaddingBottom() - this.getPaddingTop())/2 + this.getPaddingTop();
			break;
		case Gravity.BOTTOM:
			r.top = this.getHeight() -r.bottom + this.getPaddingTop();
			break;
		default:
			break;
		}
		return r;
	}
	
	private Rect getDrawArea(){
		Rect r = getStringRect();
		if (r != null){
			int dp = this.getCompoundDrawablePadding();
			int[] padding = { dp, dp, dp, dp};
			Drawable[] ds = this.getCompoundDrawables();
			if (ds != null){
				for (int i=0; i< ds.length; ++i){
					Drawable d = ds[i];
					if (d == null){
						continue;
					}
					// Indices follow getCompoundDrawables order of left, top, right, bottom; side
					// drawables grow the box by their size plus the compound padding.
					switch(i){
					case 0:
						r.right += d.getMinimumWidth() + padding[i];
						break;
					case 1:
						r.bottom += d.getMinimumHeight() + padding[i]; 
						r.right = r.right > d.getMinimumWidth() ? d.getMinimumWidth():r.right;
						break;
					case 2:
						r.right += d.getMinimumWidth() + padding[i];
						r.bottom = d.getIntrinsicHeight();
						break;
					case 3:
						r.bottom += d.getMinimumHeight() + padding[i];
						break;
					}
				}
			}
			r = calcGravityAndPadding(r);
		}
		return r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowBadge){
			Rect r = getDrawArea();
			if (r == null){
				return ;
			}
			if (mDrawable != null && mDrawable instanceof BitmapDrawable){
				BitmapDrawable bmd = (BitmapDrawable)mDrawable;
				Bitmap bm = bmd.getBitmap();
				// r.left + r.right is the right edge of the content box, so the bitmap starts
				// there, a quarter of its height below the box top.
				int left = r.left + r.right;
				int top = r.top + bm.getHeight()/4;
				canvas.drawBitmap(bm, left, top, null);
			}else{
				this.mPaint.setColor(Color.RED);
				// With the default radius 8, the dot centre is 16 pixels left of that edge and
				// 17.6 below the box top.
				float cx = r.left + r.right - radius * 2;
				float cy = r.top + (float)(radius * 2.2);
				this.mPaint.setAntiAlias(true);
				canvas.drawCircle( cx, cy, radius, mPaint); 
			}
		}
	}
}
