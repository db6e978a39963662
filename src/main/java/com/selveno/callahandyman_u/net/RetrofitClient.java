/*
 * Builds the RestClient once and shares it across the app through a lazily created singleton.
 */
package com.selveno.callahandyman_u.net;

import retrofit.RestAdapter;

/** The one REST adapter for the backend. */
public class RetrofitClient {

    /**
     * All four endpoint paths are appended to this base; the dashboard test starts its backend on
     * the port named here.
     */
    private static final String BASE_URL = "http://localhost:8080";

    private static RetrofitClient instance;

    private final RestClient mRestClient;

    private RetrofitClient() {
        // The proxy is built once per process, so every screen uses the same adapter.
        mRestClient = new RestAdapter.Builder().setEndpoint(BASE_URL).build().create(RestClient.class);
    }

    /**
     * Synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public RestClient getmRestClient() {
        return mRestClient;
    }
}
