// Stand-in for android.support.v4.app.ActivityCompat of the Android Support Library (not served by
// any registry here). The project runs on API 23 and above, where runtime permissions are part of
// the platform, so both helpers hand on to the platform calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Permission helpers that hand on to {@link Activity} and {@link Context}.
 */
public class ActivityCompat {

    /**
     * Unlike the library's protected constructor, this blocks subclasses.
     */
    private ActivityCompat() {
    }

    /**
     * Asks for the given permissions; the answer arrives in the activity's
     * onRequestPermissionsResult with the same request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
