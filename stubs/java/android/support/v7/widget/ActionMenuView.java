/*
 * Stand-in for the Android support library class android.support.v7.widget.ActionMenuView
 * (appcompat-v7 is not served on Maven Central in the version the app needs). The framework's
 * android.widget.ActionMenuView, which does all the work; its OnMenuItemClickListener is the
 * framework one.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ActionMenuView extends android.widget.ActionMenuView {

    public ActionMenuView(Context context) {
        super(context);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
