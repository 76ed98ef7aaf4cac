/*
 * Starts whichever activity resolves a URI string, with no action set on the intent. It adds
 * startfrom=inside unless the URI already has a startfrom parameter, so targets can recognise
 * in-app launches. Any exception, such as no matching activity or a URI whose query cannot be
 * read, is caught and shown as a toast.
 */
package com.torlato.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.plugin.utils.LogUtils;
import com.torlato.movie.R;

public class UriHelper {
    public static final String INSIDE = "inside";
    public static final String LAUNCH_FROM = "startfrom";

    public static void startActivity(Context context, String uriString) {
        if(TextUtils.isEmpty(uriString)) return;
        LogUtils.e("uri_debug", uriString);
        try {
            Intent intent = new Intent();
            Uri uri = Uri.parse(uriString);
            Uri realUri = null;
            String startFrom = uri.getQueryParameter(LAUNCH_FROM);
            // Only a missing parameter is added; an existing value, even an empty one, is kept.
            if(startFrom == null){
                realUri = uri.buildUpon().appendQueryParameter(LAUNCH_FROM, INSIDE).build();
            }else{
                realUri = uri;
            }
            intent.setData(realUri);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws.
            if(!( context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.page_failure, Toast.LENGTH_LONG).show();
        }
    }
}
