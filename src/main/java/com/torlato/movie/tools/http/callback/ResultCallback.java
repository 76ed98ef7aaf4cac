package com.torlato.movie.tools.http.callback;

import com.google.gson.Gson;
import com.torlato.movie.tools.http.HttpCall;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/** Takes a response as T: the body itself for String, else the body read by Gson into T. */
public abstract class ResultCallback<T> {
    private static final Gson GSON = new Gson();

    /** The type argument that a subclass gives its generic superclass. */
    public static Type getGenericType(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        while (!(superclass instanceof ParameterizedType)) {
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    protected T parse(String body) {
        Type type = getGenericType(getClass());
        return type == String.class ? (T) body : (T) GSON.fromJson(body, type);
    }

    public final void deliver(HttpCall call, Request request, String body) {
        T data;
        try {
            data = parse(body);
        } catch (RuntimeException e) {
            onFailure(request, e);
            return;
        }
        onResponse(call, data);
    }

    public void onResponse(HttpCall call, T data) {
        onResult(call, data);
    }

    public void onResult(HttpCall call, T data) {
        onSuccess(call, data);
    }

    public void onSuccess(HttpCall call, T data) {
    }

    public void onFailure(Request request, Exception e) {
    }
}
