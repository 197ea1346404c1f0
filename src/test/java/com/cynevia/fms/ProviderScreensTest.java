/*
 * Exercises the provider details screen, the report screen and how screens recover when server
 * calls fail. Providers are created through the app's Api; picture() makes the image file for the
 * multipart uploads, and both helpers are static so other tests can reuse them. Details is checked
 * field by field, then its call, directions, share and Up actions, then the not-found and offline
 * states. Reports are checked through server.reports, and overlayShown tells whether a loading
 * overlay is still up.
 */
package com.cynevia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynevia.fms.Activity.DetailsActivity;
import com.cynevia.fms.Activity.ReportActivity;
import com.cynevia.fms.Activity.ServiceProviderActivity;
import com.cynevia.fms.Utils.ServiceProviderSharPrefManager;
import com.cynevia.fms.ResponseModel.ServiceProviderModule.ServicePorviderDataModel;
import com.cynevia.fms.Utils.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProviderScreensTest extends AppTestCase {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A small picture file, as a camera or gallery would give. */
    static File picture() throws Exception {
        // A solid 20 by 20 bitmap is enough for a valid JPEG, and each call makes a new temp file.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static ServicePorviderDataModel addProviderWithImage(String phone, double lat, double lon) throws Exception {
        MediaType text = MediaType.parse("text/plain");
        File file = picture();
        // Every add-provider field is sent as a multipart part, in the order the Api method
        // declares; category "2" later shows as Electrician. The method returns the reply's first
        // data entry, which carries the new provider id.
        return RetrofitClient.getInstance().getApi().uploadServiceProviderwithImage(RequestBody.create(text, "addprovider"),
                RequestBody.create(text, "Meena"), RequestBody.create(text, "Meena Electricals"), RequestBody.create(text, "Wiring and repairs"),
                RequestBody.create(text, "8AM - 8PM"), RequestBody.create(text, "4 Temple St"), RequestBody.create(text, phone),
                RequestBody.create(text, "meena@mail.com"), RequestBody.create(text, String.valueOf(lat)), RequestBody.create(text, String.valueOf(lon)),
                RequestBody.create(text, "2"), RequestBody.create(text, "12 Hours"),
                MultipartBody.Part.createFormData("serviceimage", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)),
                RequestBody.create(text, "")).execute().body().getData().get(0);
    }

    @Test
    public void detailsShowsTheProviderAndItsActions() throws Exception {
        int n = unique();
        ServicePorviderDataModel provider = addProviderWithImage("86000" + n, 12.5, 77.5);
        // The controller is kept so the activity can be paused, stopped and destroyed later.
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("service", provider.getProviderid())).setup();
        DetailsActivity activity = controller.get();
        ImageView image = activity.findViewById(R.id.cmpy_img);
        // The image loads asynchronously, so a drawable also shows that the details reply has been
        // applied.
        waitFor(() -> image.getDrawable() != null);
        assertEquals("Meena", text(activity, R.id.txt_name));
        assertEquals("Electrician", text(activity, R.id.txt_catergory));
        assertEquals("86000" + n, text(activity, R.id.txt_mob_num));
        assertEquals("meena@mail.com", text(activity, R.id.txt_email));
        assertEquals("4 Temple St", text(activity, R.id.txt_address));
        assertEquals("Wiring and repairs", text(activity, R.id.txt_describ));
        // Values are shown with fixed prefixes, so "8AM - 8PM" becomes "Opens at 8AM - 8PM"; a new
        // provider shows rating "0".
        assertEquals("Opens at 8AM - 8PM", text(activity, R.id.txt_open_time));
        assertEquals("Service Limit : 12 Hours", text(activity, R.id.txt_service_limi));
        assertEquals("0", text(activity, R.id.txt_rating));

        activity.findViewById(R.id.lin_call).performClick();
        Intent call = started(activity);
        // Call opens the dialer without placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:86000" + n, call.getData().toString());

        activity.findViewById(R.id.lin_direction).performClick();
        // With no fix yet, directions only toast; after fix(12.9, 77.6) the maps URL runs from
        // that point to the provider's 12.5, 77.5.
        assertEquals("Getting your location please wait.. Try again..", ShadowToast.getTextOfLatestToast());
        fix(12.9, 77.6);
        activity.findViewById(R.id.lin_direction).performClick();
        assertEquals("http://maps.google.com/maps?saddr=12.9,77.6&daddr=12.5,77.5", started(activity).getData().toString());

        activity.findViewById(R.id.lin_share).performClick();
        // Share starts a chooser, so the send intent itself is nested in EXTRA_INTENT.
        Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Company Name : Meena Electricals\nName : Meena\nService : Electrician\nMobile Number : 86000" + n
                + "\nCompany Address : 4 Temple St", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // Destroying the activity must also remove it as a location listener.
        controller.pause().stop().destroy();
        assertFalse(shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().contains(activity));

        DetailsActivity unknown = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("service", "9999")).setup().get();
        waitFor(() -> unknown.findViewById(R.id.lin_empty).getVisibility() == View.VISIBLE);
        assertEquals("Service provider not found", text(unknown, R.id.txt_empty));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the offline message shows as soon as setup ends, with no wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        DetailsActivity offline = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("service", provider.getProviderid())).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.lin_empty).getVisibility());
        assertEquals("Please check your internet connection", text(offline, R.id.txt_empty));
    }

    @Test
    public void reportIsSentFromDetails() throws Exception {
        int n = unique();
        String userid = logIn("87000" + n).getUserid();
        String id = addProvider("Shut Shop " + n, "87100" + n, "1", 1, 1).getProviderid();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("service", id)).setup().get();
        // Waiting for the address makes sure the details have loaded before the report starts,
        // with no overlay left up.
        waitFor(() -> text(details, R.id.txt_address).length() > 0);
        assertFalse(overlayShown());
        details.findViewById(R.id.lin_report).performClick();
        // ReportActivity is built from the intent DetailsActivity started, so it carries that
        // provider.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, started(details)).setup().get();

        // The count is noted first, so the test can show that an empty submission sends nothing.
        int before = server.reports.size();
        report.findViewById(R.id.btn_report_submit).performClick();
        assertEquals("Values cannot be empty, Select one or more reports", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.reports.size());

        // Mobile number and place-closed are ticked; the address box is not, so that value arrives
        // as an empty string.
        report.findViewById(R.id.checkbox_mob_num).performClick();
        report.findViewById(R.id.checkbox_place_close).performClick();
        ((TextView) report.findViewById(R.id.edt_comments)).setText("Closed for good");
        report.findViewById(R.id.btn_report_submit).performClick();
        waitFor(report::isFinishing);
        assertEquals("Thank you, your report has been sent", ShadowToast.getTextOfLatestToast());
        // The newest report is the last entry.
        Map<String, String> kept = server.reports.get(server.reports.size() - 1);
        assertEquals(userid, kept.get("userid"));
        assertEquals(id, kept.get("serviceprovider"));
        assertEquals("87100" + n, kept.get("phone"));
        assertEquals("", kept.get("address"));
        assertEquals("3 Market St", kept.get("placeclosedown"));
        assertEquals("Closed for good", kept.get("comments"));
    }

    @Test
    public void serverErrorsReleaseTheOverlay() throws Exception {
        int n = unique();
        logIn("87200" + n);
        ServicePorviderDataModel provider = addProviderWithImage("87300" + n, 1, 1);
        // Saving the provider as the local listing gives ServiceProviderActivity one to load.
        ServiceProviderSharPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveServiceProvider(provider);
        // ReportActivity is built while the server still answers normally.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("service", provider.getProviderid())).setup().get();
        failing = true;

        // Each screen starts after failures begin, and in each case the overlay must be dismissed
        // again.
        Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("service", provider.getProviderid())).setup();
        waitFor(() -> !overlayShown());
        Robolectric.buildActivity(ServiceProviderActivity.class).setup();
        waitFor(() -> !overlayShown());
        report.findViewById(R.id.checkbox_address).performClick();
        report.findViewById(R.id.btn_report_submit).performClick();
        waitFor(() -> !overlayShown());
        // A failed report shows a generic toast and keeps the screen open so the user can retry.
        assertEquals("Something want wrong try again..", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
    }
}
