package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.accountkit.ui.AccountKitActivity;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt). Log-in opens the
 * stand-in sign-in screen for result under REQUEST_CODE; its result carries the "name" and
 * "email" the user typed.
 */
public class LoginManager {

    public static final int REQUEST_CODE = 64206;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, AccountKitActivity.class)
                .putExtra(AccountKitActivity.MODE, AccountKitActivity.MODE_FACEBOOK), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
