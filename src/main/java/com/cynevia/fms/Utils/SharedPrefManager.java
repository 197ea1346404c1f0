/*
 * Saves and restores the logged-in user's profile through one process-wide instance. saveUser
 * writes six strings to a private preferences file, getUser rebuilds a LoginDataModel from them,
 * and clear erases the file. All three open the file by name each time instead of keeping it open.
 */
package com.cynevia.fms.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynevia.fms.ResponseModel.LoginModule.LoginDataModel;

/**
 * Stores the logged-in user's profile in a private SharedPreferences file, one string per field.
 */
public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "my_user_preff";
    /**
     * Created on the first call and kept for the life of the process, so it holds the first
     * context passed in; the tests reset it by reflection before each test.
     */
    private static SharedPrefManager mInstance;
    private Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * synchronized so that two threads cannot each create an instance; the context argument is
     * ignored on every call after the first.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public void saveUser(LoginDataModel loginDataModel) {
        SharedPreferences.Editor editor = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("userid", loginDataModel.getUserid());
        editor.putString("name", loginDataModel.getName());
        editor.putString("email", loginDataModel.getEmail());
        editor.putString("phone", loginDataModel.getPhone());
        editor.putString("address", loginDataModel.getAddress());
        editor.putString("profile", loginDataModel.getProfile());
        // apply writes to disk in the background, but getUser in the same process sees the new
        // values straight away.
        editor.apply();
    }

    /**
     * Never returns null: when nothing is saved, each field of the returned model is null.
     */
    public LoginDataModel getUser() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return new LoginDataModel(
                sharedPreferences.getString("userid", null),
                sharedPreferences.getString("name", null),
                sharedPreferences.getString("email", null),
                sharedPreferences.getString("phone", null),
                sharedPreferences.getString("address", null),
                sharedPreferences.getString("profile", null)
        );
    }

    public void clear() {
        mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
