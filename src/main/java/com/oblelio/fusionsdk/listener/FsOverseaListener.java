package com.oblelio.fusionsdk.listener;

/**
 * Listener a game may register for overseas channels; Fusion only stores it.
 */
public interface FsOverseaListener {
}
