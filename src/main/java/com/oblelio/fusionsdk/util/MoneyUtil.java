package com.oblelio.fusionsdk.util;

public class MoneyUtil {
	
	/**
	 * 金额格式化（ 精确到分 小数点后有2位）
	 */
	public static String format( double val ){
		// Uses the default locale, so the separator may be a comma; for example 12.345 gives
		// "12.35" with a dot.
		return String.format( "%.2f", val );
	}
	
}
