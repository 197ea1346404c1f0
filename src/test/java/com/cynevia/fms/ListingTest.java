/*
 * Drives the provider listing screens against the test server. EditServiceProviderActivity is
 * filled in, given a location fix and sometimes a gallery picture, then submitted. Each result is
 * checked both in the listing that ServiceProviderSharPrefManager returns and in
 * ServiceProviderActivity. FixedGeocoder replaces address lookup, so a fix turns into a known
 * address line. Tests that save a listing take a number from unique() to build phone numbers the
 * server has not seen. Some tests turn failing on to check that a failed save shows a toast and
 * leaves the form ready for a retry.
 */
package com.cynevia.fms;

import static com.cynevia.fms.ProviderScreensTest.addProviderWithImage;
import static com.cynevia.fms.ProviderScreensTest.picture;
import static com.cynevia.fms.ProviderScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynevia.fms.Activity.EditServiceProviderActivity;
import com.cynevia.fms.Activity.ServiceProviderActivity;
import com.cynevia.fms.ResponseModel.ServiceProviderModule.ServicePorviderDataModel;
import com.cynevia.fms.Utils.ServiceProviderSharPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The shadow applies to every test in this class, so any Geocoder the activities use answers from
 * FixedGeocoder.
 */
@Config(shadows = ListingTest.FixedGeocoder.class)
public class ListingTest extends AppTestCase {

    /** A geocoder that turns any position into the address line last given to geocodeAs. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static and never reset, so a line set in one test remains until geocodeAs is called
         * again.
         */
        static String line;

        /**
         * Ignores the coordinates and maxResults and returns a list with one address, so every
         * position resolves to the same line.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            // The line at index 0 is the one that ends up in edt_provider_address, as the
            // assertion in filledAddForm checks.
            address.setAddressLine(0, line);
            return Collections.singletonList(address);
        }
    }

    private static void geocodeAs(String line) {
        FixedGeocoder.line = line;
    }

    private static ServicePorviderDataModel stored() {
        return ServiceProviderSharPrefManager.getInstance(RuntimeEnvironment.getApplication()).getServiceProvider();
    }

    /**
     * Opens the form in the given mode, "Add" or "Edit", for a phone number. It then runs the
     * looper until the category spinner has an adapter, because selections made before that would
     * have no list to apply to.
     */
    private static EditServiceProviderActivity edit(String mode, String phone) {
        EditServiceProviderActivity activity = Robolectric.buildActivity(EditServiceProviderActivity.class,
                new Intent().putExtra("service", mode).putExtra("mobnum", phone)).setup().get();
        waitFor(() -> ((Spinner) activity.findViewById(R.id.spin_provider_category)).getAdapter() != null);
        return activity;
    }

