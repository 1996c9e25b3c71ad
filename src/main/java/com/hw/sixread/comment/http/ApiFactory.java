/*
 * Builds service objects for the app's server. One RetrofitCreate is created on the first create
 * call and reused for every later service. The base URL is read only at that first call, and
 * UserSession's context must be available by then.
 */
package com.hw.sixread.comment.http;

import com.hw.sixread.R;
import com.hw.sixread.lib.UserSession;

/**
 * Services of the app's server, whose base URL is the setting R.string.api_base_url.
 */
public class ApiFactory {
    private static RetrofitCreate retrofitCreate;

    public static <T> T create(Class<T> service) {
        if (retrofitCreate == null) {
            // Built lazily, after UserSession can supply a context for the URL resource.
            retrofitCreate = new RetrofitCreate(baseUrl());
        }
        return retrofitCreate.getApi(service);
    }

    public static String baseUrl() {
        return UserSession.getContext().getString(R.string.api_base_url);
    }
}
