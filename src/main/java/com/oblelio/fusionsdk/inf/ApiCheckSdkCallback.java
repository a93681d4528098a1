package com.oblelio.fusionsdk.inf;

import java.util.Map;

/**
 * Successful check-sdk reply, as the top-level values of the server's JSON.
 */
public interface ApiCheckSdkCallback {

    /**
     * The keys are the top-level JSON names of the reply.
     */
    void onCheckSdkCallback(Map<String, Object> returnVals);
}
