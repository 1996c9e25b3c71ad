/*
 * Holds one Retrofit for a base URL, with Gson turning JSON bodies into objects. Each getApi call
 * asks that same Retrofit for a new implementation of the given service interface.
 */
package com.hw.sixread.comment.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A Retrofit for one base URL; getApi builds a service of it.
 */
public class RetrofitCreate {
    private final Retrofit retrofit;

    public RetrofitCreate(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public <T> T getApi(Class<T> service) {
        // Retrofit builds a proxy object for the interface; the converter and base URL are shared.
        return retrofit.create(service);
    }
}
