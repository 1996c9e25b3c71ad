/*
 * Lists the user's order records in one of three modes, each backed by its own API: purchases (1),
 * subscriptions (2) and cartoon subscriptions (3). setMode stores the mode and reloads: it clears
 * the rows, shows the refresh indicator, resets to page 1 and requests. Requests carry the session
 * user id and sign, fixed devos, type and version fields, and the page. Taps reach onItemClick
 * either from the adapter through onViewEvent or from ItemOrderRecordBinding, which holds this
 * fragment as its event target.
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
import com.hw.sixread.my.adapter.OrderRecordAdapter;
import com.hw.sixread.my.api.IMyApi;
import com.hw.sixread.my.entity.OrderRecodInfo;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OrderRecordListFragment extends BaseListFragment<IMyApi, BaseListEntity <OrderRecodInfo>,
        RefreshRecyclerviewBinding> implements ItemEvent, ListActionHandler{

    /**
     * Modes 1, 2 and 3 each have a request in loadData. Only modes 1 and 3 react to taps.
     */
    private int mode = 1;

    @Override
    public void onViewEvent(View view, Object data) {
        // The cast assumes every reported item is an OrderRecodInfo.
        onItemClick(view, (OrderRecodInfo) data);
    }

    public void setMode(int mode) {
        this.mode = mode;
        reload();
    }

    public void reload() {
        // Clearing before the new request keeps the previous mode's rows out of the new list.
        dataList.clear();
        refreshLayout.setRefreshing(true);
        // Reset before loadData, because buildRequestParams reads page when it builds page_now.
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
                request(tag,api.myBuys(buildRequestParams()),isLoading);
                break;
            case 2:
                request(tag,api.subscribeRecords(buildRequestParams()),isLoading);
                break;
            case 3:
                request(tag,api.subscribecartoonRecords(buildRequestParams()),isLoading);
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
        // page is sent as decimal text, so page 3 becomes the form field "3".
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
        // The adapter is built over dataList, so the clear in reload empties the visible rows.
        OrderRecordAdapter adapter=new OrderRecordAdapter(dataList);
        adapter.setItemEventListener(this);
        return adapter;
    }

    public void onItemClick(View view, OrderRecodInfo data) {
        // Mode 1 puts the whole record into the intent, which requires OrderRecodInfo to be
        // Serializable or Parcelable. Mode 3 passes the book id with type "1". Mode 2 ignores
        // taps.
        if (mode==1) {
            Intent intent = new Intent("android.intent.action.sixread_order_detail");
            intent.putExtra("bookinfojson", data);
            startActivity(intent);
        } else if(mode==3){
            Intent intent = new Intent("android.intent.action.sixread_cartoon_order_detail");
            intent.putExtra("bookid", data.getBook_id());
            intent.putExtra("type", "1");
            getActivity().startActivity(intent);
        }
    }

}
