/*
 * Holds one distance option; MainActivity sends this string unchanged as the search distance.
 */
package com.cynevia.fms.ResponseModel.KmsModule;

import com.google.gson.annotations.SerializedName;

public class KmsDataModel {

    @SerializedName("distance")
    private String distance;

    public String getDistance() {
        return distance;
    }
}
