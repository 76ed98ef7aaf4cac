package com.torlato.movie.subscribe;

import android.content.Context;
import android.content.Intent;

import com.torlato.application.XKApplication;
import com.torlato.movie.database.SubscribeDatabase;
import com.torlato.movie.model.Subscribe;

/** Keeps a live's reminder: stored, and its alarm set or cancelled by SubscribeService. */
public class SubscribeManager {

    public static boolean isSubscribed(String liveId) {
        return liveId != null && SubscribeDatabase.getInstance().findByLiveId(liveId) != null;
    }

    public static boolean subscribe(Subscribe subscribe) {
        if (!SubscribeDatabase.getInstance().insert(subscribe)) {
            return false;
        }
        start(257, subscribe.getLiveId());
        return true;
    }

    /** SubscribeService deletes the row once it has cancelled the alarm. */
    public static void unsubscribe(String liveId) {
        start(258, liveId);
    }

    private static void start(int action, String liveId) {
        Context context = XKApplication.getAppContext();
        context.startService(new Intent(context, SubscribeService.class).putExtra("key_action", action).putExtra("key_data", liveId));
    }
}
