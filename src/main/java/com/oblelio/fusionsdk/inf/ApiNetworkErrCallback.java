package com.oblelio.fusionsdk.inf;

/**
 * Buttons of the reconnect dialog shown after a network error.
 */
public interface ApiNetworkErrCallback {

    /** The user chose to retry. */
    void onNetworkErrOkCallback();

    /** The user gave up. */
    void onNetworkErrCancelCallback();
}
