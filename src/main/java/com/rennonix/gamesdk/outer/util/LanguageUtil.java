package com.rennonix.gamesdk.outer.util;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The device's language code, e.g. "en", "ko" or "zh".
     */
    public static String getLanguage() {
        // Read from the default locale on every call, so a later locale change shows up here.
        return Locale.getDefault().getLanguage();
    }
}
