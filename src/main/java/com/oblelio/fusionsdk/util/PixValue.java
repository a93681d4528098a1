/*
 * Converts dip values to whole pixels using the system display density, captured once at class
 * load.
 */
package com.oblelio.fusionsdk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dip转换成相应的px值(像素值)<br>
 * <pre>
 * <b>典型用法</b>: PixValue.dip.valueOf(15)
 * </pre>
 */
public enum PixValue {
	dip {
		@Override
		public int valueOf(float value) {
			// With density 1.5, 15 gives 22.5, which rounds to 23.
			return Math.round(value * m.density);
		}
	};
	public static DisplayMetrics m = Resources.getSystem()
			.getDisplayMetrics();

	public abstract int valueOf(float value);

}
