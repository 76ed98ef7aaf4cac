package com.torlato.movie.tools.http;

import okhttp3.Call;

/** A request in flight: its number, and a way to cancel it. */
public class HttpCall {
    private static int lastId;
    private final int id;
    private final Call call;

    HttpCall(Call call) {
        synchronized (HttpCall.class) {
            id = ++lastId;
        }
        this.call = call;
    }

    public int getId() {
        return id;
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
