/*
 * Checks where the splash screen routes once its delay ends. It goes to LoginActivity unless the
 * phone-login flag is "1", and then to MainActivity. It goes nowhere if Back is pressed and the
 * screen destroyed, and when offline it shows a toast and starts nothing. launchWith sets the
 * network state, sends the connectivity broadcast, runs pending main-looper work, then advances
 * the looper 1600 ms past the delay.
 */
package com.cynevia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cynevia.fms.Activity.LoginActivity;
import com.cynevia.fms.Activity.MainActivity;
import com.cynevia.fms.Activity.SplashScreenActivity;
import com.cynevia.fms.Utils.SessionManagerSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashScreenTest extends AppTestCase {

    private SplashScreenActivity launchWith(boolean connected) {
        return launchWith(connected, Robolectric.buildActivity(SplashScreenActivity.class).setup(), false);
    }

    /** Starts the screen, reports the network, optionally presses Back, then waits out the delay. */
    private SplashScreenActivity launchWith(boolean connected, ActivityController<SplashScreenActivity> controller, boolean back) {
        SplashScreenActivity activity = controller.get();
        // The same NetworkInfo is set as active and sent in the broadcast, so the screen sees one
        // state whichever it reads.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Idling first delivers the broadcast before Back can be pressed.
        shadowOf(Looper.getMainLooper()).idle();
        if (back) {
            activity.onBackPressed();
            // Destroying after Back checks that the delayed start goes away with the activity.
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return activity;
    }

    @Test
    public void connectedRoutesToLoginUntilSignedUpThenToMain() {
        SplashScreenActivity splash = launchWith(true);
        Intent next = started(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A second started() is null, so only one screen was started.
        assertNull(started(splash));

        // With the flag at "1", the next launch skips login.
        new SessionManagerSP(RuntimeEnvironment.getApplication()).setPhonelogin("1");
        next = started(launchWith(true));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayRoutesNowhere() {
        // Back during the delay, followed by destroy, must leave no started activity.
        assertNull(started(launchWith(true, Robolectric.buildActivity(SplashScreenActivity.class).setup(), true)));
    }

    @Test
    public void missingPermissionsAreRequested() {
        // Even with only CAMERA denied, the request must list all five permissions in this order.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        SplashScreenActivity activity = launchWith(true);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void disconnectedShowsToast() {
        SplashScreenActivity activity = launchWith(false);
        // When disconnected, the screen shows the toast and routes nowhere.
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
    }
}
