/*
 * Keeps the service provider's profile in a private SharedPreferences file so it survives app
 * restarts. One shared instance, built on the first context it is given, writes the profile field
 * by field, rebuilds it from the same keys, and wipes the file on clear. The keys written in
 * saveServiceProvider must match those read back in getServiceProvider, or the mismatched field
 * comes back null.
 */
package com.cynevia.fms.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynevia.fms.ResponseModel.LoginModule.LoginDataModel;
import com.cynevia.fms.ResponseModel.ServiceProviderModule.ServicePorviderDataModel;

public class ServiceProviderSharPrefManager {

    /**
     * Name of the preferences file; every method opens this same file, so renaming it leaves
     * previously stored data unreachable.
     */
    private static final String SHARED_PREF_NAME = "my_service_preff";
    private static ServiceProviderSharPrefManager mInstance;
    private Context mCtx;

    private ServiceProviderSharPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so two threads cannot both create an instance; later calls ignore their context
     * argument and reuse the first one.
     */
    public static synchronized ServiceProviderSharPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ServiceProviderSharPrefManager(context);
        }
        return mInstance;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background; a
     * getter that returns null removes that key instead of storing a value.
     */
    public void saveServiceProvider(ServicePorviderDataModel servicePorviderDataModel) {

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("providerid", servicePorviderDataModel.getProviderid());
        editor.putString("name", servicePorviderDataModel.getName());
        editor.putString("company_name", servicePorviderDataModel.getCompanyName());
        editor.putString("description", servicePorviderDataModel.getDescription());
        editor.putString("opening_hours", servicePorviderDataModel.getOpeningHours());
        editor.putString("address", servicePorviderDataModel.getAddress());
        editor.putString("phone",servicePorviderDataModel.getPhone());
        editor.putString("email", servicePorviderDataModel.getEmail());
        editor.putString("latitude",servicePorviderDataModel.getLatitude());
        editor.putString("longitude", servicePorviderDataModel.getLongitude());
        editor.putString("service_category",servicePorviderDataModel.getServiceCategory());
        editor.putString("service_limit", servicePorviderDataModel.getServiceLimit());
        editor.putString("serviceimage", servicePorviderDataModel.getServiceimage());
        editor.apply();

    }

    /**
     * Reads the stored provider id, falling back to the login user's id when none is saved, and
     * compares the result with that id using !=.
     */
    public boolean isLoggedIn(LoginDataModel loginDataModel) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("providerid", loginDataModel.getUserid()) != loginDataModel.getUserid();
    }

    /**
     * Every key falls back to null when absent, so before any save or after clear() the model
     * holds only null fields. The arguments are positional and must follow the constructor's
     * parameter order.
     */
    public ServicePorviderDataModel getServiceProvider() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return new ServicePorviderDataModel(
                sharedPreferences.getString("providerid", null),
                sharedPreferences.getString("name", null),
                sharedPreferences.getString("company_name", null),
                sharedPreferences.getString("description", null),
                sharedPreferences.getString("opening_hours", null),
                sharedPreferences.getString("address", null),
                sharedPreferences.getString("phone", null),
                sharedPreferences.getString("email", null),
                sharedPreferences.getString("latitude", null),
                sharedPreferences.getString("longitude", null),
                sharedPreferences.getString("service_category", null),
                sharedPreferences.getString("service_limit", null),
                sharedPreferences.getString("serviceimage", null)
        );
    }

    /**
     * Removes every key in this file, after which getServiceProvider returns a model of nulls.
     */
    public void clear() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
