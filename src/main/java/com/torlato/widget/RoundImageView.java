/*
 * Draws its image as a circle. Each image setter rebuilds a clamped BitmapShader over the current
 * bitmap. onDraw then scales the canvas so a circle whose radius is the bitmap's shorter half-side
 * spans the view's shorter side, optionally ringed in white. When no bitmap can be taken from the
 * drawable, normal ImageView drawing is used.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;


public class RoundImageView extends ImageView {

    private Paint shaderPaint;
    private Paint borderPaint;
    /**
     * Border width in bitmap pixels, since it is drawn after the canvas is scaled. Only the
     * two-argument constructor reads it, from attribute index 0.
     */
    private float edge;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        edge = ta.getDimensionPixelSize(0, 0);
        ta.recycle();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateShader() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            if (shaderPaint == null) {
                shaderPaint = new Paint();
                shaderPaint.setAntiAlias(true);
            }
            shaderPaint.setShader(shader);

            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setAntiAlias(true);
                borderPaint.setColor(0xffffffff);
            }
        }
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable d = (TransitionDrawable) drawable;
            // For a TransitionDrawable, the last layer supplies the bitmap; one with a single
            // layer uses layer 0.
            drawable = d.getDrawable(d.getNumberOfLayers() > 1 ? d.getNumberOfLayers() - 1 : 0);
        }
        if (drawable instanceof BitmapDrawable ||
                drawable.getClass().getSimpleName().equalsIgnoreCase("AsyncDrawable")) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            // Example: view 200x100, bitmap 400x300 gives min 50, bmin 150 and scale 1/3. The
            // translate by (-50, 0) moves the circle centre from (200,150) to (150,150), which is
            // (50,50) on screen with radius 50. So the circle fills the view's left 100x100
            // square.
            int width = getWidth() / 2;
            int height = getHeight() / 2;
            int bw = bitmap.getWidth() / 2;
            int bh = bitmap.getHeight() / 2;
            float min = Math.min(width, height);
            float bmin = Math.min(bw, bh);
            canvas.save();
            float scale = min / bmin;
            canvas.scale(scale, scale);
            canvas.translate(bmin - bw, bmin - bh);

            if (edge > 0) {
                canvas.drawCircle(bw, bh, bmin, borderPaint);
            }

            // The image circle is smaller by edge, leaving a white ring edge bitmap pixels wide,
            // which is edge times scale on screen.
            canvas.drawCircle(bw, bh, bmin - edge, shaderPaint);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Zero or negative values mean no border; the change shows on the next draw.
     */
    public void setEdge(float edge) {
        if (edge > 0) {
            this.edge = edge;
        } else {
            this.edge = 0;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateShader();
    }

}
