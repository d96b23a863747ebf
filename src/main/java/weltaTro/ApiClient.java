/*
 * Thin wrappers that pass two fixed base URLs to the shared builder, so the api.host override
 * applies to both. Each call builds a fresh client.
 */
package weltaTro;

import retrofit2.Retrofit;

/**
 * Clients for the station's API and for the prayer-time API's date service.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return com.melnetor.ma2cca0549.webClient.ApiClient.getClient("https://www.station.example/");
    }

    public static Retrofit getClientDate() {
        return com.melnetor.ma2cca0549.webClient.ApiClient.getClient("http://api.aladhan.com/v1/");
    }
}