    /**
     * Selects by index, not by text, so these tests depend on the order of each spinner's entries.
     */
    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
    }

    /**
     * Fills every required field of an Add form. The first test expects these spinner picks to be
     * saved as "Carpenter", "9AM - 6PM" and "24 Hours".
     */
    private static EditServiceProviderActivity filledAddForm(String phone, double lat, double lon) {
        EditServiceProviderActivity activity = edit("Add", phone);
        ((TextView) activity.findViewById(R.id.edt_provider_firstname)).setText("Kiran");
        ((TextView) activity.findViewById(R.id.edt_provider_cmpy_name)).setText("Kiran Woodworks");
        ((TextView) activity.findViewById(R.id.edt_provider_email)).setText("Kiran@Wood-Works2.co.in");
        ((TextView) activity.findViewById(R.id.edt_provider_describ)).setText("Doors and tables");
        select(activity, R.id.spin_provider_category, 2);
        select(activity, R.id.spin_provider_opTime, 8);
        select(activity, R.id.spin_provider_opAM, 0);
        select(activity, R.id.spin_provider_clTime, 5);
        select(activity, R.id.spin_provider_clAM, 1);
        select(activity, R.id.spin_provider_service_limit, 1);
        // The line is set before the fix because the form looks up the address when the fix
        // arrives; the assertion checks the field took this line.
        geocodeAs("7 Mill Road");
        fix(lat, lon);
        assertEquals("7 Mill Road", text(activity, R.id.edt_provider_address));
        return activity;
    }

    /** Picks a picture from the gallery through the form's "Add Photo!" dialog. */
    private static void pickPicture(EditServiceProviderActivity activity, int n) throws Exception {
        // Item 1 of the Add Photo! dialog is the gallery choice, which starts a pick request for a
        // result.
        activity.findViewById(R.id.lin_provider_take_picture).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Each call uses its own content URI, and the resolver serves the test picture's bytes for
        // it.
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(picture()));
        // Returns the URI to the form as the gallery would, so the picture preview should appear.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_provider_img_view).getVisibility());
    }

    /**
     * If the save fails, the activity never finishes and waitFor fails after ten seconds.
     */
    private static void submitAndOpenListing(EditServiceProviderActivity activity) {
        activity.findViewById(R.id.btn_provider_update).performClick();
        waitFor(activity::isFinishing);
        assertEquals(ServiceProviderActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /**
     * An empty form is rejected with a toast before anything is sent. A form saved without a
     * picture stores a null image name. A form saved with a picture stores a name whose file on
     * the server is not empty. The prefixes 88000 and 88100 keep the two listings apart.
     */
    @Test
    public void addListingWithoutAndWithPicture() throws Exception {
        int n = unique();
        EditServiceProviderActivity empty = edit("Add", "88000" + n);
        empty.findViewById(R.id.btn_provider_update).performClick();
        assertEquals("Required fields are empty try again..", ShadowToast.getTextOfLatestToast());

        submitAndOpenListing(filledAddForm("88000" + n, 13.1, 80.2));
        ServicePorviderDataModel listing = stored();
        assertEquals("Kiran Woodworks", listing.getCompanyName());
        assertEquals("Carpenter", listing.getServiceCategory());
        assertEquals("9AM - 6PM", listing.getOpeningHours());
        assertEquals("24 Hours", listing.getServiceLimit());
        assertEquals("88000" + n, listing.getPhone());
        // The fix latitude 13.1 comes back as the text "13.1".
        assertEquals("13.1", listing.getLatitude());
        assertEquals("7 Mill Road", listing.getAddress());
        assertNull(listing.getServiceimage());

        EditServiceProviderActivity withPicture = filledAddForm("88100" + n, 13.2, 80.3);
        pickPicture(withPicture, n);
        submitAndOpenListing(withPicture);
        assertEquals("88100" + n, stored().getPhone());
        assertTrue(new File(server.imagesDir, stored().getServiceimage()).length() > 0);
    }

    /**
     * Shows a locally stored listing. With an image, the no-image label is hidden once the picture
     * loads, and Edit passes "Edit" and the phone number to the form. Without an image, the label
     * shows until a listing with an image is stored and the screen resumes.
     */
    @Test
    public void viewOwnListing() throws Exception {
        int n = unique();
        ServiceProviderSharPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveServiceProvider(addProviderWithImage("89000" + n, 1, 2));
        ServiceProviderActivity activity = Robolectric.buildActivity(ServiceProviderActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.img_provider);
        // The image loads asynchronously, so the test waits for a drawable before checking the
        // label.
        waitFor(() -> image.getDrawable() != null);
        assertEquals("Meena Electricals", text(activity, R.id.txt_provider_cmpy_name));
        assertEquals("Electrician", text(activity, R.id.txt_provider_category));
        assertEquals("8AM - 8PM", text(activity, R.id.txt_provider_open_close));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_image).getVisibility());

        activity.findViewById(R.id.btn_provider_Edit).performClick();
        Intent edit = started(activity);
        assertEquals(EditServiceProviderActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Edit", edit.getStringExtra("service"));
        assertEquals("89000" + n, edit.getStringExtra("mobnum"));

        ServiceProviderSharPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveServiceProvider(addProvider("Bare " + n, "89100" + n, "1", 1, 2));
        ActivityController<ServiceProviderActivity> bare = Robolectric.buildActivity(ServiceProviderActivity.class).setup();
        assertEquals(View.VISIBLE, bare.get().findViewById(R.id.txt_no_image).getVisibility());

        ServiceProviderSharPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveServiceProvider(addProviderWithImage("89200" + n, 1, 2));
        // Only pause and resume run, with no new activity built, so the label hiding below shows
        // that the screen reloads the stored listing on resume.
        bare.pause().resume();
        waitFor(() -> bare.get().findViewById(R.id.txt_no_image).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, bare.get().findViewById(R.id.img_provider).getVisibility());
    }

    /**
     * Clicks every touchable Button in the latest dialog whose text matches; if none matches,
     * nothing is clicked and later assertions fail.
     */
    private static void answerLocationDialog(String button) {
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        for (View v : buttons.getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(button)) {
                v.performClick();
            }
        }
    }

    /**
     * Edits a stored listing twice. The first pass removes the preview and accepts a new location
     * with Yes. The second refuses a new fix with No and retries a save that failed.
     */
    @Test
    public void editListingWithAndWithoutNewLocation() throws Exception {
        int n = unique();
        ServicePorviderDataModel original = addProviderWithImage("89500" + n, 10.0, 20.0);
        ServiceProviderSharPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveServiceProvider(original);

        EditServiceProviderActivity activity = edit("Edit", "89500" + n);
        assertEquals("Meena", text(activity, R.id.edt_provider_firstname));
        assertEquals("4 Temple St", text(activity, R.id.edt_provider_address));
        waitFor(() -> activity.findViewById(R.id.lin_provider_img_view).getVisibility() == View.VISIBLE);
        // Cancelling hides the preview, but the save below still keeps the original image name.
        activity.findViewById(R.id.img_cancel).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_provider_take_picture).getVisibility());

        geocodeAs("9 Hill Road");
        fix(10.5, 20.5);
        activity.findViewById(R.id.btn_provider_change_location).performClick();
        answerLocationDialog("Yes");
        assertEquals("9 Hill Road", text(activity, R.id.edt_provider_address));
        activity.findViewById(R.id.btn_provider_update).performClick();
        waitFor(activity::isFinishing);
        // The id is unchanged, which shows the save updated the existing listing instead of adding
        // a new one.
        assertEquals(original.getProviderid(), stored().getProviderid());
        assertEquals("9 Hill Road", stored().getAddress());
        assertEquals("10.5", stored().getLatitude());
        assertEquals(original.getServiceimage(), stored().getServiceimage());
        assertEquals("Electrician", stored().getServiceCategory());
        assertEquals("8AM - 8PM", stored().getOpeningHours());
        assertEquals("12 Hours", stored().getServiceLimit());

        EditServiceProviderActivity again = edit("Edit", "89500" + n);
        // This fix is refused with No, so the saved latitude stays at 10.5 from the first edit.
        fix(11.0, 21.0);
        again.findViewById(R.id.btn_provider_change_location).performClick();
        answerLocationDialog("No");
        ((TextView) again.findViewById(R.id.edt_provider_describ)).setText("Now open Sundays");
        // While failing is set, the server sends an error with no body; the form must stay open,
        // close its overlay and show the toast, and then the same button is pressed again.
        failing = true;
        again.findViewById(R.id.btn_provider_update).performClick();
        // waitFor idles the main looper, which is where the error callback runs.
        waitFor(() -> !overlayShown());
        assertEquals("Something want wrong..", ShadowToast.getTextOfLatestToast());
        failing = false;
        again.findViewById(R.id.btn_provider_update).performClick();
        waitFor(again::isFinishing);
        assertEquals("Now open Sundays", stored().getDescription());
        assertEquals("10.5", stored().getLatitude());
    }

    /**
     * With camera and location denied, the form must ask for all three together. After it is
     * destroyed, it must no longer be registered for location updates.
     */
    @Test
    public void locationIsAskedWithTheOtherPermissionsAndReleasedOnClose() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        ActivityController<EditServiceProviderActivity> controller = Robolectric.buildActivity(EditServiceProviderActivity.class,
                new Intent().putExtra("service", "Add").putExtra("mobnum", "1")).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(permissions)));
        controller.pause().stop().destroy();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The test expects the activity itself to be the registered location listener.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().contains(controller.get()));
    }

    /**
     * A number verified through the sign-in screen replaces the one passed in. Both that number
     * and the chosen picture must survive a failed save and its retry.
     */
    @Test
    public void verifiedNumberIsTheOneSentWithThePictureKept() throws Exception {
        int n = unique();
        EditServiceProviderActivity activity = filledAddForm("87500" + n, 14.0, 78.0);
        pickPicture(activity, n);
        activity.findViewById(R.id.txt_provider_mob_num).performClick();
        // Types the new number into the phone field and confirms; the result updates the number
        // shown on the form.
        signIn(activity, "phone", "87600" + n);
        assertEquals("87600" + n, text(activity, R.id.txt_provider_mob_num));
        failing = true;
        activity.findViewById(R.id.btn_provider_update).performClick();
        waitFor(() -> !overlayShown());
        assertEquals("Something want wrong..", ShadowToast.getTextOfLatestToast());
        failing = false;
        submitAndOpenListing(activity);
        assertEquals("87600" + n, stored().getPhone());
        assertNotNull(stored().getServiceimage());
    }
}
