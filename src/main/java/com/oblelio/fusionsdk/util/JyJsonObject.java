package com.oblelio.fusionsdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores every double as a string with two decimals, so 3.005 is written as a string, not a
 * number.
 */
public class JyJsonObject extends JSONObject {

	@Override
	public JSONObject put(String name, double value) throws JSONException {
		// MoneyUtil.format keeps the decimal separator a dot whatever the device locale.
		return super.put(name, MoneyUtil.format(value));
	}

}
