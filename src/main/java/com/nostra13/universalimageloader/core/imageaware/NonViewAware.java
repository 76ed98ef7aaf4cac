/*
 * Describes an image target that has no Android view behind it. It reports the size and scale type
 * given at construction and never counts as collected. It accepts any drawable or bitmap by
 * returning true without storing it. Its id is derived from the image URI.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public class NonViewAware implements ImageAware {
    protected final ImageSize imageSize;
    protected final ViewScaleType scaleType;
    protected final String imageUri;

    /**
     * imageSize and scaleType are required and rejected with IllegalArgumentException when null;
     * imageUri may be null or empty, which only changes how getId works.
     */
    public NonViewAware(String imageUri, ImageSize imageSize, ViewScaleType scaleType) {
        if(imageSize == null) {
            throw new IllegalArgumentException("imageSize must not be null");
        } else if(scaleType == null) {
            throw new IllegalArgumentException("scaleType must not be null");
        } else {
            this.imageUri = imageUri;
            this.imageSize = imageSize;
            this.scaleType = scaleType;
        }
    }

    @Override
    public int getWidth() {
        return this.imageSize.getWidth();
    }

    @Override
    public int getHeight() {
        return this.imageSize.getHeight();
    }

    @Override
    public ViewScaleType getScaleType() {
        return this.scaleType;
    }

    @Override
    public View getWrappedView() {
        return null;
    }

    @Override
    public boolean isCollected() {
        return false;
    }

    @Override
    public int getId() {
        // Targets with equal non-empty URIs get the same id; a null or empty URI falls back to the
        // identity hash, so the id is then unique to this instance.
        return TextUtils.isEmpty(this.imageUri)?super.hashCode():this.imageUri.hashCode();
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        // Nothing is kept; the result only reports acceptance, as there is no view to show the
        // image on.
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        return true;
    }
}
