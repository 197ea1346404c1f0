/*
 * Checks MainActivity's nearby-provider list filtered by distance and category, the provider-mode
 * button, logout, and image loading when HomeAdapter reuses a card. Tests seed data with logIn and
 * addProvider, build the activity, then fix a location and wait for the list to settle. count
 * reads the list size only while the list is shown, so an empty state counts as zero.
 */
package com.cynevia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynevia.fms.Activity.DetailsActivity;
import com.cynevia.fms.Adapter.HomeAdapter;
import com.cynevia.fms.ResponseModel.ServiceProviderHomeModule.ServiceProviderHomeDataModel;
import com.google.gson.Gson;
import com.cynevia.fms.Activity.EditServiceProviderActivity;
import com.cynevia.fms.Activity.LoginActivity;
import com.cynevia.fms.Activity.MainActivity;
import com.cynevia.fms.Activity.ServiceProviderActivity;
import com.cynevia.fms.Utils.ServiceProviderSharPrefManager;
import com.cynevia.fms.Utils.SessionManagerSP;
import com.cynevia.fms.Utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MainActivityTest extends AppTestCase {

    /**
     * A hidden list may still hold an adapter with old items, so visibility decides the count.
     */
    private static int count(RecyclerView list) {
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void providersNearbyByCategoryAndDistance() throws Exception {
        int n = unique();
        // The latitude follows unique(), so each run searches its own area; n = 10 gives -55.0.
        double lat = n * 0.5 - 60, lon = 77.0;
        logIn("80000" + n);
        // Category "1" is placed 0.01 degrees north (about 1.1 km) and again 0.15 degrees north
        // (about 17 km); category "2" sits on the exact spot.
        String near = addProvider("Near Plumbing " + n, "81000" + n, "1", lat + 0.01, lon).getProviderid();
        addProvider("Far Plumbing " + n, "82000" + n, "1", lat + 0.15, lon);
        addProvider("Near Wiring " + n, "83000" + n, "2", lat, lon);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both spinners need adapters before the fix, because the filters are read from them.
        waitFor(() -> ((Spinner) activity.findViewById(R.id.spin_distance)).getAdapter() != null
                && ((Spinner) activity.findViewById(R.id.spin_category)).getAdapter() != null);
        fix(lat, lon);
        // With the default selections only Near Plumbing matches, so the list holds one item.
        waitFor(() -> count(list) == 1);

        // A manual measure and layout pass is needed before findViewHolderForAdapterPosition can
        // return a bound card.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        assertEquals("Near Plumbing " + n, ((TextView) card.itemView.findViewById(R.id.txt_cmpy_name)).getText().toString());
        // Tapping the card opens DetailsActivity with the provider id as the "service" extra.
        card.itemView.findViewById(R.id.cardView).performClick();
        Intent details = started(activity);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(near, details.getStringExtra("service"));

        ((Spinner) activity.findViewById(R.id.spin_distance)).setSelection(2);
        // Distance index 2 widens the radius to take in the far plumbing shop; the category is
        // unchanged, so the wiring shop stays out and the count is two.
        waitFor(() -> count(list) == 2);

        ((Spinner) activity.findViewById(R.id.spin_category)).setSelection(3);
        TextView empty = activity.findViewById(R.id.txt_empty);
        // Category index 3 matches none of the seeded providers, so the list hides and the empty
        // text shows.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No service providers found near you", empty.getText().toString());
        assertEquals(0, count(list));

        // The empty text must not use a plain TextView's default typeface, which shows a custom
        // font was applied.
        assertNotEquals(new TextView(activity).getTypeface(), empty.getTypeface());
    }

    @Test
    public void providerModeAddsOrShowsTheListing() throws Exception {
        int n = unique();
        logIn("84000" + n);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no listing for this user, provider mode opens EditServiceProviderActivity in "Add"
        // mode with the user's mobile number.
        activity.findViewById(R.id.btn_provider).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent add = started(activity);
        assertEquals(EditServiceProviderActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Add", add.getStringExtra("service"));
        assertEquals("84000" + n, add.getStringExtra("mobnum"));

        // Once a listing exists under the same mobile number, the button opens
        // ServiceProviderActivity and saves the listing locally; category "3" is stored as
        // Carpenter.
        addProvider("Own Shop " + n, "84000" + n, "3", 0, 0);
        activity.findViewById(R.id.btn_provider).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ServiceProviderActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals("Own Shop " + n, ServiceProviderSharPrefManager.getInstance(activity).getServiceProvider().getCompanyName());
        assertEquals("Carpenter", ServiceProviderSharPrefManager.getInstance(activity).getServiceProvider().getServiceCategory());
        assertTrue(ServiceProviderSharPrefManager.getInstance(activity).isLoggedIn(SharedPrefManager.getInstance(activity).getUser()));
    }

    @Test
    public void logOutForgetsTheUserAndTheListing() throws Exception {
        int n = unique();
        logIn("85000" + n);
        // The session flag and a saved listing are set first, so logout has state to clear.
        new SessionManagerSP(RuntimeEnvironment.getApplication()).setPhonelogin("1");
        ServiceProviderSharPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .saveServiceProvider(addProvider("Shop " + n, "85000" + n, "1", 0, 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        Intent next = started(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // These two flags clear the task, so Back cannot return to MainActivity.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertEquals("0", new SessionManagerSP(activity).getPhonelogin());
        // After logout the stored user and listing come back with null ids, not as null objects.
        assertNull(SharedPrefManager.getInstance(activity).getUser().getUserid());
        assertNull(ServiceProviderSharPrefManager.getInstance(activity).getServiceProvider().getProviderid());
    }

    @Test
    public void reusedCardIsNotGivenTheEarlierProvidersPicture() throws Exception {
        // The first model points at an uploaded image and the second has none; binding both to one
        // holder mimics a recycled card.
        String image = ProviderScreensTest.addProviderWithImage("85500" + unique(), 0, 0).getServiceimage();
        Gson gson = new Gson();
        HomeAdapter adapter = new HomeAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{'status':'0','rating':'4','image':'" + image + "'}", ServiceProviderHomeDataModel.class),
                gson.fromJson("{'status':'0','rating':'3'}", ServiceProviderHomeDataModel.class)));
        HomeAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        holder.itemView.measure(0, 0);
        holder.itemView.layout(0, 0, 500, 200);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Pumping for two seconds gives any image load still pending for position 0 time to run;
        // served must not hold the first image's path.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            Thread.sleep(50);
        }
        assertFalse(served.contains("/images/" + image));
    }
}
