/*
 * Shows the service provider profile kept by ServiceProviderSharPrefManager, together with its
 * image. onCreate only binds views and builds the spinner. onResume calls initiate() each time the
 * screen comes to the front, so changes made in EditServiceProviderActivity appear on return.
 * initiate() fills the text views from the stored provider. When the provider has an image name
 * and the device is online, getImageUrl() asks the server for base URLs and has Glide load the
 * chosen base URL followed by that name. A missing image name, a non-1 status or a failed request
 * hides the image and shows a no-image label instead.
 */
package com.cynevia.fms.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.cynevia.fms.BroadCast.ConnectivityReceiver;
import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.GetImageModule.GetImageDataModel;
import com.cynevia.fms.ResponseModel.GetImageModule.GetImageModel;
import com.cynevia.fms.Utils.CustomToast;
import com.cynevia.fms.Utils.RetrofitClient;
import com.cynevia.fms.Utils.ServiceProviderSharPrefManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceProviderActivity extends AppCompatActivity {
    TextView txtProviderName, txtProviderCmpyName, txtProviderCategory, txtProviderMobNum, txtProviderAddress,
            txtProviderOpenClose, txtProviderServiceLimit, txtProviderDescrib, txt_provider_email, txt_no_image;
    ImageView img_back,imgProvider;
    Button btn_provider_Edit;
    /**
     * Holds the base URL taken from the last successful fetch. It starts empty and is overwritten
     * on each fetch.
     */
    String IMG_URL = "";
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            w.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        txtProviderName = findViewById(R.id.txt_provider_name);
        txtProviderCmpyName = findViewById(R.id.txt_provider_cmpy_name);
        txt_provider_email = findViewById(R.id.txt_provider_email);
        txtProviderCategory = findViewById(R.id.txt_provider_category);
        txtProviderMobNum = findViewById(R.id.txt_provider_mob_num);
        txtProviderAddress = findViewById(R.id.txt_provider_address);
        txtProviderOpenClose = findViewById(R.id.txt_provider_open_close);
        txtProviderServiceLimit = findViewById(R.id.txt_provider_service_limit);
        txtProviderDescrib = findViewById(R.id.txt_provider_describ);
        txt_no_image = findViewById(R.id.txt_no_image);

        imgProvider = findViewById(R.id.img_provider);
        img_back = findViewById(R.id.img_back);

        btn_provider_Edit = findViewById(R.id.btn_provider_Edit);

        // The spinner is non-cancellable, so the screen stays blocked while the image URL is being
        // fetched.
        hud = KProgressHUD.create(ServiceProviderActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
    }
    /**
     * Each text field re-reads the stored provider, so the screen always reflects what is
     * currently saved. Because this runs on every resume, the click listeners are set again each
     * time, and setOnClickListener replaces the earlier listener instead of adding another.
     */
    public void initiate(){
        txtProviderName.setText(ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getName());
        txtProviderCmpyName.setText(ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getCompanyName());
        txtProviderCategory.setText(ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getServiceCategory());
        txtProviderMobNum.setText(ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getPhone());
        txt_provider_email.setText(ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getEmail());
        txtProviderAddress.setText(ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getAddress());
        txtProviderOpenClose.setText(ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getOpeningHours());
        txtProviderServiceLimit.setText(ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getServiceLimit());
        txtProviderDescrib.setText(ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getDescription());
        // A null image name shows the no-image label at once. With an image name but no
        // connection, only a toast appears and both views keep their current visibility.
        if (ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getServiceimage()!=null){
            if (ConnectivityReceiver.isConnected()) {
                getImageUrl();
            } else {
                CustomToast.getInstance(ServiceProviderActivity.this).showSmallCustomToast("Please check your internet connection");
            }

        }else {
            imgProvider.setVisibility(View.GONE);
            txt_no_image.setVisibility(View.VISIBLE);
        }
        btn_provider_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets the mode string "Edit" and the phone number as currently
                // shown in the text view.
                Intent intent = new Intent(ServiceProviderActivity.this, EditServiceProviderActivity.class);
                intent.putExtra("service","Edit");
                intent.putExtra("mobnum", txtProviderMobNum.getText().toString());
                startActivity(intent);

            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Refreshing here instead of in onCreate makes the profile reload after returning from the
     * edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initiate();
    }
    private void getImageUrl() {
        // Every path through the callbacks dismisses this spinner again.
        hud.show();
        try {

            // The server is asked for its image base URLs using the request key "url".
            Call<GetImageModel> call = RetrofitClient.getInstance().getApi().getImgUrl("url");
            call.enqueue(new Callback<GetImageModel>() {
                @Override
                public void onResponse(Call<GetImageModel> call, Response<GetImageModel> response) {
                    try {
                        Gson gson = new Gson();
                        JsonElement je = gson.toJsonTree(response.body());
                        GetImageModel getImageModel = gson.fromJson(je, GetImageModel.class);
                        if ((getImageModel.getStatus()) == 1) {

                            // the last entry's base URL is the one used
                            List<GetImageDataModel> list = getImageModel.getData();
                            // For entries [A, B], IMG_URL ends as B. An empty list leaves IMG_URL
                            // unchanged, which is empty on the first load.
                            for (int i = 0; i<list.size();i++){
                                IMG_URL = list.get(i).getService();
                            }

                            // The two strings are joined with no separator added: base "B/" and
                            // image name "p.jpg" load "B/p.jpg". The label is hidden only after
                            // the load has been requested.
                            Glide.with(ServiceProviderActivity.this).load(IMG_URL+ ServiceProviderSharPrefManager.getInstance(ServiceProviderActivity.this).getServiceProvider().getServiceimage()).into(imgProvider);
                            imgProvider.setVisibility(View.VISIBLE);
                            txt_no_image.setVisibility(View.GONE);
                            hud.dismiss();

                        } else {
                            // The server answered with a status other than 1, so the screen falls
                            // back to the no-image label.
                            imgProvider.setVisibility(View.GONE);
                            txt_no_image.setVisibility(View.VISIBLE);
                            hud.dismiss();
                        }
                    } catch (Exception e) {
                        // A null body or a null data list ends up here. The views keep their
                        // current visibility and only the spinner is cleared.
                        hud.dismiss();
                        Log.d("Excetion", e.getMessage());
                    }

                }

                @Override
                public void onFailure(Call<GetImageModel> call, Throwable t) {
                    // On a network failure the image is hidden and the no-image label shown, the
                    // same as for a non-1 status.
                    Log.d("Failure", String.valueOf(t.getMessage()));
                    imgProvider.setVisibility(View.GONE);
                    txt_no_image.setVisibility(View.VISIBLE);
                    hud.dismiss();

                }
            });

        } catch (Exception ex) {
            Log.d("Excetion", ex.getMessage());
        }
    }
}
