/*
 * Carries one provider listing. Gson can fill it from a list answer, and code can also build it
 * directly through the thirteen-argument constructor. Every field is a String and mirrors a JSON
 * key, coordinates included. The tests compare stored listings field by field, so getters must
 * keep returning exactly what was set.
 */
package com.cynevia.fms.ResponseModel.ServiceProviderModule;

import com.google.gson.annotations.SerializedName;

public class ServicePorviderDataModel {

    @SerializedName("providerid")
    private String providerid;
    @SerializedName("name")
    private String name;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("description")
    private String description;
    @SerializedName("opening_hours")
    private String openingHours;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    @SerializedName("email")
    private String email;
    /**
     * Coordinates are text; the tests pass String.valueOf(13.1), which is stored as "13.1", so
     * parse it before doing arithmetic.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("service_category")
    private String serviceCategory;
    @SerializedName("service_limit")
    private String serviceLimit;
    /**
     * Holds the image's file name as the server saved it; the tests resolve it under the server's
     * images directory.
     */
    @SerializedName("serviceimage")
    private String serviceimage;

    /**
     * Argument order follows the field order. Swapping two neighbouring String arguments, such as
     * latitude and longitude, still compiles but stores them in the wrong fields, so callers must
     * keep this exact order.
     */
    public ServicePorviderDataModel(String providerid, String name, String companyName, String description, String openingHours, String address, String phone, String email, String latitude, String longitude, String serviceCategory, String serviceLimit, String serviceimage) {
        this.providerid = providerid;
        this.name = name;
        this.companyName = companyName;
        this.description = description;
        this.openingHours = openingHours;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.latitude = latitude;
        this.longitude = longitude;
        this.serviceCategory = serviceCategory;
        this.serviceLimit = serviceLimit;
        this.serviceimage = serviceimage;
    }

    public String getProviderid() {
        return providerid;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDescription() {
        return description;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public String getServiceLimit() {
        return serviceLimit;
    }

    public String getServiceimage() {
        return serviceimage;
    }
}
