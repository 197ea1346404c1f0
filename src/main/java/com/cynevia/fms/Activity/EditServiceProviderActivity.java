/*
 * Runs a form screen that either creates a new service provider listing or edits the stored one,
 * depending on whether the "service" intent extra equals "Add". Spinner listeners copy each
 * selection into string fields, location updates fill latitude, longitude and a geocoded address,
 * and the image picker or camera leaves a saved JPEG path in fileUri with change_img set. On
 * submit the text fields are validated, and the data goes to the server either as a multipart
 * request with the image or as a plain call without it. A status of 1 saves the returned provider
 * through ServiceProviderSharPrefManager and then opens the provider screen or goes back. Phone
 * number changes go through Account Kit, and its result is read back in onActivityResult.
 */
package com.cynevia.fms.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sromku.simple.storage.SimpleStorage;
import com.cynevia.fms.Adapter.CategoryAdapter;
import com.cynevia.fms.Adapter.ServiceLimitAdapter;
import com.cynevia.fms.Adapter.TimeAdapter;
import com.cynevia.fms.Adapter.TimeAmPMAdapter;
import com.cynevia.fms.BroadCast.ConnectivityReceiver;
import com.cynevia.fms.Models.ServiceLimtModel;
import com.cynevia.fms.Models.TimeAPModel;
import com.cynevia.fms.Models.TimeModel;
import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.CategogyModule.CategogyModel;
import com.cynevia.fms.ResponseModel.CategogyModule.CategoryDataModel;
import com.cynevia.fms.ResponseModel.GetImageModule.GetImageDataModel;
import com.cynevia.fms.ResponseModel.GetImageModule.GetImageModel;
import com.cynevia.fms.ResponseModel.ServiceProviderModule.ServicePorviderDataModel;
import com.cynevia.fms.ResponseModel.ServiceProviderModule.ServiceProvicerModel;
import com.cynevia.fms.Utils.CheckPermission;
import com.cynevia.fms.Utils.CustomToast;
import com.cynevia.fms.Utils.RetrofitClient;
import com.cynevia.fms.Utils.ServiceProviderSharPrefManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements LocationListener so that getLocation can register the activity itself with the
 * LocationManager, and onDestroy removes that same listener.
 */
public class EditServiceProviderActivity extends AppCompatActivity implements LocationListener {
    /**
     * The category spinner is filled from the server in getCategoryList. The time, AM/PM and limit
     * spinners are filled from lists built in onCreate.
     */
    Spinner spin_provider_category, spin_provider_opTime, spin_provider_opAM, spin_provider_clTime, spin_provider_clAM, spin_provider_service_limit;
    ImageView img_provider, img_back, img_cancel;
    LinearLayout lin_provider_take_picture, lin_provider_img_view;
    EditText edt_provider_firstname, edt_provider_cmpy_name, edt_provider_address, edt_provider_describ, edt_provider_email;
    TextView txt_provider_mob_num, txt_dis_add_edit_provider;
    Button btn_provider_update, btn_provider_change_location;
    //PHONE CAPTURE
    public static final int APP_REQUEST_CODE = 999;
    /**
     * These lists back the adapters. Each spinner listener looks up the selected position in its
     * list, so a list's order must match what its adapter shows.
     */
    List<TimeModel> timeModelList;
    List<TimeAPModel> timeAPModelList;
    List<ServiceLimtModel> serviceLimtModelList;
    /**
     * Starts empty and is replaced by the server's list in getCategoryList. The category listener
     * reads this field, so it always indexes into the list the adapter currently shows.
     */
    List<CategoryDataModel> categoryDataModelList;
    List<ServicePorviderDataModel> servicePorviderDataModelList;
    CategoryAdapter categoryAdapter;
    TimeAdapter timeAdapter;
    TimeAmPMAdapter timeAmPMAdapter;
    ServiceLimitAdapter serviceLimitAdapter;
    /**
     * Spinner dialog that blocks input during an upload. It is shown at the start of each upload
     * method and dismissed in that upload's callbacks.
     */
    KProgressHUD hud;
    LocationManager locationManager;
    /**
     * Holds the last element of the data list from a successful upload response, and that element
     * is what gets saved to preferences.
     */
    ServicePorviderDataModel servicePorviderDataModel;
    /**
     * Image file rebuilt from fileUri just before the multipart upload.
     */
    File file;
    String capture = "";
    /**
     * Form values that the submit handler reads. The spinner listeners set the time, AM/PM,
     * category and limit values. onLocationChanged sets the coordinates, and in edit mode they can
     * also come from the saved provider.
     */
    String open_time = "",
            close_time = "",
            open_AM = "",
            close_AM = "",
            service_category = "",
            service_limit = "",
            latitude = "",
            longitude = "";
    /**
     * Filled from the "mobnum" extra. It only has to be non-empty for submit to proceed; the
     * number actually sent is read from txt_provider_mob_num.
     */
    String mob_num = "";
    /**
     * Filled from the "service" extra. The exact value "Add" selects add mode, and any other value
     * selects edit mode, both here and in the callbacks.
     */
    String service = "";
    /**
     * The last geocoded address line from onLocationChanged. The "Yes" button of the location
     * dialog copies it into the address field.
     */
    String address = "";
    /**
     * Set by the location dialog. In edit mode it decides whether submit re-registers for location
     * updates or sends the saved coordinates.
     */
    boolean location_change = false;
    private String userChoosenTask;
    Uri fileUri;
    private CheckPermission checkPermission;
    /**
     * Sent as the first request value: "addprovider" in add mode or "editprovider" in edit mode,
     * set in onCreate.
     */
    String method = "";
    //IMAGE
    private static final int GALLERY = 770, CAMERA_REQUEST = 1888;
    public static final String FOLDER = "/fms";
    /**
     * Static folder path that selectImage sets just before captureImage runs. The static
     * getOutputMediaFile reads it.
     */
    private static String storage;
    /**
     * External storage root, read once when the class is loaded. selectImage combines it with
     * FOLDER.
     */
    private static String DATA_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * The view last clicked to pick a picture. It is only stored here.
     */
    View view;

