package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Stand-in for Google Sign-In (sign-in service, not rebuilt): the account the user typed on the
 * stand-in sign-in screen.
 */
public class GoogleSignInAccount {

    private final String displayName;
    private final String email;

    GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return displayName.split(" ")[0];
    }

    public String getFamilyName() {
        int space = displayName.indexOf(' ');
        return space < 0 ? "" : displayName.substring(space + 1);
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return email;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
