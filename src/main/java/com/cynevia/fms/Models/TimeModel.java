package com.cynevia.fms.Models;

/**
 * Wraps one hour of the clock, 1 to 12, as an int.
 */
public class TimeModel {
    int time;

    public TimeModel(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
