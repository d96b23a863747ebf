/*
 * Builds a new Retrofit instance with a Gson converter on every call; nothing is cached between
 * calls.
 */
package com.melnetor.ma2cca0549.webClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the web APIs. The system property api.host (such as
 * http://127.0.0.1:8080) puts another host in place of every base URL's own; unset, the URLs stand.
 */
public class ApiClient {

    public static Retrofit getClient(String baseUrl) {
        String host = System.getProperty("api.host");
        if (host != null) {
            // Only the scheme and host are replaced, and the path stays. A base URL ending in v1/
            // still ends in v1/ after the new host.
            baseUrl = baseUrl.replaceFirst("^https?://[^/]+", host);
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
