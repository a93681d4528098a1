/*
 * Chains result handlers so that a result reaches the most recently registered handler first. The
 * first handler whose onResult returns true stops the chain. If no handler claims the result, the
 * object's own onResult handles it last.
 */
package com.rennonix.gamesdk.outer;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk回调结果
 */
public abstract class SdkCallback<T> {

    /**
     * Registered handlers in insertion order. Adding the same handler twice makes it run twice per
     * result.
     */
    private List<SdkCallback<T>> callbacks = new ArrayList<>();

    public void setCallback(SdkCallback<T> callback) {
        callbacks.add(callback);
    }

    /**
     * For example, if A and then B are registered, B runs first, then A, then this object's
     * onResult. If B returns true, neither A nor this object sees the result. Handlers are reached
     * through onResult, not onCallback, so handlers registered on a handler are never consulted.
     * The return value of the final onResult is ignored.
     */
    public final void onCallback(int code, T t) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            SdkCallback<T> callback = callbacks.get(i);
            if (callback.onResult(code, t)) {
                return;
            }
        }
        onResult(code, t);
    }

    protected abstract boolean onResult(int code, T t);
}
