/*
 * requestPermission stores the callback in a static field and asks the system. The host's
 * onRequestPermissionsResult must pass results here, where the stored callback is answered once.
 */
package com.dradetro.reusable.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    private static final int REQUEST_CODE = 201;
    private static PermissionCallback pending;

    public interface PermissionCallback {
        void permissionGranted();

        void permissionDenied();
    }

    public static boolean shouldRequestPermission(Activity activity, String permission) {
        // Returns true when the permission is not yet granted, that is, when a request is needed.
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        pending = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        // Cleared before calling back, so each request is answered once and the callback may start
        // a new request.
        pending = null;
        for (int result : grantResults) {
            // A single denied permission denies the whole request.
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.permissionDenied();
                return;
            }
        }
        // An empty result array also counts as denial.
        if (grantResults.length > 0) {
            callback.permissionGranted();
        } else {
            callback.permissionDenied();
        }
    }
}
