/*
 * Holds per-image display settings as plain fields with getters and setters: loading and failure
 * placeholders as resource or bitmap, an empty-state resource, an animation, a fade-in flag, a
 * decode size and a target. Width and height are set together through setSize and are what
 * SizedDiskCache.loadBitmap passes to BitmapDecoder as the decode target. Unset ints are zero and
 * unset references null, except fadeIn.
 */
package app.display;

import android.graphics.Bitmap;
import android.view.animation.Animation;

import image.loader.core.load.listener.ImageTarget;

public class DisplayOptions {

    private int loadingRes;

    private Bitmap loadingBitmap;

    private int failRes;

    private Bitmap failBitmap;

    private int emptyRes;

    private Animation animation;

    /**
     * The size the image is decoded for.
     */
    private int width;

    /**
     * Paired with width; both are changed only through setSize.
     */
    private int height;

    /**
     * Defaults to true, so fading stays on unless setFadeIn(false) is called.
     */
    private boolean fadeIn = true;

    /**
     * Public with no accessors, so callers read and assign it directly.
     */
    public ImageTarget target;

    public int getLoadingRes() {
        return loadingRes;
    }

    public void setLoadingRes(int loadingRes) {
        this.loadingRes = loadingRes;
    }

    public void setLoadingBitmap(Bitmap loadingBitmap) {
        this.loadingBitmap = loadingBitmap;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public int getFailRes() {
        return failRes;
    }

    public void setFailRes(int failRes) {
        this.failRes = failRes;
    }

    public void setFailBitmap(Bitmap failBitmap) {
        this.failBitmap = failBitmap;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setEmptyRes(int emptyRes) {
        this.emptyRes = emptyRes;
    }

    public int getEmptyRes() {
        return emptyRes;
    }

    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    public Bitmap getFailBitmap() {
        return failBitmap;
    }

    public boolean getFadeIn() {
        return fadeIn;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Until called, both values are zero.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
