package com.torlato.movie.tools.http;

import android.os.Handler;
import android.os.Looper;

import com.torlato.movie.tools.http.callback.ResultCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The VR pages' requests: parameters as a query (get) or a form (post); the answer reaches the callback on the main thread. */
public class ApiRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static HttpCall get(String url, Map<String, Object> params, ResultCallback<?> callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return enqueue(new Request.Builder().url(builder.build()).build(), callback);
    }

    public static HttpCall post(String url, Map<String, Object> params, ResultCallback<?> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    public static HttpCall request(String url, Map<String, Object> params, ResultCallback<?> callback) {
        return post(url, params, callback);
    }

    private static HttpCall enqueue(final Request request, final ResultCallback<?> callback) {
        Call call = CLIENT.newCall(request);
        final HttpCall httpCall = new HttpCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!httpCall.isCanceled()) {
                            callback.onFailure(request, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!httpCall.isCanceled()) {
                            callback.deliver(httpCall, request, body);
                        }
                    }
                });
            }
        });
        return httpCall;
    }
}
