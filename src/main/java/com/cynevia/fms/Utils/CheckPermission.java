/*
 * Reports whether both external-storage permissions are currently granted, so a caller can request
 * them before touching files.
 */
package com.cynevia.fms.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class CheckPermission {

    /**
     * True when the app may read and write external storage.
     */
    public static boolean checkExtPermission(Context context) {
        // Both must be granted; if the write permission is denied, && returns false without
        // checking the read permission.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
