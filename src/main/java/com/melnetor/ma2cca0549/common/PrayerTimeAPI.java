/*
 * Retrofit interface for a month of prayer timings. Each string argument becomes a query parameter
 * on the calendarByCity path, resolved against the client's base URL.
 */
package com.melnetor.ma2cca0549.common;

import com.melnetor.ma2cca0549.prayertime.model.PrayerTimeResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The prayer-time API: one month of timings for a city.
 */
public interface PrayerTimeAPI {

    /**
     * Retrofit leaves out any query parameter passed as null.
     */
    @GET("v1/calendarByCity")
    Call<PrayerTimeResponseModel> getPrayerTime(
            @Query("city") String city,
            @Query("country") String country,
            @Query("method") String method,
            @Query("month") String month,
            @Query("year") String year,
            @Query("tune") String tune);
}
