/*
 * Sends video playback to a VR player or a normal detail player. VR is chosen only when the stored
 * settings turn on default VR mode and the device supports VR, and the same test decides whether a
 * playback URI is rewritten to its VR path.
 */
package com.torlato.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torlato.movie.VRPlayerActivity;
import com.torlato.play.MovieDetailPlayActivity;

public class PlaySelector {
    
    public static void Play(Context context, String VideoId) {
        // The cast assumes SharedPrefsManager always holds an AppSettings instance; any other type
        // throws ClassCastException here.
        AppSettings mySetting = (AppSettings)SharedPrefsManager.getTarget();
        if(mySetting.defaultVRmode && VRUtils.isSupportVR()){
            Intent intent = new Intent(context, VRPlayerActivity.class);
            // Both branches pass the video id under the extra key "id".
            intent.putExtra("id",VideoId);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, MovieDetailPlayActivity.class);
            intent.putExtra("id",VideoId);
            context.startActivity(intent);
        }
    }

    public static Uri redirect(Uri uri) {
        AppSettings mySetting = (AppSettings)SharedPrefsManager.getTarget();
        // A path equal to the normal-play path, ignoring case, is rewritten, such as a path of
        // /moviedetailplay/normal becoming /moviedetailplay/vr with the rest kept.
        if(mySetting.defaultVRmode && VRUtils.isSupportVR() && uri.getPath().equalsIgnoreCase("/moviedetailplay/normal")){
            String urivr = uri.toString().replace("/moviedetailplay/normal","/moviedetailplay/vr");
            return Uri.parse(urivr);
        } else {
            return uri;
        }
    }
}