    /**
     * Sets up the whole screen in this order: bar colours, permission requests, view binding,
     * spinner data, intent extras, click handlers, location and category loading, mode-specific
     * setup, and finally the spinner and submit listeners. Each spinner fires its first selection
     * after layout, which fills the selection fields before the user touches anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider);
        // Status and navigation bar colours are set only on API 21 and above, where these window
        // calls exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Records whether the combined request below was sent, so that the location-only request
        // further down is skipped while that one is pending.
        boolean requested = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The values default to granted, so below API 23 none of the checks can trigger a
            // request.
            int writeExtrastorage = PackageManager.PERMISSION_GRANTED, camera = PackageManager.PERMISSION_GRANTED,
                    readExtrastorage = PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                writeExtrastorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                camera = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
                readExtrastorage=ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Location is asked in the same request, since a second request made while this one
            // is pending would be dropped.
            String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            // The request is asynchronous; onRequestPermissionsResult registers for location
            // updates again. Its code 1888 is also used for the camera activity, which comes back
            // through onActivityResult instead.
            if (writeExtrastorage != PackageManager.PERMISSION_GRANTED ||
                    camera != PackageManager.PERMISSION_GRANTED||
                    readExtrastorage!=PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(PERMISSIONS, CAMERA_REQUEST);
                    requested = true;
                }
            }
        }
        // Location is requested only when neither fine nor coarse access is granted and the request
        // above, which asks for it too, was not made. Having either one is enough to skip it.
        if (!requested && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 101. The answer still reaches onRequestPermissionsResult, which ignores
            // the code and calls getLocation.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }
        spin_provider_category = findViewById(R.id.spin_provider_category);
        txt_provider_mob_num = findViewById(R.id.txt_provider_mob_num);
        txt_dis_add_edit_provider = findViewById(R.id.txt_dis_add_edit_provider);
        spin_provider_opTime = findViewById(R.id.spin_provider_opTime);
        spin_provider_opAM = findViewById(R.id.spin_provider_opAM);
        spin_provider_clTime = findViewById(R.id.spin_provider_clTime);
        spin_provider_clAM = findViewById(R.id.spin_provider_clAM);
        spin_provider_service_limit = findViewById(R.id.spin_provider_service_limit);
        lin_provider_take_picture = findViewById(R.id.lin_provider_take_picture);
        lin_provider_img_view = findViewById(R.id.lin_provider_img_view);
        img_provider = findViewById(R.id.img_provider);
        img_back = findViewById(R.id.img_back);
        img_cancel = findViewById(R.id.img_cancel);
        btn_provider_update = findViewById(R.id.btn_provider_update);
        btn_provider_change_location = findViewById(R.id.btn_provider_change_location);
        edt_provider_firstname = findViewById(R.id.edt_provider_firstname);
        edt_provider_cmpy_name = findViewById(R.id.edt_provider_cmpy_name);
        edt_provider_address = findViewById(R.id.edt_provider_address);
        edt_provider_describ = findViewById(R.id.edt_provider_describ);
        edt_provider_email = findViewById(R.id.edt_provider_email);
        timeModelList = new ArrayList<TimeModel>();
        timeAPModelList = new ArrayList<TimeAPModel>();
        categoryDataModelList = new ArrayList<CategoryDataModel>();
        serviceLimtModelList = new ArrayList<ServiceLimtModel>();
        servicePorviderDataModelList = new ArrayList<ServicePorviderDataModel>();
        // Built once and reused by both upload methods. It cannot be cancelled and dims the screen
        // by half.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
        //GET INTENT
        Intent intent = getIntent();
        // The mobile number from the extra is shown in the text view, and that text, not the
        // field, is what the upload sends.
        if (intent != null) {
            mob_num = intent.getStringExtra("mobnum");
            service = intent.getStringExtra("service");
            txt_provider_mob_num.setText(mob_num);
        }
        // Hours 1 to 12, so position i holds hour i + 1. The edit-mode preselection depends on
        // this when it subtracts 1 from the parsed hour.
        for (int i = 1; i <= 12; i++) {
            timeModelList.add(new TimeModel(i));
        }
        // One adapter serves both the opening and the closing hour spinners.
        timeAdapter = new TimeAdapter(EditServiceProviderActivity.this, timeModelList);
        spin_provider_opTime.setAdapter(timeAdapter);
        spin_provider_clTime.setAdapter(timeAdapter);
        timeAdapter.notifyDataSetChanged();

        // AM sits at position 0 and PM at position 1. The edit-mode preselection maps "AM" to 0
        // and anything else to 1.
        timeAPModelList.add(new TimeAPModel("AM"));
        timeAPModelList.add(new TimeAPModel("PM"));
        timeAmPMAdapter = new TimeAmPMAdapter(EditServiceProviderActivity.this, timeAPModelList);
        spin_provider_opAM.setAdapter(timeAmPMAdapter);
        spin_provider_clAM.setAdapter(timeAmPMAdapter);
        timeAmPMAdapter.notifyDataSetChanged();

        // These labels are sent as service_limit. A saved limit is preselected only when it equals
        // one of them exactly.
        serviceLimtModelList.add(new ServiceLimtModel("12 Hours"));
        serviceLimtModelList.add(new ServiceLimtModel("24 Hours"));
        serviceLimitAdapter = new ServiceLimitAdapter(EditServiceProviderActivity.this, serviceLimtModelList);
        spin_provider_service_limit.setAdapter(serviceLimitAdapter);
        serviceLimitAdapter.notifyDataSetChanged();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lin_provider_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditServiceProviderActivity.this.view = view;
                selectImage();
            }
        });
        // Clearing change_img makes submit take the upload path without an image. fileUri keeps
        // its last value but is not read on that path.
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                change_img = false;
                lin_provider_take_picture.setVisibility(View.VISIBLE);
                lin_provider_img_view.setVisibility(View.GONE);
            }
        });
        //SET INITIAL VALUES
        checkLocation();
        // Loads the category list only when a connection is reported; otherwise it shows a toast,
        // and the category stays empty until the screen is opened again.
        checkConnection();
        // Registers for network location updates, which fill the coordinates and, in add mode, the
        // address field once a fix arrives.
        getLocation();
        if (service.equals("Add")) {
            method="addprovider";
            txt_dis_add_edit_provider.setText("Add Service Provider");
            btn_provider_change_location.setVisibility(View.VISIBLE);
            lin_provider_take_picture.setVisibility(View.VISIBLE);
            lin_provider_img_view.setVisibility(View.GONE);
            btn_provider_update.setText("Submit");

        } else {

            // Edit mode fills the text fields from the provider saved in preferences, which the
            // upload callbacks keep current after each successful submit.
            method="editprovider";
            txt_dis_add_edit_provider.setText("Edit Service Provider");
            btn_provider_change_location.setVisibility(View.VISIBLE);
            btn_provider_update.setText("Update");
            edt_provider_firstname.setText(ServiceProviderSharPrefManager.getInstance(this).getServiceProvider().getName());
            edt_provider_cmpy_name.setText(ServiceProviderSharPrefManager.getInstance(this).getServiceProvider().getCompanyName());
            edt_provider_address.setText(ServiceProviderSharPrefManager.getInstance(this).getServiceProvider().getAddress());
            edt_provider_describ.setText(ServiceProviderSharPrefManager.getInstance(this).getServiceProvider().getDescription());
            edt_provider_email.setText(ServiceProviderSharPrefManager.getInstance(this).getServiceProvider().getEmail());
            // The saved hours ("9AM - 6PM", as built on update) and limit are preselected, so an
            // update that leaves them alone keeps them. The category follows in getCategoryList.
            Matcher hours = Pattern.compile("([1-9]|1[0-2])(AM|PM) - ([1-9]|1[0-2])(AM|PM)").matcher(String.valueOf(ServiceProviderSharPrefManager.getInstance(this).getServiceProvider().getOpeningHours()));
            if (hours.matches()) {
                // Example for "9AM - 6PM": group 1 is "9", giving opening position 8; group 2 is
                // "AM", giving 0; group 3 is "6", giving closing position 5; and group 4 is "PM",
                // giving 1. A string in any other format leaves every spinner at its first entry.
                spin_provider_opTime.setSelection(Integer.parseInt(hours.group(1)) - 1);
                spin_provider_opAM.setSelection(hours.group(2).equals("AM") ? 0 : 1);
                spin_provider_clTime.setSelection(Integer.parseInt(hours.group(3)) - 1);
                spin_provider_clAM.setSelection(hours.group(4).equals("AM") ? 0 : 1);
            }
            String savedLimit = ServiceProviderSharPrefManager.getInstance(this).getServiceProvider().getServiceLimit();
            // The loop has no break, so a later match would win. With no match, the spinner stays
            // at position 0, which is "12 Hours".
            for (int i = 0; i < serviceLimtModelList.size(); i++) {
                if (serviceLimtModelList.get(i).getService_limit().equals(savedLimit)) {
                    spin_provider_service_limit.setSelection(i);
                }
            }
            // The picture picker shows first and is swapped for the image view only once
            // getImageUrl gets a status of 1.
            lin_provider_take_picture.setVisibility(View.VISIBLE);
            lin_provider_img_view.setVisibility(View.GONE);
            // The current image is shown when the stored listing has one.
            if (ServiceProviderSharPrefManager.getInstance(this).getServiceProvider().getServiceimage() != null) {
                getImageUrl();
            }
        }
        // Tapping the number starts Account Kit phone verification. The verified number comes back
        // through onActivityResult and getAccount.
        txt_provider_mob_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAccountKitSmsFlow();
            }
        });
        btn_provider_change_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLocChangeDig();
            }
        });
        spin_provider_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sends the category's id, while the edit-mode preselection in getCategoryList
                // matches on getService instead.
                CategoryDataModel categoryDataModel = categoryDataModelList.get(i);
                service_category = categoryDataModel.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spin_provider_opTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TimeModel timeModel = timeModelList.get(i);
                // Stores the hour as text. For example, position 8 gives "9".
                open_time = String.valueOf(timeModel.getTime());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spin_provider_opAM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TimeAPModel timeAPModel = timeAPModelList.get(i);
                open_AM = timeAPModel.getAM();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spin_provider_clTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TimeModel timeModel = timeModelList.get(i);
                close_time = String.valueOf(timeModel.getTime());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spin_provider_clAM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TimeAPModel timeAPModel = timeAPModelList.get(i);
                close_AM = timeAPModel.getAM();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spin_provider_service_limit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ServiceLimtModel serviceLimtModel = serviceLimtModelList.get(i);
                // Stores the label itself, such as "24 Hours", which is the text sent to the
                // server.
                service_limit = serviceLimtModel.getService_limit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_provider_update.setOnClickListener(new View.OnClickListener() {
            // The checks use short-circuit ors, so only the first invalid text field gets an error
            // mark. The spinner and mobile checks show only the shared toast.
            @Override
            public void onClick(View view) {
                // Spinners report their initial selection, so the time, AM/PM and limit fields
                // hold the first entries, or in edit mode the saved ones, unless changed.
                // service_category stays "" until the category list has loaded and a selection
                // is delivered.
                if (!Validate_Name(edt_provider_firstname) ||
                        !Validate_CmpyName(edt_provider_cmpy_name) ||
                        !Validate_Email(edt_provider_email) ||
                        !Validate_Address(edt_provider_address) ||
                        !Validate_Describ(edt_provider_describ) ||
                        TextUtils.isEmpty(service_category) ||
                        TextUtils.isEmpty(open_time) ||
                        TextUtils.isEmpty(open_AM) ||
                        TextUtils.isEmpty(close_time) ||
                        TextUtils.isEmpty(close_AM) ||
                        TextUtils.isEmpty(mob_num) ||
                        TextUtils.isEmpty(service_limit)) {
                    CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Required fields are empty try again..");
                } else {

                    // Values are read at click time. Only the email is trimmed, so spaces around
                    // other fields are sent as typed, and a field of spaces alone passes
                    // validation.
                    String firstname = edt_provider_firstname.getText().toString();
                    String cmpyName = edt_provider_cmpy_name.getText().toString();
                    String address = edt_provider_address.getText().toString();
                    String describ = edt_provider_describ.getText().toString();
                    String mobNumber = txt_provider_mob_num.getText().toString();
                    String email = edt_provider_email.getText().toString().trim();
                    if (ConnectivityReceiver.isConnected()) {
                        // Example: "9" + "AM" + " - " + "6" + "PM" gives "9AM - 6PM", the same
                        // format the edit-mode preselection parses back.
                        String open_and_close = open_time + open_AM + " - " + close_time + close_AM;
                        // Add mode sends an empty provider id and whatever coordinates the
                        // location updates have delivered so far, which are "" if no fix has
                        // arrived yet.
                        if (service.equals("Add")) {
                            if (change_img) {
                                UploadProfileDetailswithImage(fileUri,
                                        firstname,
                                        cmpyName,
                                        service_category,
                                        mobNumber,
                                        email,
                                        address,
                                        open_and_close,
                                        service_limit,
                                        describ,
                                        "");
                            } else {
                                UploadProfileDetailswithoutImage(firstname,
                                        cmpyName,
                                        service_category,
                                        mobNumber,
                                        email,
                                        address,
                                        open_and_close,
                                        service_limit,
                                        describ,
                                        "");
                            }
                        } else {
                            // getLocation only registers for updates, and a fix arrives
                            // asynchronously, so the upload below goes out with the coordinates
                            // already held at this moment.
                            if (location_change) {
                                getLocation();
                            } else {
                                latitude = ServiceProviderSharPrefManager.getInstance(EditServiceProviderActivity.this).getServiceProvider().getLatitude();
                                longitude = ServiceProviderSharPrefManager.getInstance(EditServiceProviderActivity.this).getServiceProvider().getLongitude();
                            }
                            // The saved provider id identifies which record the edit request
                            // applies to.
                            if (change_img) {
                                UploadProfileDetailswithImage(fileUri,
                                        firstname,
                                        cmpyName,
                                        service_category,
                                        mobNumber,
                                        email,
                                        address,
                                        open_and_close,
                                        service_limit,
                                        describ,
                                        ServiceProviderSharPrefManager.getInstance(EditServiceProviderActivity.this).getServiceProvider().getProviderid());
                            } else {
                                UploadProfileDetailswithoutImage(firstname,
                                        cmpyName,
                                        service_category,
                                        mobNumber,
                                        email,
                                        address,
                                        open_and_close,
                                        service_limit,
                                        describ,
                                        ServiceProviderSharPrefManager.getInstance(EditServiceProviderActivity.this).getServiceProvider().getProviderid());
                            }
                        }
                    } else {
                        CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Please check your internet connection");

                    }
                }
            }
        });
    }

    /**
     * Set to true once a picture has been captured or picked. Cancelling, or any other non-Account
     * Kit result, sets it back to false, and submit uses it to choose between the two upload
     * methods.
     */
    boolean change_img = false;

