/*
 * Lists the user's whole-book records. Its success payload type is Object, so onApiSuccess casts
 * it before passing it to onDataLoaded. Mode 1 requests wholeBookRecords with the session form
 * fields. Mode 2 sends no request: it empties dataList and installs a fresh layout manager and
 * adapter. setMode stores the mode and reloads from page 1, and taps in mode 1 open the book
 * detail screen by book id.
 */
package com.hw.sixread.my.fragment;

import android.content.Intent;
import android.view.View;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.fragment.BaseListFragment;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.databinding.RefreshRecyclerviewBinding;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.my.ListActionHandler;
import com.hw.sixread.my.R;
import com.hw.sixread.my.adapter.WholeBookAdapter;
import com.hw.sixread.my.api.IMyApi;
import com.hw.sixread.my.entity.OrderRecodInfo;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Its success data is typed Object, so it is cast by hand.
 */
public class WholeBookListFragment extends BaseListFragment<IMyApi, Object, RefreshRecyclerviewBinding> implements ItemEvent, ListActionHandler{

    /**
     * Only 1 and 2 have a branch in loadData, and only 1 reacts to taps.
     */
    private int mode = 1;

    @Override
    public void onApiSuccess(int tag, Object data) {
        // The payload is cast to a raw BaseListEntity. A success payload of any other type throws
        // ClassCastException here.
        onDataLoaded(tag, (BaseListEntity) data);
    }


    @Override
    public void onViewEvent(View view, Object data) {
        onItemClick(view, (OrderRecodInfo) data);
    }

    public void setMode(int mode) {
        this.mode = mode;
        reload();
    }

    public void reload() {
        // Unlike the other lists, reload does not clear dataList. Mode 2 clears it inside
        // loadData, and in mode 1 the rows are left to onDataLoaded.
        refreshLayout.setRefreshing(true);
        this.page=1;
        loadData(-4,false);
    }

    @Override
    public int getExtraItemCount() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_recyclerview;
    }

    @Override
    public void loadData(int tag,boolean isLoading) {
        switch (mode) {
            case 1:
                request(tag,api.wholeBookRecords(buildRequestParams()),isLoading);
                break;
            case 2:
                // Mode 2 empties the rows and builds a new layout manager and adapter from
                // createAdapter, so the list shows as empty without a network call.
                dataList.clear();
                recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(createAdapter());
                break;
        }
    }

    private HashMap<String, RequestBody> buildRequestParams() {
        RequestBody select_user_id = RequestBody.create(MultipartBody.FORM,
                UserSession.getUserId());
        RequestBody user_sign=RequestBody.create(MultipartBody.FORM,
                UserSession.getUserSign());
        RequestBody dev_os = RequestBody.create(MultipartBody.FORM, "1");
        RequestBody version = RequestBody.create(MultipartBody.FORM, "1.2");
        // page is read when the form is built, so reload's reset to 1 sends page_now "1".
        RequestBody pageNow = RequestBody.create(MultipartBody.FORM, String.valueOf(page));
        RequestBody type = RequestBody.create(MultipartBody.FORM, "1");
        HashMap<String, RequestBody> maps = new HashMap<>();
        maps.put("user_id", select_user_id);
        maps.put("user_sign", user_sign);
        maps.put("devos", dev_os);//应用类型
        maps.put("type", type);
        maps.put("page_now", pageNow);//当前页数
        maps.put("version", version);//版本号

        return maps;
    }

    @Override
    public BindingAdapter createAdapter() {
        // The adapter wraps dataList, so the clear in mode 2 is reflected by the new adapter.
        WholeBookAdapter adapter=new WholeBookAdapter(dataList);
        adapter.setItemEventListener(this);
        return adapter;
    }

    public void onItemClick(View view, OrderRecodInfo data) {
        // Only mode 1 opens a screen, passing the book id. Taps in mode 2 are ignored.
        if (mode==1) {
            Intent intent = new Intent("android.intent.action.sixread_bookdetail");
            intent.putExtra("bookid", data.getBook_id());
            startActivity(intent);
        }
    }

    @Override
    public void onDataLoaded(int flag, BaseListEntity data) {
        // Only delegates to the base class. onApiSuccess reaches the base handling through this
        // typed entry point.
        super.onDataLoaded(flag, data);
    }
}
