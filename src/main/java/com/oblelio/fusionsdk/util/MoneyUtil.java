package com.oblelio.fusionsdk.util;

import java.util.Locale;

public class MoneyUtil {
	
	/**
	 * 金额格式化（ 精确到分 小数点后有2位）
	 */
	public static String format( double val ){
		// Locale.US keeps the separator a dot; for example 12.345 gives "12.35".
		return String.format( Locale.US, "%.2f", val );
	}
	
}
