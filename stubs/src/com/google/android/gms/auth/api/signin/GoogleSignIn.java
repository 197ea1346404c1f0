package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In (sign-in service, not rebuilt): the account comes from what the
 * user typed on the stand-in sign-in screen, and is remembered until signOut.
 */
public class GoogleSignIn {

    static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return Tasks.forException(new Exception("Sign-in cancelled"));
        }
        lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra("name"), data.getStringExtra("email"));
        return Tasks.forResult(lastSignedInAccount);
    }
}
