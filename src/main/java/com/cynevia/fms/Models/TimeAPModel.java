/*
 * Wraps a single string in the AM field, read and replaced through its getter and setter.
 */
package com.cynevia.fms.Models;

public class TimeAPModel {
    String AM;

    public TimeAPModel(String AM) {
        this.AM = AM;
    }

    public String getAM() {
        return AM;
    }

    public void setAM(String AM) {
        this.AM = AM;
    }
}
