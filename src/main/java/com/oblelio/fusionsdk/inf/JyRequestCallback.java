package com.oblelio.fusionsdk.inf;

/**
 * Receives the raw result of a fusion server request.
 */
public interface JyRequestCallback {

    /**
     * @param requestType   the request type given to JyNetWorker
     * @param isNetworkSucc true when the server answered HTTP 200
     * @param result        the response text on success, else the failure reason
     */
    boolean onRequestCallback(int requestType, boolean isNetworkSucc, String result);
}
