/*
 * Starts an activity for a URL using an Intent that has only its data set. The URL is tagged with
 * startfrom=inside unless it already carries a startfrom parameter.
 */
package com.torlato.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlato.movie.R;

public class UriLauncher {

	public static void openUri(Context context,String url) {
		if (!TextUtils.isEmpty(url)) {
			LogUtils.d("devlog",url);
			try {
				Intent i = new Intent();
				Uri uri = Uri.parse(url);
				String from = uri.getQueryParameter("startfrom");
				if(from==null){
					uri = uri.buildUpon().appendQueryParameter("startfrom", "inside").build();
				}
				i.setData(uri);
				// A non-activity context has no task to start into, so the new-task flag is added.
				if (!(context instanceof Activity)) {
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including no activity matching the URL, shows a hint instead.
				Toast.makeText(context, R.string.hint_uri, Toast.LENGTH_LONG).show();
			}
		}
	}
}
