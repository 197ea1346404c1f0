/*
 * Holds the user profile Gson reads from a login or email-check answer, one field per JSON key.
 * LoginActivity stores one of these through SharedPrefManager. MainActivity later reads its userid
 * for provider searches and its phone for the provider check. The constructor sets all six fields
 * at once.
 */
package com.cynevia.fms.ResponseModel.LoginModule;

import com.google.gson.annotations.SerializedName;

public class LoginDataModel {

    @SerializedName("userid")
    private String userid;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("address")
    private String address;
    @SerializedName("profile")
    private String profile;

    public LoginDataModel(String userid, String name, String email, String phone, String address, String profile) {
        this.userid = userid;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.profile = profile;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getProfile() {
        return profile;
    }
}
