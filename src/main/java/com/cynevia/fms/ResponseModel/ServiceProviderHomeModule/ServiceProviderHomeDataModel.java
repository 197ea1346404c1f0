/*
 * Holds one provider summary from the list that ServiceProviderHomeModel wraps. Gson fills each
 * String field from its JSON key, and the class exposes them only through getters.
 */
package com.cynevia.fms.ResponseModel.ServiceProviderHomeModule;

import com.google.gson.annotations.SerializedName;

public class ServiceProviderHomeDataModel {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    @SerializedName("rating")
    private String rating;
    @SerializedName("opening_hours")
    private String openingHours;
    @SerializedName("image")
    private String image;
    /**
     * Unlike the wrapper's int status, this per-entry status is a String, so callers compare it as
     * text; it is null if the key is missing.
     */
    @SerializedName("status")
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getRating() {
        return rating;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
