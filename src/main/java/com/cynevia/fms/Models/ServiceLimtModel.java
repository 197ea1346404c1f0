/*
 * Holds one service-limit string, given in the constructor and read or replaced through its getter
 * and setter.
 */
package com.cynevia.fms.Models;

public class ServiceLimtModel {
    String service_limit;

    public ServiceLimtModel(String service_limit) {
        this.service_limit = service_limit;
    }

    public String getService_limit() {
        return service_limit;
    }

    public void setService_limit(String service_limit) {
        this.service_limit = service_limit;
    }
}
