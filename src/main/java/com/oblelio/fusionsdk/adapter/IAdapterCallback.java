package com.oblelio.fusionsdk.adapter;

/**
 * Called by BaseAdapter after the game has been told of a successful login.
 */
public interface IAdapterCallback {

    /**
     * Carries no result; it only signals that the game has already received its login callback.
     */
    void onCallback();
}
