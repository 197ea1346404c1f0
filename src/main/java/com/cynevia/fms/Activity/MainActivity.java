/*
 * Drives the home screen. It first fetches two option lists, categories and distances, which fill
 * the two spinners. It also starts location updates from the network provider. A provider search
 * needs three things: a category id, a distance, and at least one location fix.
 * findServiceProvider is called by each spinner selection and by the first fix, and it returns
 * early until all three are set. Each new search cancels the one still in flight. Its results are
 * copied into the list the HomeAdapter holds, or shown as a message in txt_empty. The provider
 * button and logout use the user stored at login.
 */
package com.cynevia.fms.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.cynevia.fms.Adapter.CategoryHomeAdapter;
import com.cynevia.fms.Adapter.DistanceSpinAdapter;
import com.cynevia.fms.Adapter.HomeAdapter;
import com.cynevia.fms.BroadCast.ConnectivityReceiver;
import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.CategogyModule.CategogyModel;
import com.cynevia.fms.ResponseModel.CategogyModule.CategoryDataModel;
import com.cynevia.fms.ResponseModel.KmsModule.KmsDataModel;
import com.cynevia.fms.ResponseModel.KmsModule.KmsModel;
import com.cynevia.fms.ResponseModel.ServiceProviderHomeModule.ServiceProviderHomeDataModel;
import com.cynevia.fms.ResponseModel.ServiceProviderHomeModule.ServiceProviderHomeModel;
import com.cynevia.fms.ResponseModel.ServiceProviderModule.ServicePorviderDataModel;
import com.cynevia.fms.ResponseModel.ServiceProviderModule.ServiceProvicerModel;
import com.cynevia.fms.Utils.ChangeFont;
import com.cynevia.fms.Utils.CustomToast;
import com.cynevia.fms.Utils.RetrofitClient;
import com.cynevia.fms.Utils.ServiceProviderSharPrefManager;
import com.cynevia.fms.Utils.SessionManagerSP;
import com.cynevia.fms.Utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the providers of the chosen category within the chosen distance of the device,
 * the way into the user's own listing, and log out. The list is fetched once the category, the
 * distance and the first location fix are all known, and again on each new choice.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {
    Spinner spin_category, spin_distance;
    RecyclerView recycler_view;
    TextView txt_empty;
    Button btn_provider, btn_logout;
    KProgressHUD hud;
    LocationManager locationManager;
    SessionManagerSP sessionManagerSP;
    /**
     * Replaced wholesale when the category list arrives; the spinner listener indexes into
     * whichever list is current.
     */
    List<CategoryDataModel> categoryDataModelList;
    List<KmsDataModel> kmsDataModelList;
    /**
     * The HomeAdapter keeps a reference to this exact list, so it is only ever cleared and
     * refilled, never reassigned.
     */
    List<ServiceProviderHomeDataModel> serviceProviderHomeDataModelList;
    HomeAdapter homeAdapter;
    /** The search in flight; a newer choice cancels it, so an older answer never shows. */
    Call<ServiceProviderHomeModel> searchCall;
    /**
     * Empty strings mean "not known yet"; findServiceProvider checks category and distance with
     * isEmpty before searching.
     */
    String category = "", distance = "", latitude = "", longitude = "";
    /**
     * Becomes true on the first location fix and never goes back, so only that fix triggers a
     * search.
     */
    boolean check_location = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Bar colours need API 21; older devices keep the theme's bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.white));
        }
        new ChangeFont().overrideFonts(this, findViewById(R.id.lin_main), 1);

        spin_category = findViewById(R.id.spin_category);
        spin_distance = findViewById(R.id.spin_distance);
        recycler_view = findViewById(R.id.recycler_view);
        txt_empty = findViewById(R.id.txt_empty);
        btn_provider = findViewById(R.id.btn_provider);
        btn_logout = findViewById(R.id.btn_logout);
        sessionManagerSP = new SessionManagerSP(this);
        // Not cancellable, so the spinner stays up until a callback dismisses it.
        hud = KProgressHUD.create(MainActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);

        categoryDataModelList = new ArrayList<>();
        kmsDataModelList = new ArrayList<>();
        serviceProviderHomeDataModelList = new ArrayList<>();
        homeAdapter = new HomeAdapter(MainActivity.this, serviceProviderHomeDataModelList);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(homeAdapter);

        spin_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i lines up with categoryDataModelList because the spinner's adapter is
                // built from that same list in getCategoryList.
                category = categoryDataModelList.get(i).getId();
                findServiceProvider();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spin_distance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pairing as the category spinner: the adapter set in getKms is built from
                // kmsDataModelList.
                distance = kmsDataModelList.get(i).getDistance();
                findServiceProvider();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        btn_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityReceiver.isConnected()) {
                    checkServiceProvider();
                } else {
                    CustomToast.getInstance(MainActivity.this).showSmallCustomToast("Please check your internet connection");
                }
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both stored profiles and sets the phone-login flag back to "0", the
                // reverse of the "1" LoginActivity sets on success.
                ServiceProviderSharPrefManager.getInstance(MainActivity.this).clear();
                SharedPrefManager.getInstance(MainActivity.this).clear();
                sessionManagerSP.setPhonelogin("0");
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // The new task with a cleared stack, plus finishAffinity, means Back can't reopen
                // the home screen after logout.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finishAffinity();
            }
        });

        // The alert only prompts the user; updates are requested even when location is off. The
        // two list calls run only with a connection, otherwise the empty message shows at once.
        checkLocation();
        getLocation();
        if (ConnectivityReceiver.isConnected()) {
            getCategoryList();
            getKms();
        } else {
            showEmpty("Please check your internet connection");
        }
    }

    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Updates come at most every 1000 ms and after at least 1 m of movement. Without
            // permission, SecurityException is printed and no fix ever arrives, so check_location
            // stays false and no search runs.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates so onLocationChanged is not called on a destroyed activity.
        // locationManager is already set by checkLocation, which runs first in onCreate.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Kept as strings because the search call takes them as strings.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        // Only the first fix starts a search; later ones are used by the next choice.
        if (!check_location) {
            check_location = true;
            findServiceProvider();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
        // Shown for any provider being disabled, not only the network provider used here.
        CustomToast.getInstance(MainActivity.this).showSmallCustomToast("Please Enable GPS and Internet");
    }

    private boolean checkLocation() {
        // The dialog appears only when neither GPS nor network location is on.
        if (!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }

    private void showAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to " +
                        "use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // Opens the system location settings; the user returns with the screen
                        // unchanged.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        dialog.show();
    }

    private boolean isLocationEnabled() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // True if either provider is on, even though updates are requested from the network
        // provider alone.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void showEmpty(String message) {
        // The list is cleared and the adapter notified before hiding it, so adapter and data stay
        // in step.
        serviceProviderHomeDataModelList.clear();
        homeAdapter.notifyDataSetChanged();
        recycler_view.setVisibility(View.GONE);
        txt_empty.setVisibility(View.VISIBLE);
        txt_empty.setText(message);
    }

    private void getCategoryList() {
        RetrofitClient.getInstance().getApi().getCategoryList("services").enqueue(new Callback<CategogyModel>() {
            @Override
            public void onResponse(Call<CategogyModel> call, Response<CategogyModel> response) {
                try {
                    Gson gson = new Gson();
                    CategogyModel categogyModel = gson.fromJson(gson.toJson(response.body()), CategogyModel.class);
                    if (categogyModel.getStatus() == 1) {
                        // Setting the adapter on the spinner makes it report its first item, which
                        // sets category without a tap.
                        categoryDataModelList = categogyModel.getData();
                        spin_category.setAdapter(new CategoryHomeAdapter(MainActivity.this, categoryDataModelList));
                    } else {
                        CustomToast.getInstance(MainActivity.this).showSmallCustomToast(categogyModel.getMessage());
                    }
                } catch (Exception e) {
                    Log.d("Excetion", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<CategogyModel> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
            }
        });
    }

    private void getKms() {
        RetrofitClient.getInstance().getApi().getKms("kms").enqueue(new Callback<KmsModel>() {
            @Override
            public void onResponse(Call<KmsModel> call, Response<KmsModel> response) {
                try {
                    Gson gson = new Gson();
                    KmsModel kmsModel = gson.fromJson(gson.toJson(response.body()), KmsModel.class);
                    if (kmsModel.getStatus() == 1) {
                        kmsDataModelList = kmsModel.getData();
                        // As with categories, this sets distance from the first entry once the
                        // adapter is in place.
                        spin_distance.setAdapter(new DistanceSpinAdapter(MainActivity.this, kmsDataModelList));
                    } else {
                        CustomToast.getInstance(MainActivity.this).showSmallCustomToast(kmsModel.getMessage());
                    }
                } catch (Exception e) {
                    Log.d("Excetion", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<KmsModel> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
            }
        });
    }

    private void findServiceProvider() {
        // Returns until all three inputs exist; for example, category "3" with distance still ""
        // does nothing.
        if (category.isEmpty() || distance.isEmpty() || !check_location) {
            return;
        }
        if (!ConnectivityReceiver.isConnected()) {
            showEmpty("Please check your internet connection");
            return;
        }
        // The HUD is shown before cancelling. The cancelled call's onFailure returns without
        // dismissing it, so it stays up for the newer search.
        hud.show();
        if (searchCall != null) {
            searchCall.cancel();
        }
        // Sends the userid of the user LoginActivity stored, together with the current category,
        // coordinates and distance.
        searchCall = RetrofitClient.getInstance().getApi().findServiceProvider("findservice",
                SharedPrefManager.getInstance(MainActivity.this).getUser().getUserid(),
                category, latitude, longitude, distance);
        searchCall.enqueue(new Callback<ServiceProviderHomeModel>() {
            @Override
            public void onResponse(Call<ServiceProviderHomeModel> call, Response<ServiceProviderHomeModel> response) {
                hud.dismiss();
                try {
                    Gson gson = new Gson();
                    ServiceProviderHomeModel homeModel = gson.fromJson(gson.toJson(response.body()), ServiceProviderHomeModel.class);
                    if (homeModel.getStatus() == 1) {
                        serviceProviderHomeDataModelList.clear();
                        // Refills in place so the adapter's reference stays valid.
                        serviceProviderHomeDataModelList.addAll(homeModel.getData());
                        homeAdapter.notifyDataSetChanged();
                        recycler_view.setVisibility(View.VISIBLE);
                        txt_empty.setVisibility(View.GONE);
                    } else {
                        // A non-success status shows the server's message in place of the list.
                        showEmpty(homeModel.getMessage());
                    }
                } catch (Exception e) {
                    Log.d("Excetion", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<ServiceProviderHomeModel> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                // A call cancelled by a newer search is ignored, so it neither hides the HUD nor
                // replaces the screen.
                if (call.isCanceled()) {
                    return;
                }
                hud.dismiss();
                showEmpty("Something want wrong try again..");
            }
        });
    }

    /**
     * A user with a listing goes to it; one without goes to the "Add" form with the stored phone.
     */
    private void checkServiceProvider() {
        hud.show();
        // Final so the callback can pass the same phone to the Add form.
        final String phone = SharedPrefManager.getInstance(MainActivity.this).getUser().getPhone();
        RetrofitClient.getInstance().getApi().checkServiceProvider("checkprovider", phone).enqueue(new Callback<ServiceProvicerModel>() {
            @Override
            public void onResponse(Call<ServiceProvicerModel> call, Response<ServiceProvicerModel> response) {
                hud.dismiss();
                try {
                    Gson gson = new Gson();
                    ServiceProvicerModel providerModel = gson.fromJson(gson.toJson(response.body()), ServiceProvicerModel.class);
                    if (providerModel.getStatus() == 1) {
                        List<ServicePorviderDataModel> list = providerModel.getData();
                        // Stores the last listing returned; with two listings, index 1 is saved
                        // for ServiceProviderActivity.
                        ServiceProviderSharPrefManager.getInstance(MainActivity.this).saveServiceProvider(list.get(list.size() - 1));
                        startActivity(new Intent(MainActivity.this, ServiceProviderActivity.class));
                    } else {
                        // Any non-1 status opens the editor in "Add" mode with the stored phone
                        // under "mobnum".
                        Intent intent = new Intent(MainActivity.this, EditServiceProviderActivity.class);
                        intent.putExtra("service", "Add");
                        intent.putExtra("mobnum", phone);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.d("Excetion", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<ServiceProvicerModel> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                hud.dismiss();
                CustomToast.getInstance(MainActivity.this).showSmallCustomToast("Something want wrong try again..");
            }
        });
    }
}
