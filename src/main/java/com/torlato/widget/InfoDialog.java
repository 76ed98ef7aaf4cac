package com.torlato.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.torlato.movie.R;
import com.torlato.utils.AppInfo;

/**
 * "About" box of the settings screen: the app's version; a tap outside closes it.
 */
public class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        TextView versionView = new TextView(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        versionView.setPadding(padding, padding, padding, padding);
        versionView.setGravity(Gravity.CENTER);
        versionView.setText(context.getString(R.string.app_version_name) + AppInfo.getVersionName(context));
        setContentView(versionView);
        setCanceledOnTouchOutside(true);
    }
}
