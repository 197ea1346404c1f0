/*
 * Holds one category from the server's list; MainActivity sends its id as the category of a
 * provider search.
 */
package com.cynevia.fms.ResponseModel.CategogyModule;

import com.google.gson.annotations.SerializedName;

public class CategoryDataModel {

    @SerializedName("id")
    private String id;
    @SerializedName("service")
    private String service;

    public String getId() {
        return id;
    }

    public String getService() {
        return service;
    }
}
