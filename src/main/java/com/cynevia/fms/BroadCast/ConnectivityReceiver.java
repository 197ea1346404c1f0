/*
 * Keeps one static listener and notifies it of the current connection state on every connectivity
 * broadcast. isConnected is also called directly by screens before network calls; it reads the
 * system ConnectivityManager through MyApplication's context.
 */
package com.cynevia.fms.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE and tells the registered listener whether the
 * device is now connected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * One listener at a time, set through MyApplication.setConnectivityListener; a new one
     * replaces the old.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts "connecting" as connected, and no active network as not connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
