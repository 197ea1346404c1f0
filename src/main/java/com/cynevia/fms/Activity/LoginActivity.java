/*
 * Handles the login screen by sending one of two server calls and acting on the answer. A typed
 * user name and password go to the "login" call. An email from Google or Facebook sign-in goes to
 * the "checkemail" call. Both calls report to LoginCallback, which reads the same LoginResModel
 * shape. Status 1 stores the user and replaces the task with MainActivity. Any other status either
 * shows the server's message (password login) or opens SignUpActivity (email check), depending on
 * whether a sign-up way was carried along.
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
import android.widget.EditText;
import android.widget.ProgressBar;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.cynevia.fms.BroadCast.ConnectivityReceiver;
import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.LoginModule.LoginDataModel;
import com.cynevia.fms.ResponseModel.LoginModule.LoginResModel;
import com.cynevia.fms.Utils.ChangeFont;
import com.cynevia.fms.Utils.CustomToast;
import com.cynevia.fms.Utils.RetrofitClient;
import com.cynevia.fms.Utils.SessionManagerSP;
import com.cynevia.fms.Utils.SharedPrefManager;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen: user name (email or phone) and password, or the ways into SignUpActivity by phone,
 * Google or Facebook. A Google or Facebook user whose email is already registered is logged in
 * directly.
 */
