/*
 * Holds one "service" string, filled by Gson from the JSON key "service".
 */
package com.cynevia.fms.ResponseModel.GetImageModule;

import com.google.gson.annotations.SerializedName;

public class GetImageDataModel {

    @SerializedName("service")
    private String service;

    public String getService() {
        return service;
    }
}
