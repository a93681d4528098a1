// Stand-in for the AppsFlyer 4.x SDK (not served by any registry here): the in-app event parameter
// keys that the project uses, with their usual values.
package com.appsflyer;

/**
 * Keys of in-app event values.
 */
public interface AFInAppEventParameterName {
    String REVENUE = "af_revenue";
    String CURRENCY = "af_currency";
    String LEVEL = "af_level";
}