public class LoginActivity extends AppCompatActivity {
    EditText edt_login_username, edt_login_password;
    Button btn_login, btn_signup_phone, btn_google, btn_facebook;
    ProgressBar progress;
    /**
     * Request code for the Google sign-in intent; onActivityResult matches on it to tell that
     * result apart from Facebook's.
     */
    public static final int GOOGLE_SIGN_IN = 9001;
    GoogleSignInClient googleSignInClient;
    SessionManagerSP sessionManagerSP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep the theme's bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.white));
        }
        new ChangeFont().overrideFonts(this, findViewById(android.R.id.content), 1);

        edt_login_username = findViewById(R.id.edt_login_username);
        edt_login_password = findViewById(R.id.edt_login_password);
        btn_login = findViewById(R.id.btn_login);
        btn_signup_phone = findViewById(R.id.btn_signup_phone);
        btn_google = findViewById(R.id.btn_google);
        btn_facebook = findViewById(R.id.btn_facebook);
        progress = findViewById(R.id.progress);
        sessionManagerSP = new SessionManagerSP(this);
        // requestEmail makes the returned account carry an email address, which onActivityResult
        // passes to checkEmail.
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build());

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && short-circuits, so an empty user name gets its error and the password
                // field is not checked until the first field has text.
                if (Validate_Field(edt_login_username, "Enter Email or Mobile Number") && Validate_Field(edt_login_password, "Enter password")) {
                    if (ConnectivityReceiver.isConnected()) {
                        // The user name is trimmed, but the password is sent exactly as typed,
                        // spaces included.
                        userLogin(edt_login_username.getText().toString().trim(), edt_login_password.getText().toString());
                    } else {
                        CustomToast.getInstance(LoginActivity.this).showSmallCustomToast("Please check your internet connection");
                    }
                }
            }
        });
        btn_signup_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSignUp("phone", null, null);
            }
        });
        btn_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back through onActivityResult under GOOGLE_SIGN_IN.
                startActivityForResult(googleSignInClient.getSignInIntent(), GOOGLE_SIGN_IN);
            }
        });
        btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outcome arrives in onActivityResult, in the branch matching
                // LoginManager.REQUEST_CODE.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            // A cancelled or failed sign-in gives an unsuccessful task, so only a successful one
            // reaches getResult and checkEmail.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                checkEmail(task.getResult().getEmail(), "google", null);
            } else {
                CustomToast.getInstance(LoginActivity.this).showSmallCustomToast("Google Sign In Cancelled..");
            }
        } else if (requestCode == LoginManager.REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // Name and email are read from the result's extras; a non-OK result or a null
                // intent counts as cancelled.
                checkEmail(data.getStringExtra("email"), "fb", data.getStringExtra("name"));
            } else {
                CustomToast.getInstance(LoginActivity.this).showSmallCustomToast("Facebook Login Cancelled..");
            }
        }
    }

    /**
     * Only the "phone" path passes a null name, so that intent carries nothing but "whichreg";
     * name and email are added together or not at all.
     */
    private void openSignUp(String whichreg, String name, String email) {
        Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
        intent.putExtra("whichreg", whichreg);
        if (name != null) {
            intent.putExtra("name", name);
            intent.putExtra("email", email);
        }
        startActivity(intent);
    }

    public void userLogin(String username, String password) {
        // The login button is hidden while the call runs so it can't be pressed again;
        // LoginCallback restores it on both response and failure.
        btn_login.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        Call<LoginResModel> call = RetrofitClient.getInstance().getApi().userlogin("login", username, password);
        // Null context marks this as a password login, so a failed answer shows the server's
        // message instead of opening sign-up.
        call.enqueue(new LoginCallback(null, null, null));
    }

    /**
     * A registered email logs that user in; an unknown one goes on to SignUpActivity with the
     * name and email the sign-in gave.
     */
    private void checkEmail(String email, String whichreg, String name) {
        // Without a connection nothing is sent and the buttons stay as they are.
        if (!ConnectivityReceiver.isConnected()) {
            CustomToast.getInstance(LoginActivity.this).showSmallCustomToast("Please check your internet connection");
            return;
        }
        btn_login.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        Call<LoginResModel> call = RetrofitClient.getInstance().getApi().checkEmail("checkemail", email);
        call.enqueue(new LoginCallback(whichreg, name, email));
    }

    /**
     * Handles the answer of a login or an email check. With whichreg null a failed answer shows
     * the server's message; otherwise it opens SignUpActivity for that way of signing up.
     */
    private class LoginCallback implements Callback<LoginResModel> {
        /**
         * The sign-up way plus the name and email to pass on; all three are null for a password
         * login.
         */
        final String whichreg, name, email;

        LoginCallback(String whichreg, String name, String email) {
            this.whichreg = whichreg;
            this.name = name;
            this.email = email;
        }

        @Override
        public void onResponse(Call<LoginResModel> call, Response<LoginResModel> response) {
            // The UI is restored before anything can throw, so even a parse failure leaves the
            // login button visible.
            btn_login.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            try {
                Gson gson = new Gson();
                // The body is serialised and parsed back into a fresh LoginResModel; a null body
                // becomes "null", fromJson returns null, and the resulting exception on getStatus
                // is caught and logged below.
                LoginResModel loginResModel = gson.fromJson(gson.toJson(response.body()), LoginResModel.class);
                if (loginResModel.getStatus() == 1) {
                    List<LoginDataModel> loginDataModelList = loginResModel.getData();
                    LoginDataModel loginDataModel = null;
                    // The loop leaves loginDataModel on the last entry of the list; with three
                    // entries it ends holding index 2.
                    for (int i = 0; i < loginDataModelList.size(); i++) {
                        loginDataModel = loginDataModelList.get(i);
                    }
                    SharedPrefManager.getInstance(LoginActivity.this).saveUser(loginDataModel);
                    sessionManagerSP.setPhonelogin("1");
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // CLEAR_TASK with NEW_TASK, plus finishAffinity, empties the back stack so
                    // Back from MainActivity can't return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finishAffinity();
                } else if (whichreg == null) {
                    CustomToast.getInstance(LoginActivity.this).showSmallCustomToast(loginResModel.getMessage());
                } else {
                    openSignUp(whichreg, name, email);
                }
            } catch (Exception e) {
                Log.d("Exception", String.valueOf(e.getMessage()));
            }
        }

        @Override
        public void onFailure(Call<LoginResModel> call, Throwable t) {
            // Network or conversion errors land here; the UI is restored the same way as in
            // onResponse.
            Log.d("Failure ", String.valueOf(t.getMessage()));
            btn_login.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            CustomToast.getInstance(LoginActivity.this).showSmallCustomToast("Something want wrong try again..");
        }
    }

    /**
     * Checks the trimmed text, so "   " fails: the field shows the given error and false is
     * returned.
     */
    private boolean Validate_Field(EditText editText, String error) {
        if (editText.getText().toString().trim().length() > 0) {
            return true;
        }
        editText.setError(error);
        return false;
    }
}
