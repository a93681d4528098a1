package com.oblelio.fusionsdk.inf;

import java.util.Map;

/**
 * Successful activation reply, as the top-level values of the server's JSON.
 */
public interface ApiSendActivationCallback {

    /**
     * Failures do not reach this method; it receives only successful replies.
     */
    void onSendActivationCallback(Map<String, Object> mapForJson);
}
