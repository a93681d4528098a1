/*
 * Returns the subset of the given permissions that the app does not yet hold, as an array, or null
 * when every one is granted. Devices below Android 6 always get null, since checks happen only at
 * API 23 and above.
 */
package com.rennonix.gamesdk.load.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static String[] checkPermission(Context context, String[] permissions) {
        String[] deniedPermission = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, a null or empty list is rejected with a NullPointerException.
            if (permissions == null || permissions.length == 0)
                throw new NullPointerException("permissions  is null");
            List<String> denieds = new ArrayList<>();
            StringBuilder detailMsg = new StringBuilder("permissions denied : ");
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_DENIED) {
                    denieds.add(permission);
                    detailMsg.append(permission).append(" ");
                }
            }
            // No denials leaves the result null instead of an empty array, which is what init
            // tests.
            if (denieds.size() > 0) {
                deniedPermission = new String[denieds.size()];
                denieds.toArray(deniedPermission);
            }
        }
        return deniedPermission;
    }


}
