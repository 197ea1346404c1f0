/*
 * Lets the user report a problem with one service listing. onCreate reads the service id, phone
 * number and address from the launching intent, wires the back arrow and submit button, and builds
 * a spinner. On submit, each ticked box sends its value and each unticked box sends an empty
 * string. A request goes out only when at least one box is ticked and ConnectivityReceiver reports
 * a connection. report() sends these values with the stored user's id through Retrofit, shows the
 * server's message, and closes the screen when the status is 1.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.cynevia.fms.BroadCast.ConnectivityReceiver;
import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.ReportModule.ReportModel;
import com.cynevia.fms.Utils.CustomToast;
import com.cynevia.fms.Utils.RetrofitClient;
import com.cynevia.fms.Utils.SharedPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends AppCompatActivity {
    EditText edt_comments;
    CheckBox checkbox_mob_num, checkbox_address, checkbox_place_close;
    Button btn_report_submit;
    ImageView img_back;
    KProgressHUD hud;
    /**
     * All fields start as empty strings, but getStringExtra returns null for a missing extra, so
     * mob, address and serviceid can become null. mobcheck, addresscheck and place_close are
     * rewritten on every submit, so no earlier tap carries over.
     */
    String mob = "", address = "", place_close = "", serviceid = "", mobcheck = "", addresscheck = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // The status-bar and navigation-bar colour setters exist only from API 21, hence the
        // version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            w.setNavigationBarColor(getResources().getColor(R.color.white));
        }
        img_back = findViewById(R.id.img_back);
        checkbox_mob_num = findViewById(R.id.checkbox_mob_num);
        checkbox_address = findViewById(R.id.checkbox_address);
        checkbox_place_close = findViewById(R.id.checkbox_place_close);
        edt_comments = findViewById(R.id.edt_comments);
        btn_report_submit = findViewById(R.id.btn_report_submit);

        // The spinner cannot be cancelled, so the screen stays blocked until a callback dismisses
        // it.
        hud = KProgressHUD.create(ReportActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.5f);
        Intent intent = getIntent();
        if (intent!=null){
            serviceid = intent.getStringExtra("service");
            mob = intent.getStringExtra("mob");
            address = intent.getStringExtra("address");

        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_report_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If only the address box is ticked, the request carries mobcheck "", addresscheck
                // = address and place_close "".
                if (checkbox_mob_num.isChecked() || checkbox_address.isChecked() || checkbox_place_close.isChecked()) {
                    String comments = edt_comments.getText().toString();
                    if (checkbox_mob_num.isChecked()){
                        mobcheck = mob;
                    }else {
                        mobcheck = "";
                    }
                    if (checkbox_address.isChecked()){
                        addresscheck = address;
                    }else {
                        addresscheck = "";
                    }
                    if (checkbox_place_close.isChecked()){
                        // The place-closed box also sends the intent's address, but in its own
                        // parameter, so the server can tell the two reasons apart.
                        place_close = address;
                    }else {
                        place_close = "";
                    }
                    // The values are computed first and connectivity is checked last, so when
                    // offline nothing is sent and only a toast appears.
                    if (ConnectivityReceiver.isConnected()) {
                        report(mobcheck, addresscheck, place_close, comments);
                    } else {
                        CustomToast.getInstance(ReportActivity.this).showSmallCustomToast("Please check your internet connection");
                    }
                } else {
                    CustomToast.getInstance(ReportActivity.this).showSmallCustomToast("Values cannot be empty, Select one or more reports");
                }
            }
        });


    }
    private void report(String mobcheck, String addresscheck,String place_close,String comments) {

        // The spinner is shown before the call is queued, and each callback path below dismisses
        // it.
        hud.show();

        try {

            // Arguments go in this order: the fixed action string, the stored user's id, the
            // service id, then the three checkbox values and the free-text comments.
            Call<ReportModel> call = RetrofitClient.getInstance().getApi().report("reportentry", SharedPrefManager.getInstance(ReportActivity.this).getUser().getUserid(),serviceid,mobcheck,addresscheck,place_close,comments);
            // enqueue runs the request in the background, and Retrofit on Android delivers both
            // callbacks on the main thread, so they can touch views and toasts.
            call.enqueue(new Callback<ReportModel>() {
                @Override
                public void onResponse(Call<ReportModel> call, Response<ReportModel> response) {
                    try {
                        Gson gson = new Gson();
                        // The body is round-tripped through a Gson tree into a new ReportModel. A
                        // null body becomes a null model, and getStatus then throws, which lands
                        // in the catch below.
                        JsonElement je = gson.toJsonTree(response.body());
                        ReportModel reportModel = gson.fromJson(je, ReportModel.class);
                        // Status 1 shows the server message and leaves the screen. Any other
                        // status shows the message and stays, so the user can change the selection
                        // and resubmit.
                        if ((reportModel.getStatus()) == 1) {
                            CustomToast.getInstance(ReportActivity.this).showSmallCustomToast(reportModel.getMessage());
                            onBackPressed();
                            hud.dismiss();

                        } else {
                            CustomToast.getInstance(ReportActivity.this).showSmallCustomToast(reportModel.getMessage());
                            hud.dismiss();
                        }
                    } catch (Exception e) {
                        hud.dismiss();
                        CustomToast.getInstance(ReportActivity.this).showSmallCustomToast("Something want wrong try again..");
                        Log.d("Excetion", e.getMessage());
                    }

                }

                @Override
                public void onFailure(Call<ReportModel> call, Throwable t) {
                    // String.valueOf turns a null failure message into the text "null" before it
                    // is logged.
                    Log.d("Failure", String.valueOf(t.getMessage()));
                    hud.dismiss();
                    CustomToast.getInstance(ReportActivity.this).showSmallCustomToast("Something want wrong try again..");
                }
            });

        } catch (Exception ex) {
            Log.d("Excetion", ex.getMessage());
        }
    }

    /**
     * Only delegates to the default back behaviour; the back arrow and a successful report both
     * close the screen through it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
