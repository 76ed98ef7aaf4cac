/*
 * Draws an ImageView normally, then overlays a second copy of itself that is rendered into a 720 x
 * 100 offscreen bitmap and drawn at a settable vertical offset. The drawing flag stops the nested
 * draw call from recursing, because drawing into the buffer re-enters onDraw.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class FougroundImageView extends ImageView{

	private Drawable mMaskDrawable = null;
	
	private Paint mPaint = null;
	
	private Bitmap mBitmap = null;
	
	private Canvas mCanvas = null;
	
	/**
	 * Set while the view renders into mCanvas; the nested onDraw sees it and skips the overlay
	 * step.
	 */
	private boolean drawing = false;

	/**
	 * Vertical offset in pixels at which the offscreen bitmap is drawn; setPostion only stores it,
	 * so it shows on the next redraw.
	 */
	private float mPostion = 0;
	
	public FougroundImageView(Context context) {
		super(context);
		initForegoundDrawable(context, null);
	}

	public FougroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initForegoundDrawable(context, attrs);
	}

	public FougroundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initForegoundDrawable(context, attrs);
	}

	/**
	 * The drawable must be non-null; a stateful one is synced at once with the view's current
	 * drawable state.
	 */
	public void setMaskDrawable(Drawable drawable){
		mMaskDrawable = drawable;
		if (mMaskDrawable.isStateful()) {
			mMaskDrawable.setState(getDrawableState());
        }
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
	}

	@Override
	public void refreshDrawableState() {
		super.refreshDrawableState();
		Log.e(getClass().getSimpleName(), "refreshDrawableState ====== " + this);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Log.e(getClass().getSimpleName(), "drawableStateChanged ====== " + this);
	}

	private void initForegoundDrawable (Context context,AttributeSet attrs){
		mPaint = new Paint();
		
		// Inner blur with radius 50, applied to mPaint.
		BlurMaskFilter maskFilter = new BlurMaskFilter(50, BlurMaskFilter.Blur.INNER);
		mPaint.setMaskFilter(maskFilter);
		// The offscreen buffer is a fixed 720 x 100; anything drawn outside it is clipped. Every
		// constructor creates it.
		mBitmap = Bitmap.createBitmap(720, 100, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}
	
	public void setPostion(float postion){
		mPostion = postion;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (!drawing) {
			drawing = true;
			
			// Re-renders the whole view into the buffer; the bitmap is not cleared first, so
			// earlier pixels stay wherever the new frame does not cover them.
			draw(mCanvas);
			canvas.drawBitmap(mBitmap, 0, mPostion, null);
			drawing = false;
		}
		
		// Logs 0 if no drawable is set.
		Log.e("MaskImageView","MaskImageView =====  " + (this.getDrawable() == null ? 0 : this.getDrawable().getMinimumHeight()));
	}
	
}
