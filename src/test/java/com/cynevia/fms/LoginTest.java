/*
 * Drives the login and sign-up screens under Robolectric and checks where each path lands. Each
 * test takes a fresh number from unique() and builds its emails and phone numbers from it, so
 * accounts from other tests do not clash. The tests click buttons, fill fields, then wait for a
 * toast or for the activity to finish, because replies arrive asynchronously. Each successful path
 * ends in assertLoggedIn. The social sign-in tests build SignUpActivity from the intent
 * LoginActivity started, so its extras, such as whichreg, set the form's route.
 */
package com.cynevia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynevia.fms.Activity.LoginActivity;
import com.cynevia.fms.Activity.MainActivity;
import com.cynevia.fms.Activity.SignUpActivity;
import com.cynevia.fms.Utils.SessionManagerSP;
import com.cynevia.fms.Utils.SharedPrefManager;
import com.facebook.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    /**
     * Runs LoginActivity through its whole setup lifecycle, up to resumed and visible, so clicks
     * reach attached listeners.
     */
    private LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The TextView cast also covers EditText fields, since EditText extends TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Checks three things that a completed login must leave: a started MainActivity, the saved
     * user's email and the phone-login flag "1". All are read through the application context, so
     * they see what the activity wrote.
     */
    private static void assertLoggedIn(android.app.Activity from, String email) {
        Intent next = started(from);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(email, SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getEmail());
        assertEquals("1", new SessionManagerSP(RuntimeEnvironment.getApplication()).getPhonelogin());
    }

    @Test
    public void logInWithEmailOrPhone() throws Exception {
        int n = unique();
        register("Asha", "asha" + n + "@mail.com", "90000" + n, "secret");

        LoginActivity activity = login();
        // An empty username must be rejected before any request, as an error on the field rather
        // than a toast.
        type(activity, R.id.edt_login_username, "");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Email or Mobile Number", ((EditText) activity.findViewById(R.id.edt_login_username)).getError().toString());

        // Logging in by mobile number rather than email shows that either identifier is accepted;
        // the wrong password must start no activity.
        type(activity, R.id.edt_login_username, "90000" + n);
        type(activity, R.id.edt_login_password, "wrong");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(activity));

        // Only the password changes here; the mobile number typed before is still in the username
        // field.
        type(activity, R.id.edt_login_password, "secret");
        activity.findViewById(R.id.btn_login).performClick();
        // Finishing is the sign that the reply was handled and MainActivity was started.
        waitFor(activity::isFinishing);
        assertLoggedIn(activity, "asha" + n + "@mail.com");
    }

    /** Verifies the phone in SignUpActivity through the stand-in screen and fills the form. */
    private SignUpActivity verifiedSignUp(Intent intent, String phone, String password, String confirm) {
        // The submit button must stay disabled until the phone is verified, so its state is
        // asserted on both sides of the sign-in step.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        Button submit = signUp.findViewById(R.id.btn_signup);
        assertFalse(submit.isEnabled());
        // Tapping the mobile field starts verification; signIn supplies the "phone" value, which
        // then shows in that same field.
        signUp.findViewById(R.id.txt_signup_mob).performClick();
        signIn(signUp, "phone", phone);
        assertEquals(phone, text(signUp, R.id.txt_signup_mob));
        assertTrue(submit.isEnabled());
        // Name and email are left to the caller, which also decides whether the two passwords
        // match.
        type(signUp, R.id.edt_signup_address, "2 Lake View");
        type(signUp, R.id.edt_signup_pass, password);
        type(signUp, R.id.edt_signup_confirmpass, confirm);
        return signUp;
    }

    @Test
    public void signUpWithPhone() throws Exception {
        int n = unique();
        // This account's email is reused later to set off the duplicate check.
        register("Taken", "taken" + n + "@mail.com", "90100" + n, "pw");
        LoginActivity activity = login();
        activity.findViewById(R.id.btn_signup_phone).performClick();
        // The intent's whichreg extra "phone" sets SignUpActivity's mode when the screen is built
        // from it.
        Intent intent = started(activity);
        assertEquals("phone", intent.getStringExtra("whichreg"));

        // The passwords pw1 and pw2 differ on purpose, so the first submit fails on confirmation.
        SignUpActivity signUp = verifiedSignUp(intent, "91111" + n, "pw1", "pw2");
        type(signUp, R.id.edt_signup_username, "Ravi");
        type(signUp, R.id.edt_signup_email, "ravi" + n + "@mail.com");
        signUp.findViewById(R.id.btn_signup).performClick();
        // The mismatch is caught on the device, so the toast is checked at once with no wait.
        assertEquals("Invaild Confirm Password", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.edt_signup_confirmpass, "pw1");
        // The passwords now match, but the email belongs to the account registered first, so the
        // server must refuse it and the screen must stay open.
        type(signUp, R.id.edt_signup_email, "taken" + n + "@mail.com");
        signUp.findViewById(R.id.btn_signup).performClick();
        waitFor(() -> "Email or mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signUp.isFinishing());

        // With a fresh email the same form succeeds, and the saved user must hold the verified
        // phone.
        type(signUp, R.id.edt_signup_email, "ravi" + n + "@mail.com");
        signUp.findViewById(R.id.btn_signup).performClick();
        waitFor(signUp::isFinishing);
        assertLoggedIn(signUp, "ravi" + n + "@mail.com");
        assertEquals("91111" + n, SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getPhone());
    }

    @Test
    public void googleSignUpThenLogInThenBackSignsOut() {
        int n = unique();
        String email = "gita" + n + "@mail.com";
        LoginActivity activity = login();
        // A new Google address must route to SignUpActivity with whichreg "google", not straight
        // to MainActivity.
        activity.findViewById(R.id.btn_google).performClick();
        signIn(activity, "name", "Gita Rao", "email", email);
        // The test waits for a started activity rather than for finishing, because this path
        // leaves LoginActivity open.
        waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = started(activity);
        assertEquals("google", intent.getStringExtra("whichreg"));

        SignUpActivity signUp = verifiedSignUp(intent, "92222" + n, "pw", "pw");
        // The name and email come prefilled from Google, and the email shows in a non-editable
        // text view.
        assertEquals("Gita Rao", text(signUp, R.id.edt_signup_username));
        assertEquals(email, text(signUp, R.id.txt_signup_email));
        signUp.findViewById(R.id.btn_signup).performClick();
        waitFor(signUp::isFinishing);
        assertLoggedIn(signUp, email);

        // The same Google account is now registered, so a second login finishes straight into
        // MainActivity.
        LoginActivity again = login();
        again.findViewById(R.id.btn_google).performClick();
        signIn(again, "name", "Gita Rao", "email", email);
        waitFor(again::isFinishing);
        assertLoggedIn(again, email);

        // The screen is rebuilt from the earlier Google intent while the account is still signed
        // in, to show that Back signs it out.
        SignUpActivity back = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        assertNotNull(GoogleSignIn.getLastSignedInAccount(back));
        back.onBackPressed();
        waitFor(back::isFinishing);
        assertNull(GoogleSignIn.getLastSignedInAccount(back));
    }

    @Test
    public void facebookSignUpAndBackLogsOut() {
        int n = unique();
        String email = "farid" + n + "@mail.com";
        LoginActivity activity = login();
        activity.findViewById(R.id.btn_facebook).performClick();
        signIn(activity, "name", "Farid", "email", email);
        waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = started(activity);
        // The Facebook path passes the email as an extra and leaves a current access token set.
        assertEquals("fb", intent.getStringExtra("whichreg"));
        assertEquals(email, intent.getStringExtra("email"));
        assertNotNull(AccessToken.getCurrentAccessToken());

        // Back must clear the access token at once, so no wait is needed.
        SignUpActivity back = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        back.onBackPressed();
        assertNull(AccessToken.getCurrentAccessToken());

        // The same intent then drives a full sign-up, with the name prefilled from its extras.
        SignUpActivity signUp = verifiedSignUp(intent, "93333" + n, "pw", "pw");
        assertEquals("Farid", text(signUp, R.id.edt_signup_username));
        signUp.findViewById(R.id.btn_signup).performClick();
        waitFor(signUp::isFinishing);
        assertLoggedIn(signUp, email);
    }

    @Test
    public void facebookWithoutEmailAndAForeignNumberSignsUp() {
        int n = unique();
        // With no email extra the email field must be visible, so the user can type one.
        Intent intent = new Intent().putExtra("whichreg", "fb").putExtra("name", "Lena");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.edt_signup_email).getVisibility());

        signUp.findViewById(R.id.txt_signup_mob).performClick();
        // Verification here goes through a for-result request; the test sets the current Account
        // Kit account and delivers a successful result by hand.
        ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(signUp).getNextStartedActivityForResult();
        // Country code "44" and number "7700"+n must show joined as "+447700"+n; n = 3 gives
        // +4477003.
        AccountKit.setCurrentAccount(new Account("44" + n, new PhoneNumber("44", "7700" + n)));
        org.robolectric.Shadows.shadowOf(signUp).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("account_kit_log_in_result", new AccountKitLoginResult("token", false)));
        assertEquals("+447700" + n, text(signUp, R.id.txt_signup_mob));

        // An email with mixed case, a dot, a hyphen and a two-part domain must be accepted and
        // stored exactly as typed.
        type(signUp, R.id.edt_signup_email, "Lena." + n + "@Mail-Box2.co.uk");
        type(signUp, R.id.edt_signup_address, "8 Bridge Road");
        type(signUp, R.id.edt_signup_pass, "pw");
        type(signUp, R.id.edt_signup_confirmpass, "pw");
        signUp.findViewById(R.id.btn_signup).performClick();
        waitFor(signUp::isFinishing);
        assertLoggedIn(signUp, "Lena." + n + "@Mail-Box2.co.uk");
    }
}
