// Stand-in for android.support.v4.util.ArrayMap of the Android Support Library (not served by any
// registry here). The original is a memory-saving java.util.Map; here a LinkedHashMap does the same
// job (the platform's android.util.ArrayMap is final and cannot be extended).
package android.support.v4.util;

import java.util.LinkedHashMap;

/**
 * A working {@link java.util.Map}; entries keep their insertion order.
 */
public class ArrayMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * Iterates in insertion order; the library's ArrayMap iterates in key-hash order.
     */
    public ArrayMap() {
        super();
    }
}
