/*
 * Shows the splash layout, waits for a network connection, then after a 1.5-second delay checks
 * five runtime permissions and routes to MainActivity or LoginActivity based on the stored
 * phone-login flag. Routing is triggered from two places: a locally registered CONNECTIVITY_ACTION
 * receiver and the app-wide listener set on MyApplication in onResume, and both lead to showSnack.
 * showSnack cancels any pending routing before posting a new one, and onDestroy cancels it as
 * well. When permissions are missing, all five are requested with code 101, and
 * onRequestPermissionsResult routes if the first one is granted.
 */
package com.cynevia.fms.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.cynevia.fms.BroadCast.ConnectivityReceiver;
import com.cynevia.fms.BroadCast.MyApplication;
import com.cynevia.fms.R;
import com.cynevia.fms.Utils.CustomToast;
import com.cynevia.fms.Utils.SessionManagerSP;

public class SplashScreenActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener  {
    /**
     * Delay in milliseconds between a confirmed connection and the routing.
     */
    private static int SPLASH_TIME_OUT = 1500;
    SessionManagerSP sessionManagerSP;
    /**
     * Created on the main thread along with the activity, so the posted routing runs there, and
     * removeCallbacksAndMessages(null) clears every pending run.
     */
    Handler handler = new Handler();
    /**
     * Uses the NetworkInfo in the broadcast to decide, then checkConnection asks
     * ConnectivityReceiver again before routing.
     */
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (currentNetworkInfo.isConnected()){
                checkConnection();
            } else{
                CustomToast.getInstance(SplashScreenActivity.this).showSmallCustomToast("Please check your internet connection");
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once. The receiver is removed in onStop and is not registered again, so after a stop
        // only the app-wide listener drives routing.
        registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sessionManagerSP = new SessionManagerSP(this);
    }
    @Override
    protected void onStop() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
            // registered, as on a second onStop, and the empty catch absorbs that.
            if(mConnReceiver!=null)
                unregisterReceiver(mConnReceiver);
        } catch (Exception e) {
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Leaving during the delay cancels the routing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each app-wide connectivity change calls showSnack again, and every call while connected
        // restarts the delayed routing.
        MyApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Loads the extra dex files before the activity's code needs them on platforms without
        // native multidex.
        MultiDex.install(this);
    }
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();

        showSnack(isConnected);
    }
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            // A routing still pending is replaced, so two reports of a connection route once.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Below Android M the checks are skipped, so everything
                    // counts as granted and routing happens directly.
                    int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED,
                            hasCameraPermission = PackageManager.PERMISSION_GRANTED,
                            hasreadPermission = PackageManager.PERMISSION_GRANTED,
                            hasFineLocationPermission = PackageManager.PERMISSION_GRANTED,
                            hasCoarseLocationPermission = PackageManager.PERMISSION_GRANTED;


                    // Runtime permission checks only exist from API 23; below that the defaults
                    // above stand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(SplashScreenActivity.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        hasCameraPermission = ContextCompat.checkSelfPermission(SplashScreenActivity.this,
                                android.Manifest.permission.CAMERA);
                        hasreadPermission = ContextCompat.checkSelfPermission(SplashScreenActivity.this,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE);
                        hasFineLocationPermission = ContextCompat.checkSelfPermission(SplashScreenActivity.this,
                                android.Manifest.permission.ACCESS_FINE_LOCATION);
                        hasCoarseLocationPermission = ContextCompat.checkSelfPermission(SplashScreenActivity.this,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION);
                    }

                    // Same order as the checks above, so index 0 of the grant results is
                    // WRITE_EXTERNAL_STORAGE.
                    final String[] PERMISSIONS = {
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                    };

                    // Any single missing permission causes all five to be requested together.
                    if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED
                            || hasCameraPermission != PackageManager.PERMISSION_GRANTED
                            || hasreadPermission != PackageManager.PERMISSION_GRANTED
                            || hasFineLocationPermission != PackageManager.PERMISSION_GRANTED
                            || hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(PERMISSIONS, 101);
                        }
                    } else {

                        // "1" is written by SignUpActivity after a successful registration; any
                        // other value leads to login.
                        if(sessionManagerSP.getPhonelogin().equals("1")){
                            sessionManagerSP.setFirstTime("0");
                            Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();

                        }else {
                            // Rewrites the flag as "0" whatever non-"1" value it held.
                            sessionManagerSP.setPhonelogin("0");
                            sessionManagerSP.setFirstTime("0");
                            Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
            }, SPLASH_TIME_OUT);
        } else {
            CustomToast.getInstance(SplashScreenActivity.this).showSmallCustomToast("Sorry! Not connected to internet");
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the request made in showSnack is handled here; other codes go to super.
        if (requestCode != 101) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        Log.i("Constraints", "Received response for Camera permission request.");

        // Only the first result, WRITE_EXTERNAL_STORAGE, decides; the other four may be denied and
        // routing still happens.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

            Log.i("Constraints", "CAMERA permission has now been granted. Showing preview.");

            if(sessionManagerSP.getPhonelogin().equals("1")){
                // The first-time flag is "1" after a permission grant, while the direct route sets
                // it to "0".
                sessionManagerSP.setFirstTime("1");
                Intent iq = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(iq);
                finish();
            }else {
                sessionManagerSP.setPhonelogin("0");
                sessionManagerSP.setFirstTime("1");
                Intent iq = new Intent(SplashScreenActivity.this, LoginActivity.class);
                startActivity(iq);
                finish();
            }

        } else {
            Log.i("Constraints", "CAMERA permission was NOT granted.");
            // The user stays on the splash screen; a later connected callback runs showSnack
            // again, which requests the permissions once more.
            CustomToast.getInstance(SplashScreenActivity.this).showSmallCustomToast("Permission Denied");
        }

    }
}
