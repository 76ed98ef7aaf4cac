// Stand-in for the Unity Android player (com.unity3d.player), which isn't served: there is no Unity engine, so the player is a plain
// view, and the messages sent to the scene are recorded and shown on it, one line each (the argument cut to 40 characters).
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends TextView {

    private static final String TAG = "UnityPlayer";

    private static final List<String> MESSAGES = new ArrayList<>();

    private static UnityPlayer shown;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setMinHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        shown = this;
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String argument) {
        Log.d(TAG, gameObject + "." + method + "(" + argument + ")");
        MESSAGES.add(gameObject + "." + method + "(" + argument + ")");
        final UnityPlayer player = shown;
        final String line = method + "(" + (argument.length() > 40 ? argument.substring(0, 40) + "…" : argument) + ")\n";
        if (player != null) {
            player.post(new Runnable() {
                @Override
                public void run() {
                    player.append(line);
                }
            });
        }
    }

    /** The messages sent so far, as gameObject.method(argument). */
    public static synchronized List<String> messages() {
        return new ArrayList<>(MESSAGES);
    }

    public View getView() {
        return this;
    }

    /** Takes the player out of its parent, on the view's own thread (quit may be called from any thread). */
    public void quit() {
        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(UnityPlayer.this);
                }
            }
        });
    }
}
