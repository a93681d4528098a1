// Stand-in for android.support.multidex.MultiDex of the Android Support Library (not served by any
// registry here). On a device it adds the secondary dex files of the APK to the class loader; on
// the JVM (Robolectric) every class is on one class path, so there is nothing to install.
package android.support.multidex;

import android.content.Context;
import android.util.Log;

/**
 * Secondary dex installer; a no-op on the JVM, where all classes are already loadable.
 */
public final class MultiDex {
    private static final String TAG = "MultiDex";

    private MultiDex() {
    }

    /**
     * Nothing to install: all classes are on the one class path. Logs the call.
     */
    public static void install(Context context) {
        Log.i(TAG, "install: all classes are on one class path, nothing to install");
    }
}
