/*
 * Gson model of one day of the prayer calendar. Only the timings object is mapped; Gson skips any
 * other keys in the JSON.
 */
package com.melnetor.ma2cca0549.prayertime.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the prayer-time calendar.
 */
public class Data {

    @SerializedName("timings")
    @Expose
    private Timings timings;

    public Timings getTimings() {
        return timings;
    }
}
