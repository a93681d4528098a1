package com.rennonix.gamesdk.outer.event;

/**
 * Marker for the params a dialog is opened with (see DialogApplication).
 */
public interface IDialogParam {
}
