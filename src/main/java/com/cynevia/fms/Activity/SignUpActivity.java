/*
 * Collects sign-up details, verifies a mobile number through Account Kit phone login, and posts
 * the registration to the server through Retrofit. onCreate reads the "whichreg" extra to prefill
 * the name and email, either from the last Google account or from the "name" and "email" extras,
 * and leaves the sign-up button disabled. Tapping the mobile text starts AccountKitActivity, and
 * onActivityResult then calls getAccount, which fills in the number and enables the button. A
 * click runs the validators in order, then checkConnection, then userRegister, which on success
 * saves the returned user and clears the task into MainActivity. Pressing back signs out of Google
 * or Facebook, depending on whichreg.
 */
package com.cynevia.fms.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.cynevia.fms.BroadCast.ConnectivityReceiver;
import com.cynevia.fms.R;
import com.cynevia.fms.ResponseModel.LoginModule.LoginDataModel;
import com.cynevia.fms.ResponseModel.LoginModule.LoginResModel;
import com.cynevia.fms.Utils.CustomToast;
import com.cynevia.fms.Utils.RetrofitClient;
import com.cynevia.fms.Utils.SessionManagerSP;
import com.cynevia.fms.Utils.SharedPrefManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {
EditText edt_signup_username,edt_signup_email,edt_signup_pass,edt_signup_address,edt_signup_confirmpass;
    TextView txt_signup_mob,txt_signup_email;
Button btn_signup;
ImageView img_back;
    /**
     * onActivityResult compares against this code to pick out the Account Kit result from any
     * other result.
     */
    public static final int APP_REQUEST_CODE = 999;
    CircleImageView profile_image;
    ProgressBar progress;
    /**
     * whichreg is overwritten in onCreate by the intent extra and may then be null, so
     * onBackPressed compares with the literal on the left.
     */
    String person_name="",personGivenName="",FamilyName="",email="",acc_id="",whichreg="",fbimage_url="";
    /**
     * Set only on the "google" branch, and signOut is only reached when whichreg is "google".
     */
    GoogleSignInClient googleSignInClient;
    Uri photoUrl;
    LoginDataModel loginDataModel;
    /**
     * Replaced with the server's list on a successful registration.
     */
    List<LoginDataModel>loginDataModelList;
    SessionManagerSP sessionManagerSP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // The bar colour setters need API 21, and setStatusBarColor only takes effect while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent flag is cleared.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.white));
        }

        edt_signup_username = findViewById(R.id.edt_signup_username);
        edt_signup_email = findViewById(R.id.edt_signup_email);
        txt_signup_mob =  findViewById(R.id.txt_signup_mob);
        txt_signup_email =  findViewById(R.id.txt_signup_email);
        edt_signup_pass =  findViewById(R.id.edt_signup_pass);
        edt_signup_address =  findViewById(R.id.edt_signup_address);
        edt_signup_confirmpass =  findViewById(R.id.edt_signup_confirmpass);
        btn_signup = findViewById(R.id.btn_signup);
        img_back = findViewById(R.id.img_back);
        profile_image = findViewById(R.id.profile_image);
        progress = findViewById(R.id.progress);
        // Starts empty so the field is not null before any response arrives.
        loginDataModelList = new ArrayList<>();
sessionManagerSP = new SessionManagerSP(this);
        Intent iit = getIntent();
        whichreg = iit.getStringExtra("whichreg");
