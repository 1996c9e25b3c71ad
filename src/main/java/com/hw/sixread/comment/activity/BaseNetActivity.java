/*
 * Gives a screen a Retrofit service object and a way to send requests whose answers return to the
 * screen itself. The service type comes from the subclass's first type argument.
 */
package com.hw.sixread.comment.activity;

import android.os.Bundle;

import com.hw.sixread.comment.http.ApiRequest;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.comment.listener.ApiCallback;
import com.hw.sixread.lib.utils.ToastUtils;

import retrofit2.Call;

/**
 * Screen that talks to the server through the Retrofit interface I; answers with content D come
 * back through onApiSuccess / onApiFailure.
 */
public abstract class BaseNetActivity<I, D> extends BaseActivity implements ApiCallback<D> {
    /**
     * Null when the subclass extends this class without type arguments, because createApi then
     * finds no class to build.
     */
    protected I api;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before the hooks run, so initData can send requests.
        api = (I) ApiRequest.createApi(getClass(), BaseNetActivity.class);
        super.onCreate(savedInstanceState);
    }

    protected void request(int flag, Call<? extends HttpResult<?>> call) {
        request(flag, call, false);
    }

    protected void request(int flag, Call<? extends HttpResult<?>> call, boolean showLoading) {
        // This activity is both the loading dialog's context and the callback, and flag is echoed
        // back so one handler can tell requests apart.
        ApiRequest.enqueue(this, flag, call, showLoading, this);
    }

    @Override
    public void onApiFailure(int flag, int code, String message) {
        // By default a failure only shows its message; subclasses override to react per flag.
        ToastUtils.showToast(message);
    }
}
