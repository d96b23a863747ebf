/*
 * Declares two GET endpoints. doDateRes sends date and adjustment as query parameters to gToH and
 * maps the reply to DateRes; doKeyRes takes no arguments and maps to KeyRes.
 */
package weltaTro;

import weltaTro.response.KeyRes;
import weltaTro.response.date.DateRes;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * method name declaration
 */
public interface ApiInterface {

    @GET("gToH")
    @Headers("Content-Type: text/html")
    Call<DateRes> doDateRes(
            @Query("date") String date,
            @Query("adjustment") String adjustment);

    @GET("now_playing/")
    @Headers("Content-Type: text/html")
    Call<KeyRes> doKeyRes();

}
