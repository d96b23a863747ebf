/*
 * Gson model of the calendarByCity answer, which maps its status and its array of days.
 */
package com.melnetor.ma2cca0549.prayertime.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The prayer-time API's answer: its status and one Data a day.
 */
public class PrayerTimeResponseModel {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * This is null when the JSON has no data key.
     */
    @SerializedName("data")
    @Expose
    private Data[] data;

    public String getStatus() {
        return status;
    }

    public Data[] getData() {
        return data;
    }
}
