package com.torlato.movie.model.gson;

/** A VR server answer: status 200 on success, its message and data. */
public class Result<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
