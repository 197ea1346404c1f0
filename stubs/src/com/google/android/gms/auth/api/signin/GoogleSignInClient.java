package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In (sign-in service, not rebuilt): its sign-in intent opens the
 * stand-in sign-in screen; signOut forgets the signed-in account.
 */
public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, AccountKitActivity.class)
                .putExtra(AccountKitActivity.MODE, AccountKitActivity.MODE_GOOGLE);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
