package com.cynevia.fms.ResponseModel.CategogyModule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer: status 1 on success, a message, and the data entries.
 */
public class CategogyModel {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<CategoryDataModel> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CategoryDataModel> getData() {
        return data;
    }
}
