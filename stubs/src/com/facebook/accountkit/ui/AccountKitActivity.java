package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

/**
 * Stand-in sign-in screen for the sign-in services that are not rebuilt: Account Kit's phone
 * verification (the default), and, with the extra MODE, Google's and Facebook's sign-in. The user
 * types what the service would have given: the phone number (given back as +91 and the number),
 * or a name and an email. Back or empty input gives a cancelled result.
 */
public class AccountKitActivity extends Activity {

    public enum ResponseType { TOKEN }

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    public static final String MODE = "mode";
    public static final String MODE_GOOGLE = "google";
    public static final String MODE_FACEBOOK = "fb";

    private String mode;
    private EditText edtPhone, edtName, edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the MODE extra is read; the configuration passed under
        // ACCOUNT_KIT_ACTIVITY_CONFIGURATION is ignored here, whereas Account Kit's screen sets
        // itself up from it.
        mode = getIntent().getStringExtra(MODE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        edtPhone = addField(layout, "phone", "Mobile number");
        edtName = addField(layout, "name", "Name");
        edtEmail = addField(layout, "email", "Email");
        edtPhone.setVisibility(mode == null ? View.VISIBLE : View.GONE);
        edtName.setVisibility(mode == null ? View.GONE : View.VISIBLE);
        edtEmail.setVisibility(mode == null ? View.GONE : View.VISIBLE);
        Button ok = new Button(this);
        ok.setTag("ok");
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String tag, String hint) {
        EditText editText = new EditText(this);
        editText.setTag(tag);
        editText.setHint(hint);
        layout.addView(editText);
        return editText;
    }

    private void submit() {
        String phone = edtPhone.getText().toString().trim();
        String name = edtName.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        if (mode == null ? TextUtils.isEmpty(phone) : TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
            onBackPressed();
            return;
        }
        Intent data = new Intent();
        if (mode == null) {
            // The typed number is accepted as verified without any code being sent or checked, and
            // the country code is fixed at 91, whereas Account Kit confirms the number with a code
            // sent by SMS.
            AccountKit.setCurrentAccount(new Account("91" + phone, new PhoneNumber("91", phone)));
            data.putExtra("account_kit_log_in_result", new AccountKitLoginResult("token" + phone, false));
        } else {
            data.putExtra("name", name).putExtra("email", email);
            if (MODE_FACEBOOK.equals(mode)) {
                AccessToken.setCurrentAccessToken(new AccessToken());
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra("account_kit_log_in_result", new AccountKitLoginResult(null, true)));
        finish();
    }
}
