package com.cynevia.fms.BroadCast;

import android.support.multidex.MultiDexApplication;

/**
 * The app's Application: reachable from anywhere through getInstance(), and the place where a
 * screen registers for connectivity changes.
 */
public class MyApplication extends MultiDexApplication {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