// Only "phone", "google" and "fb" change the layout; a missing or unknown value leaves every field
// as inflated and empty.
if(whichreg != null)
{
    // Phone sign-up has no prefilled email, so the label is hidden and the editable field is
    // shown.
    if(whichreg.equals("phone"))
    {
        txt_signup_email.setVisibility(View.GONE);
        edt_signup_email.setVisibility(View.VISIBLE);

    }
    else if(whichreg.equals("google")){
        // The client is built here so that signOut, run from onBackPressed, has one to use;
        // requestEmail asks the account to include its email.
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build());
        // Reads the cached Google account without starting a new sign-in; a null account leaves
        // every field empty.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(SignUpActivity.this);
        if (acct != null) {
            person_name = acct.getDisplayName();
            personGivenName = acct.getGivenName();
            FamilyName = acct.getFamilyName();
            email = acct.getEmail();
            acc_id = acct.getId();
            photoUrl = acct.getPhotoUrl();
            // An account that gives no email leaves the field to be typed in.
            txt_signup_email.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
            edt_signup_email.setVisibility(TextUtils.isEmpty(email) ? View.VISIBLE : View.GONE);
            // Both email views get the same text, so Validate_Email, which reads only
            // edt_signup_email, still checks the account's email while that field is hidden.
            edt_signup_username.setText(person_name);
            txt_signup_email.setText(email);
            edt_signup_email.setText(email);
        }
    }else if(whichreg.equals("fb"))
    {
        // A missing extra gives null, which TextUtils.isEmpty treats as empty, so the editable
        // email field is shown.
        person_name = iit.getStringExtra("name");
        email = iit.getStringExtra("email");
        txt_signup_email.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        edt_signup_email.setVisibility(TextUtils.isEmpty(email) ? View.VISIBLE : View.GONE);
            edt_signup_username.setText(person_name);
        txt_signup_email.setText(email);
        edt_signup_email.setText(email);
    }
}

        // Stays disabled until getAccount reports a verified number and swaps in the enabled
        // background.
        btn_signup.setEnabled(false);
        btn_signup.setBackgroundResource(R.drawable.btn_nav_bluenew_back);
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btn_signup.isEnabled()) {
                    // Checks stop at the first failure, so only the first invalid field shows its
                    // error; each validator sets that error itself.
                    if (Validate_UserName(edt_signup_username)) {
                        if (Validate_Email(edt_signup_email)) {
                            if (Validate_Address(edt_signup_address)) {
                                if (Validate_Pass(edt_signup_pass)) {
                                    if (Validate_ConfirmPass(edt_signup_confirmpass)) {
                                        // This text is only set by getAccount, so an empty value
                                        // means the number was never verified.
                                        if (!TextUtils.isEmpty(txt_signup_mob.getText().toString())) {
                                            // Compared exactly and case-sensitively; both fields
                                            // are already known to be non-empty.
                                            if (edt_signup_pass.getText().toString().equals(edt_signup_confirmpass.getText().toString())) {
                                                checkConnection(edt_signup_username.getText().toString(), edt_signup_email.getText().toString(), txt_signup_mob.getText().toString(), edt_signup_address.getText().toString(), edt_signup_pass.getText().toString());
                                            } else {
                                                CustomToast.getInstance(SignUpActivity.this).showSmallCustomToast("Invaild Confirm Password");
                                            }
                                        } else
                                            CustomToast.getInstance(SignUpActivity.this).showSmallCustomToast("Enter Mobile Number");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // The mobile number is never typed in; this tap is the only way to fill it, through
        // Account Kit verification.
        txt_signup_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAccountKitSmsFlow();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the override below, which also signs out of the provider.
                onBackPressed();
            }
        });

    }
    /**
     * Phone login with the TOKEN response type, so a success carries an access token, which
     * onActivityResult checks before reading the account.
     */
    public void initAccountKitSmsFlow() {
        final Intent intent = new Intent(SignUpActivity.this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder
                = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                LoginType.PHONE,
                AccountKitActivity.ResponseType.TOKEN);
        AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        startActivityForResult(intent, APP_REQUEST_CODE);
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are passed to super and ignored here.
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            // An error and a cancel show the same toast and leave the button disabled.
            if (loginResult.getError() != null) {
                CustomToast.getInstance(SignUpActivity.this).showSmallCustomToast("Mobile Number Verify Cancelled..");
            } else if (loginResult.wasCancelled()) {
                CustomToast.getInstance(SignUpActivity.this).showSmallCustomToast("Mobile Number Verify Cancelled..");
            } else {
                // A result with no error, no cancel and no token does nothing.
                if (loginResult.getAccessToken() != null) {
                    getAccount();
                }
            }
        }
    }

    private void getAccount() {
        // The account is fetched asynchronously; on success the button is enabled, while on error
        // it is only logged and the button stays disabled.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                String phone_number = account.getPhoneNumber().toString();
                // strip the +91 country code
                String[] numbers = phone_number.split("\\+91");
                // For example, "+919876543210" splits into ["", "9876543210"], so the last entry is
                // the number without the country code. Another country code does not split, and
                // the number is kept whole.
                String mob = numbers[numbers.length - 1];
                txt_signup_mob.setText(mob);
                // Swaps in the enabled look, replacing the background set in onCreate.
                btn_signup.setBackgroundResource(R.drawable.btn_nav_blue_back);
                btn_signup.setEnabled(true);
            }
            @Override
            public void onError(final AccountKitError error) {
                Log.e("AccountKit", error.toString());
            }
        });
    }

    private void checkConnection( String username,
                                 String email,
                                 String mobile,
                                 String address,
                                 String password) {
        // When offline, only a toast is shown and no request is sent.
        boolean isConnected = ConnectivityReceiver.isConnected();
        if(isConnected){
            userRegister(username,email,mobile,address,password);
        }else {
            CustomToast.getInstance(SignUpActivity.this).showSmallCustomToast("Please check your internet connection");
        }
    }
    public void userRegister( String username,
                              String email,
                              String mobile,
                              String address,
                              String password)
    {
        // Hiding the button blocks a second submit while the call runs; every callback path shows
        // it again.
        btn_signup.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // Arguments are passed in the order username, email, mobile, address, password, after the
        // "register" action.
        Call<LoginResModel> call = RetrofitClient
                .getInstance()
                .getApi()
                .userWithoutImageregister(
                        "register",
                        username,
                        email,
                        mobile,
                        address,
                        password,
                        "");

        // Runs off the main thread; on Android, Retrofit delivers these callbacks on the main
        // thread, so they can touch views.
        call.enqueue(new Callback<LoginResModel>() {
            @Override
            public void onResponse(Call<LoginResModel> call, Response<LoginResModel> response) {
                try {
                    Gson gson = new Gson();
                    // The body is converted back through Gson into a new LoginResModel. A null
                    // body becomes "null", which parses to null, so the next line throws and the
                    // catch restores the button and tells the user.
                    LoginResModel signUpResModel = gson.fromJson(gson.toJson(response.body()), LoginResModel.class);
                    String message = signUpResModel.getMessage();

                    int status = signUpResModel.getStatus();
                    // Only status 1 counts as success; any other value shows the server's message
                    // and restores the button.
                    if (status == 1) {
                        loginDataModelList= signUpResModel.getData();
                        // After the loop, loginDataModel holds the last entry. With an empty list
                        // it keeps its earlier value, which is null on a first attempt. A null
                        // list throws, and the catch handles it.
                        for(int i=0;i<loginDataModelList.size();i++)
                        {
                            loginDataModel=loginDataModelList.get(i);
                        }
                        SharedPrefManager.getInstance(SignUpActivity.this).saveUser(loginDataModel);
                        // SplashScreenActivity reads "1" on the next launch and goes straight to
                        // MainActivity.
                        sessionManagerSP.setPhonelogin("1");
                        Intent intent=new Intent(SignUpActivity.this,MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so back from
                        // MainActivity does not return here, and finishAffinity also closes this
                        // activity and those below it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finishAffinity();
                        btn_signup.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                    } else {
                        btn_signup.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        CustomToast.getInstance(SignUpActivity.this).showSmallCustomToast(message);
                    }
                } catch (Exception e) {
                    btn_signup.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    CustomToast.getInstance(SignUpActivity.this).showSmallCustomToast("Something want wrong try again..");
                    Log.d("Exception",e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<LoginResModel> call, Throwable t) {
                // String.valueOf turns a null message into "null". A failure restores the button
                // but shows no toast.
                Log.d("Failure ",String.valueOf(t.getMessage()));
                btn_signup.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);

            }
        });
    }
    /**
     * Passes any non-empty text, including text made only of spaces.
     */
    private boolean Validate_UserName(EditText edt_signup_username) {
        boolean valid = true;
        // simple validate
        String text = edt_signup_username.getText().toString();
        if (text.length() > 0) {
        } else {
            edt_signup_username.setError("Enter User Name");
            valid = false;
        }
        return valid;
    }
    private boolean Validate_Email(EditText edt_signup_email) {
        boolean valid = true;
        // simple validate
        String text = edt_signup_email.getText().toString();
        String pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        if (text.matches(pattern)) {
        } else {
            edt_signup_email.setError("Enter Vaild Email-id");
            valid = false;
        }
        return valid;
    }
    private boolean Validate_Address(EditText edt_signup_address) {
        boolean valid = true;
        // simple validate
        String text = edt_signup_address.getText().toString();
        if (text.length() > 0) {
        } else {
            edt_signup_address.setError("Enter Address");
            valid = false;
        }
        return valid;
    }

    /**
     * Only checks that the field is non-empty; no length or character rule applies.
     */
    private boolean Validate_Pass(EditText edt_signup_pass) {
        boolean valid = true;
        // simple validate
        String text = edt_signup_pass.getText().toString();
        if (text.length() > 0) {
        } else {
            edt_signup_pass.setError("Enter password");
            valid = false;
        }
        return valid;
    }
    /**
     * Only checks that the field is non-empty; the match with the password is tested in the click
     * handler.
     */
    private boolean Validate_ConfirmPass(EditText edt_signup_confirmpass) {
        boolean valid = true;
        // simple validate
        String text = edt_signup_confirmpass.getText().toString();
        if (text.length() > 0) {
        } else {
            edt_signup_confirmpass.setError("Enter Confirm Password");
            valid = false;
        }
        return valid;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the provider logout follows; for Google,
        // signOut's completion calls finish again.
        super.onBackPressed();
        if("google".equals(whichreg)){
            signOut();
        }else if("fb".equals(whichreg)){
            LoginManager.getInstance().logOut();
        }
    }
    private void signOut() {
        // The sign-out is asynchronous; the listener is tied to this activity, and finish runs
        // once it completes.
        googleSignInClient.signOut()
                .addOnCompleteListener(SignUpActivity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        finish();
                    }
                });
    }

}
