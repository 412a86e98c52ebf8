// Small replacement for DBFlow 4 (not served by any registry here), written from this app's callers.
package com.raizlabs.android.dbflow;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String string) {
        return !isNullOrEmpty(string);
    }
}
