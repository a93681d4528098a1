/*
 * Integer codes for the two screen orientations, portrait and landscape.
 */
package com.rennonix.gamesdk.outer.consts;

public class OrientationDef {
    /**
     * 竖屏
     */
    public static final int PORTRAIT = 1;
    /**
     * 横屏
     */
    public static final int LANDSCAPE = 2;
}
