package com.cynevia.fms.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the session flags in a private SharedPreferences file: "phonelogin" is "1" once a user
 * has signed up or logged in, and "firsttime" tells whether the permission dialog was shown.
 */
public class SessionManagerSP {

    private static final String PREF_NAME = "fms_session";
    private SharedPreferences sharedPreferences;

    public SessionManagerSP(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPhonelogin() {
        return sharedPreferences.getString("phonelogin", "0");
    }

    public void setPhonelogin(String phonelogin) {
        sharedPreferences.edit().putString("phonelogin", phonelogin).apply();
    }

    public void setFirstTime(String firstTime) {
        sharedPreferences.edit().putString("firsttime", firstTime).apply();
    }
}
