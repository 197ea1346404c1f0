package com.cynevia.fms;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.cynevia.fms.ResponseModel.LoginModule.LoginDataModel;
import com.cynevia.fms.ResponseModel.ServiceProviderModule.ServicePorviderDataModel;
import com.cynevia.fms.Utils.RetrofitClient;
import com.cynevia.fms.Utils.ServiceProviderSharPrefManager;
import com.cynevia.fms.Utils.SharedPrefManager;
import com.cynevia.fms.server.ApiServer;

import android.view.View;
import android.widget.EditText;

import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server once, points the app at it, grants the app's permissions and clears
 * the app's singletons, which would otherwise keep the previous test's context.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static ApiServer server;
    /** While set, the server answers every request with an error and no body. */
    protected static volatile boolean failing;
    /** The paths the server has been asked for, images included. */
    protected static final List<String> served = new CopyOnWriteArrayList<>();
    private static final AtomicInteger unique = new AtomicInteger(100);

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = new ApiServer(0) {
                @Override
                public synchronized Response serve(IHTTPSession session) {
                    served.add(session.getUri());
                    if (!failing) {
                        return super.serve(session);
                    }
                    // The request is left unread, so the connection cannot be used again.
                    Response error = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "");
                    error.closeConnection(true);
                    return error;
                }
            };
            server.start();
            System.setProperty("fms.api.url", "http://127.0.0.1:" + server.getListeningPort() + "/");
        }
        failing = false;
        for (Class<?> c : new Class<?>[]{SharedPrefManager.class, ServiceProviderSharPrefManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Whether the dialog shown last, such as a progress overlay, is still up. */
    protected static boolean overlayShown() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
    }

    /** A number no other test uses, for emails and phones the server must not have seen. */
    protected static int unique() {
        return unique.incrementAndGet();
    }

    /** Runs the main looper until the condition holds, while the server answers on its threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Gives the network location provider a fix. */
    protected static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a user straight through the app's Api, as SignUpActivity does. */
    protected static LoginDataModel register(String name, String email, String phone, String password) throws IOException {
        return RetrofitClient.getInstance().getApi()
                .userWithoutImageregister("register", name, email, phone, "1 Main Road", password, "")
                .execute().body().getData().get(0);
    }

    /** Adds a listing straight through the app's Api, as EditServiceProviderActivity does. */
    protected static ServicePorviderDataModel addProvider(String company, String phone, String category, double lat, double lon) throws IOException {
        return RetrofitClient.getInstance().getApi()
                .uploadServiceProviderwithoutImage("addprovider", "Owner", company, "We fix things", "9AM - 6PM", "3 Market St",
                        phone, "owner@mail.com", String.valueOf(lat), String.valueOf(lon), category, "24 Hours", "")
                .execute().body().getData().get(0);
    }

    /** Stores a user as logged in. */
    protected static LoginDataModel logIn(String phone) throws IOException {
        LoginDataModel user = register("User", "user" + phone + "@mail.com", phone, "pw");
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        return user;
    }

    /**
     * Answers the stand-in sign-in screen that the activity opened for result: types each tag's
     * value, taps OK (or Back when none is given) and hands the result back to the activity.
     */
    protected static void signIn(Activity from, String... tagsAndValues) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        AccountKitActivity screen = Robolectric.buildActivity(AccountKitActivity.class, request.intent).setup().get();
        View root = screen.getWindow().getDecorView();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            ((EditText) root.findViewWithTag(tagsAndValues[i])).setText(tagsAndValues[i + 1]);
        }
        if (tagsAndValues.length == 0) {
            screen.onBackPressed();
        } else {
            root.findViewWithTag("ok").performClick();
        }
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The activity that the given one started last. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
