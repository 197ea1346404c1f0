package com.sromku.simple.storage;

import android.content.Context;
import android.os.Environment;

/**
 * Stand-in for the android-simple-storage library (not served by a registry), with only the
 * members this app calls.
 */
public class SimpleStorage {

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's internal storage folder, as a path to which a sub-folder name can be appended.
     */
    public static String getInternalStorage(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
