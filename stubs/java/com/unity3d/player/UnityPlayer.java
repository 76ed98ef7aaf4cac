// Stand-in for the Unity Android player (com.unity3d.player), which isn't served: there is no Unity engine, so the player is an empty FrameLayout and messages to the scene
// are only logged.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.d(TAG, gameObject + "." + method + "(" + argument + ")");
    }

    public View getView() {
        return this;
    }

    /** Takes the player out of its parent. */
    public void quit() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
