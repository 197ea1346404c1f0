/*
 * Holds one service provider's full profile as Gson reads it from the data list of a details
 * answer. Each field is bound to its JSON key by @SerializedName. The class has no constructor or
 * setters, so its values come only from deserialization. Every field is a String, rating and
 * coordinates included, so callers that need numbers must parse them.
 */
package com.cynevia.fms.ResponseModel.ServiceProviderDetailsModule;

import com.google.gson.annotations.SerializedName;

public class ServiceProviderDetailsDataModel {

    /**
     * The annotation is what ties each camelCase field to its snake_case key, for example
     * company_name to companyName; renaming a field is harmless but changing a key string breaks
     * the binding.
     */
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("name")
    private String name;
    /**
     * Kept as text; if the answer omits the key the field stays null rather than zero.
     */
    @SerializedName("rating")
    private String rating;
    @SerializedName("service_category")
    private String serviceCategory;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    @SerializedName("address")
    private String address;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("opening_hours")
    private String openingHours;
    @SerializedName("service_limit")
    private String serviceLimit;
    /**
     * Latitude and longitude arrive as text, so a caller needing numbers must parse them, e.g.
     * Double.parseDouble on "13.1".
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getCompanyName() {
        return companyName;
    }

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public String getServiceLimit() {
        return serviceLimit;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