    /**
     * Offers camera, gallery or cancel. When CheckPermission.checkExtPermission returns false,
     * neither the camera nor the gallery intent is started, although the chosen task is still
     * recorded.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(EditServiceProviderActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = CheckPermission.checkExtPermission(getApplicationContext());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result) {
                        // Picks the external root when it is writable, otherwise the app's
                        // internal storage, and appends "/fms" either way.
                        if (SimpleStorage.isExternalStorageWritable()) {
                            storage = DATA_PATH + FOLDER;
                            Log.e("Test", "Writing in External" + storage);
                        } else {
                            storage = SimpleStorage.getInternalStorage(getApplicationContext()) + FOLDER;
                            Log.e("Test", "Writing in Internal");
                        }
                        captureImage();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result) {
                        // The picked image returns to onActivityResult under the GALLERY code,
                        // with its content Uri in the result data.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, GALLERY);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Starts the camera with an output file, so the full-size photo is written to that file rather
     * than returned in the result intent.
     */
    private void captureImage() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // storage must already be set. selectImage assigns it just before calling captureImage. If
        // the directory cannot be created, getOutputMediaFile returns null and no photo is taken.
        fileUri = getOutputMediaFileUri(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        if (fileUri == null) {
            CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Something want wrong..");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Allow passing a file:// Uri to the camera app on API 24+
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                startActivityForResult(intent, CAMERA_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            startActivityForResult(intent, CAMERA_REQUEST);
        }


    }

    /**
     * Returns null when no file could be prepared, which captureImage checks before starting the
     * camera.
     */
    public Uri getOutputMediaFileUri(int type) {
        File mediaFile = getOutputMediaFile(type);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    //GET OUTPUT
    private static File getOutputMediaFile(int type) {
        // Static, so it works from the static storage field. mkdirs also creates any missing
        // parent folders, and a false result ends with null.
        File mediaStorageDir = new File(storage);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(storage, "Oops! Failed create "
                        + storage + " directory");
                return null;
            }
        }
        // Names have one-second resolution, in the form IMG_yyyyMMdd_HHmmss.jpg, so two captures
        // within the same second share a file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        // Only the image type yields a file. Every other type returns null.
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Handles four results: a photo from the camera, a picture from the gallery, the Account Kit
     * login, and anything else. Any other code, or a camera or gallery result that is not
     * RESULT_OK, resets the picker and clears change_img, even if a picture had been chosen
     * earlier.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // Reads the file the camera wrote and decodes it at a reduced size, aiming at
                // about 275 by 200.
                Bitmap bitmap = decodeSampledBitmapFromPath(fileUri.getPath(), 275, 200);
                // Math.random gives names like "fms_0.42….jpg", so each saved copy gets a new file
                // in the files directory.
                String filename = "fms_" + Math.random() + ".jpg";
                fileUri = saveImage(bitmap, filename);
                lin_provider_take_picture.setVisibility(View.GONE);
                lin_provider_img_view.setVisibility(View.VISIBLE);
                change_img = true;
                img_provider.setImageBitmap(bitmap);
            } else if (requestCode == GALLERY && resultCode == RESULT_OK) {
                // If the result carries no data, this throws, the outer catch logs it, and the
                // picker stays as it was.
                Uri selectedImageUri = data.getData();
                // The gallery bitmap is loaded at full size, with no sampling, before it is
                // re-saved as a JPEG.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                String filename = "fms_" + Math.random() + ".jpg";
                fileUri = saveImage(bitmap, filename);
                lin_provider_take_picture.setVisibility(View.GONE);
                lin_provider_img_view.setVisibility(View.VISIBLE);
                change_img = true;
                img_provider.setImageBitmap(bitmap);
            } else if (requestCode != APP_REQUEST_CODE) {
                change_img = false;
                lin_provider_take_picture.setVisibility(View.VISIBLE);
                lin_provider_img_view.setVisibility(View.GONE);
            }
            // An Account Kit result leaves the chosen picture as it is. With null data, the
            // getParcelableExtra call throws and the outer catch only logs it.
            if (requestCode == APP_REQUEST_CODE) {
                AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
                if (loginResult.getError() != null) {
                    CustomToast.getInstance(this).showSmallCustomToast("Mobile Number Verify Cancelled..");
                } else if (loginResult.wasCancelled()) {
                    CustomToast.getInstance(this).showSmallCustomToast("Mobile Number Verify Cancelled..");
                } else if (loginResult.getAccessToken() != null) {
                    getAccount();
                }
            }
        } catch (Exception e) {
            Log.d("Excetion", e.getMessage());
        }


    }

    //Save the bitmap as JPEG in the app's files directory
    private Uri saveImage(Bitmap finalBitmap, String image_name) {
        // Writes into the app's files directory at JPEG quality 100. The returned Uri is parsed
        // from a bare path with no scheme, so getPath gives the same path back for the upload. If
        // writing fails, the error is logged and the Uri is still returned.
        String root = this.getFilesDir().toString();
        File myDir = new File(root);
        myDir.mkdirs();
        String path = root + "/" + image_name;
        File file = new File(myDir, image_name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.parse(path);
    }

    //Decode the image at a reduced size
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        // Decodes in two passes. The first, with inJustDecodeBounds, reads only the width and
        // height, and the second decodes the pixels with the chosen sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    //Sample size for reducing the image when its height or width is greater than reqHeight or reqWidth
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example for 4000 by 3000 with a target of 275 by 200: the halves are 2000 and 1500. At
        // 4, both 500 > 275 and 375 > 200, so the size doubles to 8. At 8, 1500 / 8 = 187 is not
        // above 200, so 8 is returned. An image already within the target still gets 4, the
        // starting value.
        int halfHeight = options.outHeight;
        int halfWidth = options.outWidth;
        int inSampleSize = 4;
        if (halfHeight > reqHeight || halfWidth > reqWidth) {
            halfHeight = options.outHeight / 2;
            halfWidth = options.outWidth / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    //check the Internet
    private void checkConnection() {
        // Categories are fetched only while connected. Without a connection a toast appears, and
        // the category spinner stays without an adapter.
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            getCategoryList();

        } else {
            CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Please check your internet connection");
        }
    }

    //GET the location
    void getLocation() {
        try {
            // The manager is fetched again on every call. Registration uses this activity as the
            // listener, the same one onDestroy removes.
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Network provider, at most one update per 1000 ms and per 1 metre. Without location
            // permission yet, as on first launch while the request from onCreate is pending, this
            // throws SecurityException and nothing is registered; the request's answer calls this
            // again.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getLocation for every request code and whatever the grant results are. If location is
     * still denied, getLocation catches the SecurityException.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getLocation();
    }

    @Override
    protected void onDestroy() {
        // locationManager is assigned in onCreate through checkLocation and isLocationEnabled,
        // before this can run.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    /**
     * The coordinates are stored as decimal strings before geocoding, so they stay set even if the
     * lookup throws. An empty result list or an unavailable geocoder ends in the empty catch,
     * leaving address unchanged.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(this, Locale.getDefault());
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // 1 num of possible location returned
            address = addresses.get(0).getAddressLine(0);
            System.out.println("addressaddressaddress " + address);
            // Add mode writes the address straight into the field. Edit mode only keeps it for the
            // location dialog.
            if (service.equals("Add")) {
                edt_provider_address.setText(address);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Shown whenever a provider the listener is registered with is turned off.
        CustomToast.getInstance(this).showSmallCustomToast("Please Enable GPS and Internet");
    }

    //Check the Location setting
    private boolean checkLocation() {
        // isLocationEnabled runs twice, so the returned value reflects the state after the alert
        // has been shown.
        if (!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }

    //Alert to enable Location
    private void showAlert() {
        // The alert has only a settings button and no cancel button. Returning from settings does
        // not re-run the check or register again.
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

    private boolean isLocationEnabled() {
        // Assigns the locationManager field as a side effect, which onDestroy later uses.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    /**
     * Starts phone-number login with a TOKEN response type. That is why onActivityResult checks
     * getAccessToken before fetching the account.
     */
    public void initAccountKitSmsFlow() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    /**
     * Fetches the verified account asynchronously and writes the number only into the text view.
     * mob_num stays as it was, and submit sends the text view's value.
     */
    private void getAccount() {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                // Get phone number
                PhoneNumber phoneNumber = account.getPhoneNumber();
                String phoneNumberString = phoneNumber.toString();
                // Only the text after "+91" is shown. For example, "+9112345" splits into "" and
                // "12345", and the last of these is shown. A number with another country code
                // does not split and is shown whole.
                String phoneNumberText[] = phoneNumberString.split("\\+91");
                phoneNumberString = phoneNumberText[phoneNumberText.length - 1];
                txt_provider_mob_num.setText(phoneNumberString);
            }

            @Override
            public void onError(final AccountKitError error) {
                // Handle Error
                Log.e("AccountKit", error.toString());
            }
        });
    }

    private void getImageUrl() {
        try {
            // Requests the image base address under the key "url". It runs only in edit mode, when
            // the saved provider has an image name.
            RetrofitClient.getInstance().getApi().getImgUrl("url").enqueue(new retrofit2.Callback<GetImageModel>() {


                @Override
                public void onResponse(Call<GetImageModel> call, Response<GetImageModel> response) {
                    try {
                        Gson gson = new Gson();
                        // Re-serialises the body through Gson into a fresh model. A null body
                        // makes getStatus throw, and the catch only logs it, leaving the picker
                        // visible.
                        GetImageModel getImageModel = gson.fromJson(gson.toJson(response.body()), GetImageModel.class);

                        int status = getImageModel.getStatus();
                        if (status == 1) {
                            List<GetImageDataModel> getImageDataModels = getImageModel.getData();
                            lin_provider_take_picture.setVisibility(View.GONE);
                            lin_provider_img_view.setVisibility(View.VISIBLE);
                            RequestOptions options = new RequestOptions().
                                    placeholder(R.drawable.place_holder_img).
                                    error(R.drawable.place_holder_img).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
                            // The image address is the first data item's getService value followed
                            // by the saved image name. An empty data list throws into the catch
                            // after the views have already switched.
                            Glide.with(EditServiceProviderActivity.this)
                                    .load(getImageDataModels.get(0).getService() + ServiceProviderSharPrefManager.getInstance(EditServiceProviderActivity.this).getServiceProvider().getServiceimage())
                                    .apply(options).into(img_provider);
                            // Loads the same address into the same view without the placeholder
                            // options. Glide replaces a view's earlier request with the newer one.
                            Glide.with(EditServiceProviderActivity.this)
                                    .load(getImageDataModels.get(0).getService() + ServiceProviderSharPrefManager.getInstance(EditServiceProviderActivity.this).getServiceProvider().getServiceimage())
                                    .into(img_provider);
                        } else {
                            lin_provider_take_picture.setVisibility(View.VISIBLE);
                            lin_provider_img_view.setVisibility(View.GONE);
                            CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast(getImageModel.getMessage());
                        }
                    } catch (Exception e) {
                        Log.d("Excetion", e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<GetImageModel> call, Throwable t) {
                    Log.d("Failure", String.valueOf(t.getMessage()));
                    lin_provider_take_picture.setVisibility(View.VISIBLE);
                    lin_provider_img_view.setVisibility(View.GONE);
                }

            });
        } catch (Exception e) {
            Log.d("Excetion", e.getMessage());
        }
    }

    //GET the Service Category list
    private void getCategoryList() {
        try {
            // Requests the category list under the key "services". The adapter is set only on a
            // status of 1, so on failure service_category stays "" and submit refuses.
            RetrofitClient.getInstance().getApi().getCategoryList("services").enqueue(new retrofit2.Callback<CategogyModel>() {


                @Override
                public void onResponse(Call<CategogyModel> call, Response<CategogyModel> response) {
                    try {
                        Gson gson = new Gson();
                        CategogyModel categogyModel = gson.fromJson(gson.toJson(response.body()), CategogyModel.class);

                        int status = categogyModel.getStatus();
                        if (status == 1) {
                            // Setting the adapter makes the spinner report position 0, so
                            // service_category becomes the first category's id unless the list is
                            // empty.
                            categoryDataModelList = categogyModel.getData();
                            categoryAdapter = new CategoryAdapter(EditServiceProviderActivity.this, categoryDataModelList);
                            spin_provider_category.setAdapter(categoryAdapter);
                            categoryAdapter.notifyDataSetChanged();
                            // In edit mode the saved category is preselected.
                            String savedCategory = ServiceProviderSharPrefManager.getInstance(EditServiceProviderActivity.this).getServiceProvider().getServiceCategory();
                            for (int i = 0; i < categoryDataModelList.size(); i++) {
                                // In edit mode, preselects by comparing getService with the saved
                                // category. There is no break, so the last match wins. Add mode
                                // keeps the first entry.
                                if (!service.equals("Add") && categoryDataModelList.get(i).getService().equals(savedCategory)) {
                                    spin_provider_category.setSelection(i);
                                }
                            }
                        } else {
                            CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast(categogyModel.getMessage());
                        }


                    } catch (Exception e) {
                        Log.d("Excetion", e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<CategogyModel> call, Throwable t) {
                    Log.d("Failure", String.valueOf(t.getMessage()));
                }

            });
        } catch (Exception e) {
            Log.d("Excetion", e.getMessage());
        }
    }

    /**
     * "Yes" sets location_change and copies the latest geocoded address into the field, which is
     * "" if no fix has arrived yet. "No" clears the flag and leaves the field alone. Submit reads
     * the flag only in edit mode.
     */
    public void showLocChangeDig() {
        final PrettyDialog prettyDialog = new PrettyDialog(this);
        prettyDialog.setTitle("Change Company Location")
                .setMessage("Do you want change location")
                .setTitleColor(R.color.colorPrimaryDark)
                .setMessageColor(R.color.colorPrimaryDark)
                .setIcon(R.drawable.address_icon)
                .addButton("Yes", R.color.pdlg_color_white, R.color.pdlg_color_green,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                location_change = true;
                                System.out.println("addressaddressaddress " + address);
                                edt_provider_address.setText(address);
                                prettyDialog.dismiss();
                            }
                        }).addButton("No", R.color.pdlg_color_white, R.color.pdlg_color_red,
                new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        location_change = false;
                        prettyDialog.dismiss();
                    }
                });
        prettyDialog.show();
    }

    //Upload the Profile details with Image
    private void UploadProfileDetailswithImage(Uri fileUri,
                                               String firstname,
                                               String cmpyName,
                                               String service_category,
                                               String mobNumber,
                                               String email,
                                               String address,
                                               String open_and_close,
                                               String service_limit,
                                               String describ,
                                               String providerId) {
        // The HUD is shown before the parts are built. An exception thrown before enqueue only
        // reaches the outer catch, which logs it.
        hud.show();

        try {
            // fileUri holds the bare path from saveImage, so getPath returns that path unchanged.
            file = new File(fileUri.getPath());// Parsing any Media type file
            System.out.println("filefilefilefile " + file);
            System.out.println("fileNamefileNamefileName " + file.getName());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("serviceimage", file.getName(), requestBody);
            RequestBody methodPart = RequestBody.create(MediaType.parse("text/plain"), method);
            RequestBody firstnamePart = RequestBody.create(MediaType.parse("text/plain"), firstname);
            RequestBody cmpyNamePart = RequestBody.create(MediaType.parse("text/plain"), cmpyName);
            RequestBody categoryPart = RequestBody.create(MediaType.parse("text/plain"), service_category);
            RequestBody mobNumberPart = RequestBody.create(MediaType.parse("text/plain"), mobNumber);
            RequestBody emailPart = RequestBody.create(MediaType.parse("text/plain"), email);
            RequestBody addressPart = RequestBody.create(MediaType.parse("text/plain"), address);
            RequestBody openAndClosePart = RequestBody.create(MediaType.parse("text/plain"), open_and_close);
            RequestBody serviceLimitPart = RequestBody.create(MediaType.parse("text/plain"), service_limit);
            // The latitude and longitude are taken from the fields at this moment rather than
            // passed in as arguments.
            RequestBody latitudePart = RequestBody.create(MediaType.parse("text/plain"), latitude);
            RequestBody longitudePart = RequestBody.create(MediaType.parse("text/plain"), longitude);
            RequestBody describPart = RequestBody.create(MediaType.parse("text/plain"), describ);
            RequestBody providerIdPart = RequestBody.create(MediaType.parse("text/plain"), providerId);
            // Retrofit binds arguments by position, so this order has to match the api method: method,
            // name, company, description, hours, address, mobile, email, latitude, longitude, category,
            // limit, image, provider id.
            RetrofitClient.getInstance().getApi().uploadServiceProviderwithImage(methodPart, firstnamePart, cmpyNamePart, describPart, openAndClosePart, addressPart, mobNumberPart, emailPart, latitudePart, longitudePart, categoryPart, serviceLimitPart,
                    fileToUpload, providerIdPart).enqueue(new retrofit2.Callback<ServiceProvicerModel>() {


                @Override
                public void onResponse(Call<ServiceProvicerModel> call, Response<ServiceProvicerModel> response) {
                    try {
                        Gson gson = new Gson();
                        // The body is round-tripped through Gson to get a fresh model. A null body
                        // becomes null here, and getStatus then throws into the catch below, which
                        // reports the failure.
                        ServiceProvicerModel servicePorviderModel = gson.fromJson(gson.toJson(response.body()), ServiceProvicerModel.class);

                        int status = servicePorviderModel.getStatus();
                        if (status == 1) {
                            // The loop leaves the last element in servicePorviderDataModel. An
                            // empty list keeps its earlier value, null before any success, and
                            // that value is saved.
                            servicePorviderDataModelList = servicePorviderModel.getData();
                            for (int i = 0; i < servicePorviderDataModelList.size(); i++) {
                                servicePorviderDataModel = servicePorviderDataModelList.get(i);
                            }
                            ServiceProviderSharPrefManager.getInstance(EditServiceProviderActivity.this).saveServiceProvider(servicePorviderDataModel);
                            hud.dismiss();
                            // After adding, the provider screen opens and this one finishes. After
                            // an edit, the screen goes back.
                            if (service.equals("Add")) {
                                Intent intent = new Intent(EditServiceProviderActivity.this, ServiceProviderActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                onBackPressed();
                            }
                        } else {
                            // Any status other than 1 shows a generic toast and leaves the form as
                            // it is for another attempt.
                            hud.dismiss();
                            CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Something want wrong..");
                        }


                    } catch (Exception e) {
                        hud.dismiss();
                        CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Something want wrong..");
                        Log.d("Exception", e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ServiceProvicerModel> call, Throwable t) {
                    Log.d("Failure", String.valueOf(t.getMessage()));
                    hud.dismiss();
                    CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Something want wrong..");
                }

            });
        } catch (Exception e) {
            Log.d("Excetion", e.getMessage());
        }
    }

    //Upload the Profile details without Image
    private void UploadProfileDetailswithoutImage(String firstname,
                                                  String cmpyName,
                                                  String service_category,
                                                  String mobNumber,
                                                  String email,
                                                  String address,
                                                  String open_and_close,
                                                  String service_limit,
                                                  String describ,
                                                  String providerId) {
        hud.show();

        try {
            // Sends the same values as the image upload in the same order, but as plain strings
            // with no image part. method, latitude and longitude are read from the fields.
            RetrofitClient.getInstance().getApi().uploadServiceProviderwithoutImage(method, firstname, cmpyName, describ, open_and_close, address, mobNumber, email,
                    latitude, longitude, service_category, service_limit, providerId).enqueue(new retrofit2.Callback<ServiceProvicerModel>() {


                @Override
                public void onResponse(Call<ServiceProvicerModel> call, Response<ServiceProvicerModel> response) {
                    try {
                        Gson gson = new Gson();
                        // A null body fails in getStatus and lands in the catch, which dismisses
                        // the HUD and shows the toast.
                        ServiceProvicerModel servicePorviderModel = gson.fromJson(gson.toJson(response.body()), ServiceProvicerModel.class);

                        int status = servicePorviderModel.getStatus();
                        if (status == 1) {
                            // As in the image upload, the last data element is saved, and an empty
                            // list saves the earlier value.
                            servicePorviderDataModelList = servicePorviderModel.getData();
                            for (int i = 0; i < servicePorviderDataModelList.size(); i++) {
                                servicePorviderDataModel = servicePorviderDataModelList.get(i);
                            }
                            ServiceProviderSharPrefManager.getInstance(EditServiceProviderActivity.this).saveServiceProvider(servicePorviderDataModel);
                            hud.dismiss();
                            if (service.equals("Add")) {
                                Intent intent = new Intent(EditServiceProviderActivity.this, ServiceProviderActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                onBackPressed();
                            }
                        } else {
                            hud.dismiss();
                            CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Something want wrong..");
                        }


                    } catch (Exception e) {
                        hud.dismiss();
                        CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Something want wrong..");
                        Log.d("Exception", e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ServiceProvicerModel> call, Throwable t) {
                    Log.d("Failure", String.valueOf(t.getMessage()));
                    hud.dismiss();
                    CustomToast.getInstance(EditServiceProviderActivity.this).showSmallCustomToast("Something want wrong..");
                }

            });
        } catch (Exception e) {
            Log.d("Excetion", e.getMessage());
        }
    }

    //validation
    private boolean Validate_Name(EditText editText) {
        // Accepts any non-empty text, including spaces alone. On failure, setError marks the field
        // with a message.
        boolean flag = false;
        String name = editText.getText().toString();
        if (name.length() > 0) {
            flag = true;
        } else {
            editText.setError("Enter " + "Name");
        }
        return flag;
    }

    private boolean Validate_Email(EditText editText) {
        boolean flag = false;
        String email = editText.getText().toString();

        if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            flag = true;
        } else {
            editText.setError("Enter Vaild Email-id");
        }
        return flag;
    }

    private boolean Validate_CmpyName(EditText editText) {
        // Same non-empty rule as the name, with its own error text.
        boolean flag = false;
        String name = editText.getText().toString();
        if (name.length() > 0) {
            flag = true;
        } else {
            editText.setError("Enter " + "Company Name");
        }
        return flag;
    }

    private boolean Validate_Address(EditText editText) {
        // Same non-empty rule, which a geocoded address set by the location code also satisfies.
        boolean flag = false;
        String name = editText.getText().toString();
        if (name.length() > 0) {
            flag = true;
        } else {
            editText.setError("Enter " + "Address");
        }
        return flag;
    }

    private boolean Validate_Describ(EditText editText) {
        // Same non-empty rule applied to the description field.
        boolean flag = false;
        String name = editText.getText().toString();
        if (name.length() > 0) {
            flag = true;
        } else {
            editText.setError("Enter " + "Describtion");
        }
        return flag;
    }

    //request the Permission

    public boolean externalPermission() {
        // Returns true below API 23, or when all five permissions are granted. Otherwise it sends
        // a request under CAMERA_REQUEST and returns false right away, before the user has
        // answered.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //PERMISSIONS
            int writeExtrastorage = PackageManager.PERMISSION_GRANTED, camera = PackageManager.PERMISSION_GRANTED,
                    readExtrastorage = PackageManager.PERMISSION_GRANTED, locationgps = PackageManager.PERMISSION_GRANTED,
                    locationNet = PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                writeExtrastorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                camera = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
                readExtrastorage=ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                locationgps = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                locationNet = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };


                if (writeExtrastorage == PackageManager.PERMISSION_GRANTED &&
                        camera == PackageManager.PERMISSION_GRANTED&&
                        readExtrastorage==PackageManager.PERMISSION_GRANTED&&
                        locationgps == PackageManager.PERMISSION_GRANTED&&
                        locationNet == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                PERMISSIONS,
                                CAMERA_REQUEST
                        );
                    }
                }


            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only delegates to the default back behaviour, which the upload callbacks use after an edit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
