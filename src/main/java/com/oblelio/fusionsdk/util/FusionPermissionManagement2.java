package com.oblelio.fusionsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.rennonix.gamesdk.load.internal.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check of the fusion layer (READ_PHONE_STATE by default).
 */
public class FusionPermissionManagement2 {

    /** False while a requested permission is not granted; FusionSDK.init waits for true. */
    public static boolean isAllow = true;

    /** Own request code, distinct from the loader's 126 and 142. */
    private static final int REQUEST_CODE_PERMISSION = 1001;

    private static final String[] DEFAULT_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * The callbacks of the pending request (init and login may both wait on it), all answered in
     * onRequestPermissionsResult.
     */
    private static final List<FusionPermissionCallback> sCallbacks = new ArrayList<>();

    public interface FusionPermissionCallback {
        void onPermissionDeny();

        void onPermissionAllow();
    }

    /**
     * Checks the permissions (the default list when null). All granted: isAllow = true and no
     * callback (callbacks answer a request); else isAllow = false, the callback waits and the
     * denied ones are requested.
     */
    public static void checkPermissions(Activity activity, String[] permissions, FusionPermissionCallback callback) {
        String[] perms = permissions != null ? permissions : DEFAULT_PERMISSIONS;
        String[] denied = PermissionUtil.checkPermission(activity, perms);
        if (denied == null) {
            isAllow = true;
        } else {
            isAllow = false;
            if (callback != null) {
                sCallbacks.add(callback);
            }
            JyLog.i("FusionPermissionManagement2 request " + denied.length + " permission(s)");
            activity.requestPermissions(denied, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Answers the pending callbacks for this class's own request code; other codes are ignored.
     * An empty answer (the request was interrupted, or refused by the platform because one was
     * still open) is no answer: the callbacks keep waiting. The adapter is not needed here (it
     * may be null).
     */
    public static void onRequestPermissionsResult(BaseAdapter adapter, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        boolean allGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        // Cleared first: a callback may call checkPermissions again and keep a new one.
        List<FusionPermissionCallback> callbacks = new ArrayList<>(sCallbacks);
        sCallbacks.clear();
        if (allGranted) {
            isAllow = true;
        }
        for (FusionPermissionCallback callback : callbacks) {
            if (allGranted) {
                callback.onPermissionAllow();
            } else {
                callback.onPermissionDeny();
            }
        }
    }
}
