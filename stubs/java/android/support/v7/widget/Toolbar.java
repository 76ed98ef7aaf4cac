/*
 * Stand-in for the Android support library class android.support.v7.widget.Toolbar (appcompat-v7
 * is not served on Maven Central in the version the app needs). The framework's
 * android.widget.Toolbar, which does all the work; its OnMenuItemClickListener is the framework
 * one.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
