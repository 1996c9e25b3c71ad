/*
 * Fragment base that adds server access to the binding fragment. It builds the service object from
 * the first type argument and runs loadData once the view is ready. Requests go through ApiRequest
 * with this fragment as the callback, and by default a failure only shows its message.
 */
package com.hw.sixread.comment.fragment;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hw.sixread.comment.http.ApiRequest;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.comment.listener.ApiCallback;
import com.hw.sixread.lib.utils.ToastUtils;

import retrofit2.Call;

/**
 * Binding fragment that talks to the server through the Retrofit interface I; loadData runs once
 * after the hooks.
 */
public abstract class BaseApiFragment<I, D, B extends ViewDataBinding> extends BaseBindingFragment<B>
        implements ApiCallback<D> {
    protected I api;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which the fragment lifecycle runs before onCreateView, so the service
        // already exists when loadData sends its first request.
        api = (I) ApiRequest.createApi(getClass(), BaseApiFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Called after super.onCreateView, so the binding exists and initData, initViews and
        // initListener have already run.
        loadData();
        return view;
    }

    public int getMode() {
        return 0;
    }

    protected void loadData() {
    }

    protected void request(int flag, Call<? extends HttpResult<?>> call) {
        request(flag, call, false);
    }

    protected void request(int flag, Call<? extends HttpResult<?>> call, boolean showLoading) {
        // The host activity is the context for the loading dialog and the error text.
        ApiRequest.enqueue(getActivity(), flag, call, showLoading, this);
    }

    @Override
    public void onApiFailure(int flag, int code, String message) {
        ToastUtils.showToast(message);
    }
}
