// Stand-in for the AppsFlyer 4.x SDK (not served by any registry here): the conversion callbacks
// of the 4.x line. The stand-in SDK never reports conversion data, so nothing calls them.
package com.appsflyer;

import java.util.Map;

/**
 * Receives install conversion and deep link attribution data.
 */
public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
