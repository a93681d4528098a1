package com.rennonix.gamesdk.outer.util;

public class StringUtils {

    /**
     * True for null, "" and whitespace-only text.
     */
    public static boolean isBlank(String text) {
        // trim only drops chars up to U+0020, so other Unicode spaces count as text.
        return text == null || text.trim().length() == 0;
    }
}
