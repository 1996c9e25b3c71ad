/*
 * Common request plumbing for the activity and fragment bases. createApi reads the service
 * interface from the subclass's generic declaration, and enqueue sends a call with an optional
 * loading dialog. enqueue then sorts the answer into one onApiSuccess or onApiFailure call
 * carrying the request's flag.
 */
package com.hw.sixread.comment.http;

import android.content.Context;

import com.hw.sixread.R;
import com.hw.sixread.comment.listener.ApiCallback;
import com.hw.sixread.comment.widgets.ui.LoadingDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the activity and fragment bases share: their API object and sending a request.
 */
public class ApiRequest {

    /**
     * The service of the first type argument given to a generic superclass of type below base;
     * null when the subclass is raw.
     */
    public static Object createApi(Class<?> type, Class<?> base) {
        // Walks up from the concrete class until it reaches base. For BookFragment extends
        // BaseListFragment<BookApi, ...>, the first step finds BookApi and builds it.
        for (Class<?> c = type; c != base; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return ApiFactory.create((Class<?>) arg);
                }
            }
        }
        return null;
    }

    /**
     * Sends the call; the answer comes back on the main thread: flag true → onApiSuccess with the
     * content, flag false → onApiFailure with the envelope's code and message, no envelope →
     * onApiFailure with CODE_NETWORK_ERROR or the HTTP status.
     */
    @SuppressWarnings("unchecked")
    public static <D> void enqueue(final Context context, final int flag, Call<? extends HttpResult<?>> call,
                                   boolean showLoading, final ApiCallback<D> callback) {
        // The dialog is created only when asked for, so dismiss must accept null.
        final LoadingDialog loading = showLoading ? new LoadingDialog(context) : null;
        if (loading != null) {
            loading.show();
        }
        ((Call<HttpResult<D>>) call).enqueue(new Callback<HttpResult<D>>() {
            @Override
            public void onResponse(Call<HttpResult<D>> call, Response<HttpResult<D>> response) {
                // The dialog is dismissed before the callback, so the callback can open its own UI
                // without the dialog on top.
                dismiss(loading);
                // Retrofit gives a null body for a non-2xx status or an empty body. An HTTP 500,
                // for example, reaches onApiFailure with code 500.
                HttpResult<D> result = response.body();
                if (result == null) {
                    callback.onApiFailure(flag, response.code(), context.getString(R.string.api_network_error));
                } else if (result.isFlag()) {
                    callback.onApiSuccess(flag, result.getContent());
                } else {
                    callback.onApiFailure(flag, result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<D>> call, Throwable t) {
                dismiss(loading);
                // A transport error or an unparsable body lands here, always with the
                // network-error code.
                callback.onApiFailure(flag, ApiCallback.CODE_NETWORK_ERROR, context.getString(R.string.api_network_error));
            }
        });
    }

    private static void dismiss(LoadingDialog loading) {
        // The isShowing check means a dialog already closed is left alone.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
