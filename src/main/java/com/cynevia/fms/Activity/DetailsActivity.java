/*
 * Shows one service provider's details, fetched by the id passed in the "service" extra, and
 * offers dial, directions, share and report actions. onCreate binds the views, starts loading an
 * interstitial ad, checks location settings, subscribes to network-provider location updates and
 * then starts the details request through checkConnection. The details callback fills the views
 * and the shared String fields. If an image name came back, it chains a second request for the
 * image base path, and whichever branch finishes last dismisses the progress overlay. Location
 * callbacks fill latitude and longitude, which the directions button pairs with the provider's
 * coordinates; updates are removed in onDestroy.
 */
package com.cynevia.fms.Activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.cynevia.fms.BroadCast.ConnectivityReceiver;
import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.GetImageModule.GetImageDataModel;
import com.cynevia.fms.ResponseModel.GetImageModule.GetImageModel;
import com.cynevia.fms.ResponseModel.ServiceProviderDetailsModule.ServiceProviderDetailsDataModel;
import com.cynevia.fms.ResponseModel.ServiceProviderDetailsModule.ServiceProviderDetailsModel;
import com.cynevia.fms.Utils.CustomToast;
import com.cynevia.fms.Utils.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsActivity extends AppCompatActivity implements LocationListener {

    Toolbar toolbar;
    TextView mTitle;

    /**
     * cmpy_name, name, category, mob_num and address start empty and are overwritten by the
     * details response. The share, call and report buttons read them at click time, so a click
     * before the response arrives uses empty strings.
     */
    String cmpy_name = "";
    String name = "";
    String category = "";
    /**
     * Taken from the "service" intent extra; it stays null if the launching intent lacks that
     * extra, and is sent unchanged to the details request.
     */
    String serviceid = "";
    String mob_num = "";
    String address = "";
    /**
     * img holds the image name from the details response and IMG_URL the base path from the image
     * request. The picture is loaded from their concatenation, so both must be set before Glide
     * runs.
     */
    String img = "";
    String IMG_URL = "";
    /**
     * Device position as decimal strings, "0" until the first fix. check_location becomes true on
     * that first fix and is never reset, so the directions button only builds a route from a
     * received position.
     */
    String latitude = "0";
    String longitude = "0";
    boolean check_location = false;
    /**
     * Provider coordinates copied as strings from the details response; they go into the maps URL
     * unchanged.
     */
    String service_lat = "";
    String service_lan = "";

    TextView txt_rating,
            txt_open_time,
            txt_mob_num,
            txt_email,
            txt_address,
            txt_describ,
            txt_toolbar_describ,
            txt_service_limi,
            txt_name,
            txt_catergory,
            txt_empty;


    RatingBar rating_bar;
    LinearLayout lin_direction, lin_call, lin_share, lin_report, lin_empty, lin_show_details;
    ImageView cmpy_img;
    KProgressHUD hud;
    /**
     * Replaced by the response's data list when the status is 1; the initial empty list only
     * avoids a null before then.
     */
    List<ServiceProviderDetailsDataModel> serviceProviderDetailsDataModelList;

    /**
     * Assigned in onCreateOptionsMenu; hideOption and showOption dereference it, so they must run
     * after the menu has been created.
     */
    Menu menu;

    InterstitialAd mInterstitialAd;

    CollapsingToolbarLayout collapsingToolbar;

    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // to change the color of status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.white));
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        collapsingToolbar=findViewById(R.id.toolbar_layout);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.CollapsedAppBar);




        txt_rating = findViewById(R.id.txt_rating);
        txt_open_time = findViewById(R.id.txt_open_time);
        txt_mob_num = findViewById(R.id.txt_mob_num);
        txt_email = findViewById(R.id.txt_email);
        txt_address = findViewById(R.id.txt_address);
        txt_toolbar_describ = findViewById(R.id.txt_toolbar_describ);
        txt_describ = findViewById(R.id.txt_describ);
        txt_service_limi = findViewById(R.id.txt_service_limi);
        txt_name = findViewById(R.id.txt_name);
        txt_catergory = findViewById(R.id.txt_catergory);
        txt_empty = findViewById(R.id.txt_empty);

        rating_bar = findViewById(R.id.rating_bar);

        lin_call = findViewById(R.id.lin_call);
        lin_direction = findViewById(R.id.lin_direction);
        lin_share = findViewById(R.id.lin_share);
        cmpy_img = findViewById(R.id.cmpy_img);
        lin_report = findViewById(R.id.lin_report);
        lin_empty = findViewById(R.id.lin_empty);
        lin_show_details = findViewById(R.id.lin_show_details);

        Intent intent = getIntent();
        if (intent != null) {
            serviceid = intent.getStringExtra("service");
        }

        // The listener is attached after loadAd and shows the ad when a load completes, through
        // showInterstitial's delayed re-check.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        // The overlay cannot be cancelled by the user, so every request branch that shows it must
        // also dismiss it.
        hud = KProgressHUD.create(DetailsActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
        serviceProviderDetailsDataModelList = new ArrayList<>();

        // Hands the id, phone and address to ReportActivity; before the details arrive, the phone
        // and address are empty strings.
        lin_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, ReportActivity.class);
                intent.putExtra("service", serviceid);
                intent.putExtra("mob", mob_num);
                intent.putExtra("address", address);
                startActivity(intent);
            }
        });
        // checkLocation may open the settings dialog and also assigns locationManager; getLocation
        // then registers for updates, and the network request starts last. The dialog does not
        // block, so all three calls run even while location is off.
        checkLocation();
        getLocation();
        checkConnection(serviceid);

        lin_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to press call.
                String phone = mob_num;
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(intent);

            }
        });

        lin_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a device fix of 12.9,77.6 and a provider at 13.0,77.7 give
                // saddr=12.9,77.6&daddr=13.0,77.7. Without a fix, a toast asks the user to try
                // again.
                if (check_location) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" +
                                    latitude + "," + longitude + "&daddr="
                                    + service_lat + "," + service_lan));
                    startActivity(intent);
                } else {
                    CustomToast.getInstance(DetailsActivity.this).showSmallCustomToast("Getting your location " +
                            "please wait.. Try again..");
                }
            }
        });

        lin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //share data
                shareTextUrl(cmpy_name, name, category, mob_num, address);
            }
        });
    }

    /**
     * Called from onAdLoaded. After 500 ms it checks isLoaded again, so show is only called on an
     * ad that is loaded at that moment.
     */
    private void showInterstitial() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks the network provider for fixes at most every 1000 ms and after at least 1 m of
     * movement, delivered to this activity's LocationListener methods. A SecurityException, thrown
     * when the location permission is missing, is only printed, and check_location then stays
     * false.
     */
    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further callbacks to this destroyed activity. locationManager was assigned by
        // isLocationEnabled during onCreate.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the previous coordinates; only the latest position is kept.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        check_location = true;
        System.out.println("Latitudetttt: " + latitude + "\n Longitude: " + longitude);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    /**
     * Called when the user turns off a provider this activity listens to.
     */
    @Override
    public void onProviderDisabled(String s) {
        CustomToast.getInstance(DetailsActivity.this).showSmallCustomToast("Please Enable GPS and Internet");
    }

    /**
     * Reads the provider state once to decide on the dialog and again for the return value. The
     * dialog does not block, so both reads normally agree.
     */
    private boolean checkLocation() {
        if (!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }

    /**
     * The only button opens the system location settings. The dialog keeps the builder's default
     * cancelable behaviour, so back dismisses it without changing anything.
     */
    private void showAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to " +
                        "use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                });
        dialog.show();
    }

    /**
     * True if either the GPS or the network provider is on. It also reassigns the locationManager
     * field, which getLocation and onDestroy use.
     */
    private boolean isLocationEnabled() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void hideOption(int id) {
        MenuItem item = menu.findItem(id);
        item.setVisible(false);
    }

    private void showOption(int id) {
        MenuItem item = menu.findItem(id);
        item.setVisible(true);
    }

    /**
     * Builds one plain-text block of labelled lines from the current field values; a null value is
     * concatenated as the text "null".
     */
    private void shareTextUrl(String companyName, String name, String service, String number, String companyAddress) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        String shareBody = "Company Name : " + companyName + "\n" +
                "Name : " + name + "\n" + "Service : " + service + "\n" + "Mobile Number : " + number + "\n" + "Company Address : " + companyAddress;
        share.putExtra(Intent.EXTRA_SUBJECT, "Find My Service");
        share.putExtra(Intent.EXTRA_TEXT, shareBody);

        // createChooser makes the system show the app picker on every share instead of reusing a
        // default app.
        startActivity(Intent.createChooser(share, "Share using"));
    }

    /**
     * Keeps a reference for hideOption and showOption and hides the settings item, so this
     * screen's action bar shows only the Up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up arrow behaves exactly like the back button and closes this screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            // Consumes the tap on the hidden settings item without doing anything.
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * When offline, no request is made and the overlay is never shown; the empty panel carries the
     * message instead.
     */
    private void checkConnection(String serviceid) {
        boolean check = ConnectivityReceiver.isConnected();
        if (check) {
            getServiceProviderDetails(serviceid);
        } else {
            lin_empty.setVisibility(View.VISIBLE);
            lin_show_details.setVisibility(View.GONE);
            txt_empty.setText("Please check your internet connection");
            CustomToast.getInstance(DetailsActivity.this).showSmallCustomToast("Please check your " +
                    "internet connection");
        }
    }

    private void getServiceProviderDetails(String serviceid) {
        // On status 1 with an image to fetch, the overlay stays up here and is dismissed by
        // getImageUrl's callbacks; the other branches dismiss it themselves.
        hud.show();
        try {
            RetrofitClient.getInstance().getApi().getServiceProviderDetails("single_service", serviceid)
                    .enqueue(new Callback<ServiceProviderDetailsModel>() {
                        @Override
                        public void onResponse(Call<ServiceProviderDetailsModel> call, Response<ServiceProviderDetailsModel> response) {
                            try {
                                // Serialises the body and parses it back into the same class. If
                                // Retrofit gives a null body, as it does for an unsuccessful HTTP
                                // status, Gson yields null, getStatus throws, and the catch below
                                // dismisses the overlay.
                                Gson gson = new Gson();
                                String raw_response = gson.toJson(response.body());
                                ServiceProviderDetailsModel serviceProviderDetailsModel = gson.fromJson(raw_response,
                                        ServiceProviderDetailsModel.class);

                                // Any status other than 1 puts the server's message both in the
                                // toolbar title and in the empty panel.
                                if (serviceProviderDetailsModel.getStatus() == 1) {
                                    lin_empty.setVisibility(View.GONE);
                                    lin_show_details.setVisibility(View.VISIBLE);
                                    serviceProviderDetailsDataModelList = serviceProviderDetailsModel.getData();
                                    // Each pass overwrites the same fields and views, so with two
                                    // entries the second one is displayed. An empty list leaves
                                    // the earlier values, initially empty strings, and img stays
                                    // "" rather than null, so the image request is still made.
                                    for (int i = 0; i < serviceProviderDetailsDataModelList.size(); i++) {
                                        cmpy_name = serviceProviderDetailsDataModelList.get(i).getCompanyName();
                                        collapsingToolbar.setTitle(cmpy_name);
                                        txt_rating.setText(serviceProviderDetailsDataModelList.get(i).getRating());
                                        // A rating that is not a number throws
                                        // NumberFormatException. The catch below dismisses the
                                        // overlay, and the fields after this line are left unset.
                                        rating_bar.setRating(Float.parseFloat(serviceProviderDetailsDataModelList.get(i)
                                                .getRating()));
                                        name = serviceProviderDetailsDataModelList.get(i).getName();
                                        txt_name.setText(serviceProviderDetailsDataModelList.get(i).getName());
                                        category = serviceProviderDetailsDataModelList.get(i).getServiceCategory();
                                        txt_catergory.setText(category);
                                        mob_num = serviceProviderDetailsDataModelList.get(i).getPhone();
                                        txt_mob_num.setText(mob_num);
                                        txt_email.setText(serviceProviderDetailsDataModelList.get(i).getEmail());
                                        address = serviceProviderDetailsDataModelList.get(i).getAddress();
                                        txt_address.setText(address);
                                        txt_toolbar_describ.setText(serviceProviderDetailsDataModelList.get(i).getDescription());
                                        txt_describ.setText(serviceProviderDetailsDataModelList.get(i).getDescription());
                                        img = serviceProviderDetailsDataModelList.get(i).getImage();
                                        txt_open_time.setText("Opens at " + serviceProviderDetailsDataModelList.get(i).getOpeningHours());
                                        txt_service_limi.setText("Service Limit : " + serviceProviderDetailsDataModelList.get(i).getServiceLimit());
                                        service_lat = serviceProviderDetailsDataModelList.get(i).getLatitude();
                                        service_lan = serviceProviderDetailsDataModelList.get(i).getLongitude();
                                    }
                                    // A null image name skips the second request and ends the
                                    // overlay here.
                                    if (img != null) {
                                        // Connectivity is checked again because the second request
                                        // only starts after the first one returns.
                                        if (ConnectivityReceiver.isConnected()) {
                                            getImageUrl();
                                        } else {
                                            hud.dismiss();
                                            CustomToast.getInstance(DetailsActivity.this).showSmallCustomToast("Please check your" +
                                                    " internet connection");
                                        }
                                    } else {
                                        hud.dismiss();
                                    }
                                } else {
                                    collapsingToolbar.setTitle(serviceProviderDetailsModel.getMessage());
                                    lin_empty.setVisibility(View.VISIBLE);
                                    lin_show_details.setVisibility(View.GONE);
                                    txt_empty.setText(serviceProviderDetailsModel.getMessage());
                                    hud.dismiss();
                                }
                            } catch (Exception e) {
                                hud.dismiss();
                                Log.d("Excetion", e.getMessage());
                            }
                        }

                        // Network errors and bodies Retrofit cannot convert land here; the details
                        // panel is hidden in favour of a retry message.
                        @Override
                        public void onFailure(Call<ServiceProviderDetailsModel> call, Throwable t) {
                            Log.d("Failure", String.valueOf(t.getMessage()));
                            hud.dismiss();
                            lin_empty.setVisibility(View.VISIBLE);
                            lin_show_details.setVisibility(View.GONE);
                            collapsingToolbar.setTitle("Something want wrong try again..");
                            txt_empty.setText("Something want wrong try again..");
                        }
                    });
        } catch (Exception e) {
            Log.d("Excetion", e.getMessage());
        }
    }

    /**
     * Requests the image base path with the "url" argument. It runs only from the details
     * callback, after img has been set.
     */
    private void getImageUrl() {
        try {
            RetrofitClient.getInstance().getApi().getImgUrl("url")
                    .enqueue(new Callback<GetImageModel>() {
                        @Override
                        public void onResponse(Call<GetImageModel> call, Response<GetImageModel> response) {
                            try {
                                Gson gson = new Gson();
                                String raw_response = gson.toJson(response.body());
                                GetImageModel getImageModel = gson.fromJson(raw_response,
                                        GetImageModel.class);

                                if (getImageModel.getStatus() == 1) {
                                    List<GetImageDataModel> getImageDataModelList = getImageModel.getData();

                                    // Only the last entry's base path is kept, for the same reason
                                    // as in the details loop.
                                    for (int i = 0; i < getImageDataModelList.size(); i++) {
                                        IMG_URL = getImageDataModelList.get(i).getService();
                                    }

                                    // For example, IMG_URL "p/" and img "a.png" load "p/a.png".
                                    // Glide loads asynchronously, so the dismiss below ends the
                                    // overlay before the picture necessarily appears.
                                    Glide.with(DetailsActivity.this)
                                            .load(IMG_URL + img)
                                            .into(cmpy_img);

                                    hud.dismiss();
                                } else {
                                    // A status other than 1 leaves the layout's default image in
                                    // place.
                                    hud.dismiss();
                                }
                            } catch (Exception e) {
                                hud.dismiss();
                                Log.d("Excetion", e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<GetImageModel> call, Throwable t) {
                            Log.d("Failure", String.valueOf(t.getMessage()));
                            hud.dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.d("Excetion", e.getMessage());
        }
    }

}
