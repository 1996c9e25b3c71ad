/*
 * Lists the signed-in user's give records, either for writing (mode 1) or for cartoons (mode 3).
 * setMode stores the mode and calls reload, which empties the list, shows the refresh indicator
 * and asks for page 1. loadData picks the API for the current mode and sends a multipart form
 * built from the session user id and sign, fixed fields and the current page. Taps from the
 * adapter arrive at onViewEvent and open the detail screen for that mode.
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
import com.hw.sixread.my.adapter.GiveRecordAdapter;
import com.hw.sixread.my.api.IMyApi;
import com.hw.sixread.my.entity.GiveRecordInfo;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GiveRecordListFragment extends BaseListFragment<IMyApi, BaseListEntity<GiveRecordInfo>,
        RefreshRecyclerviewBinding> implements ItemEvent, ListActionHandler{

    /**
     * Mode 1 is writing and mode 3 is cartoon. Any other value makes both loadData and onItemClick
     * do nothing.
     */
    private int mode = 1;

    @Override
    public void onViewEvent(View view, Object data) {
        // The cast assumes the adapter only reports GiveRecordInfo items.
        onItemClick(view, (GiveRecordInfo) data);
    }

    public void setMode(int mode) {
        this.mode = mode;
        reload();
    }

    public void reload() {
        // The list is cleared before the request goes out, so rows from the old mode never mix
        // with the new ones.
        dataList.clear();
        refreshLayout.setRefreshing(true);
        // buildRequestParams reads page when it is called, so page must be reset first to send
        // page_now "1".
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
                request(tag,api.payRecordsOfWritting(buildRequestParams()),isLoading);
                break;
            case 3:
                request(tag,api.payRecordsOfCartoon(buildRequestParams()),isLoading);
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
        RequestBody pageNow = RequestBody.create(MultipartBody.FORM, String.valueOf(page));
        // This list sends type "2", while the order and whole-book lists send "1".
        RequestBody type = RequestBody.create(MultipartBody.FORM, "2");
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
        // The adapter wraps dataList itself, so clearing the list in reload also empties what the
        // adapter shows.
        GiveRecordAdapter adapter=new GiveRecordAdapter(dataList);
        adapter.setItemEventListener(this);
        return adapter;
    }

    public void onItemClick(View view, GiveRecordInfo data) {
        // Both branches pass only the book id. A mode other than 1 or 3 ignores the tap.
        if (mode==1) {
            Intent intent = new Intent("android.intent.action.sixread_give_detail");
            intent.putExtra("bookid", data.getBook_id());
            getActivity().startActivity(intent);
        } else if(mode==3){
            Intent intent = new Intent("android.intent.action.sixread_cartoon_give_detail");
            intent.putExtra("bookid", data.getBook_id());
            getActivity().startActivity(intent);
        }
    }

}
