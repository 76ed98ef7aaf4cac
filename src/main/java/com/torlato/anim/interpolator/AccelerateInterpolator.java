/*
 * Eases an animation in by raising its progress to the power 2 times the factor.
 */
package com.torlato.anim.interpolator;

import android.view.animation.Interpolator;

public class AccelerateInterpolator implements Interpolator {
    private final float mFactor;
    private final double mDoubleFactor;

    public AccelerateInterpolator(float factor) {
        this.mFactor = factor;
        this.mDoubleFactor = (double) ((float) (2.0F * factor));
    }

    @Override
    public float getInterpolation(float input) {
        // Factor 1 takes the input*input path; factor 2 gives input^4, so 0.5 maps to 0.0625.
        return this.mFactor == 1.0F ?
                input * input : (float) Math.pow((double) input, this.mDoubleFactor);
    }
}
