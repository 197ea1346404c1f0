package com.cynevia.fms.ResponseModel.ReportModule;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer: status 1 on success and a message.
 */
public class ReportModel {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
