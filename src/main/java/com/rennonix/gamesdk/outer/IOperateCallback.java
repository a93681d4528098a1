package com.rennonix.gamesdk.outer;

/**
 * Result callback used by every SDK call. Code 0 means success; any other code is a failure and
 * result then carries a message.
 */
public interface IOperateCallback<T> {
    void onResult(int code, T result);
}
