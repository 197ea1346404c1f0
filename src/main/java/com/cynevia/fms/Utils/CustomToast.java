/*
 * Wraps Toast for the given context so callers can show short messages.
 */
package com.cynevia.fms.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages to the user as toasts.
 */
public class CustomToast {

    private Context mCtx;

    private CustomToast(Context context) {
        mCtx = context;
    }

    /**
     * Builds a fresh wrapper on every call and never caches it.
     */
    public static CustomToast getInstance(Context context) {
        return new CustomToast(context);
    }

    public void showSmallCustomToast(String message) {
        Toast.makeText(mCtx, message, Toast.LENGTH_SHORT).show();
    }
}
