package com.rennonix.gamesdk.outer.event;

/**
 * A result code with its data, for events whose param is just that pair.
 */
public class BaseEventParam<T> {
    public int code;
    public T data;

    public BaseEventParam(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
