package com.torlato.movie.tools.http.callback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Takes the data of a VR server answer as T; null when the answer's status is not 200. */
public abstract class JsonCallback<T> extends ResultCallback<T> {

    @Override
    protected T parse(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        if (json.get("status").getAsInt() != 200 || !json.has("data")) {
            return null;
        }
        return super.parse(json.get("data").toString());
    }
}
