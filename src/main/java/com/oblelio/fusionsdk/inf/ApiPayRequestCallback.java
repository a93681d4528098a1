package com.oblelio.fusionsdk.inf;

import java.util.Map;

/**
 * Pay request reply (code 0 or 1018), as the top-level values of the server's JSON.
 */
public interface ApiPayRequestCallback {

    /**
     * Called for code 1018 as well as 0, so being called does not by itself mean code 0.
     */
    void onPayRequestCallback(Map<String, Object> mapForJson);
}
