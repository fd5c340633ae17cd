/*
 * Asks for runtime permissions and routes each answer back to its callback. requestPermission
 * stores the callback in a static map under a new request code. onRequestPermissionsResult, which
 * the activity must forward, finds that callback, removes it and reports granted or denied.
 */
package com.valrarex.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runtime permissions: ask, and hand the answer (which the activity forwards) to the callback of
 * that request.
 */
public class PermissionUtils {

    private static final SparseArray<PermissionCallback> CALLBACKS = new SparseArray<>();
    private static int nextRequestCode = 1;

    private PermissionUtils() {
    }

    public interface PermissionCallback {
        void permissionGranted();

        void permissionDenied();
    }

    /** True while the permission is not granted. */
    public static boolean shouldRequestPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        // The code is masked to 0..255: the first call gets 1, and the 256th call gets 256 & 0xff
        // = 0.
        int requestCode = nextRequestCode++ & 0xff;
        CALLBACKS.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = CALLBACKS.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removing the entry means each stored callback is called at most once.
        CALLBACKS.remove(requestCode);
        // An empty result array, as on a cancelled request, counts as denied; otherwise every
        // permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionDenied();
        }
    }
}
