/*
 * Lists one rank's books for one period, page by page, on top of BaseListFragment. newInstance
 * stores the period, rank id and channel in the arguments, and initData copies them into fields.
 * loadData sends those fields with the base class's page and PAGE_SIZE on each request. The
 * adapter built in createAdapter reports row taps back here, and a tap opens the book's detail
 * screen.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.adapter.BookDepositoryAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.fragment.BaseListFragment;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.databinding.RefreshRecyclerviewBinding;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.CommonBookInfo;

/**
 * One period (1 日, 2 周, 3 月) of a rank: the paged list of its books; a book opens its detail.
 */
public class BookRankFragment extends BaseListFragment<BookApi, BaseListEntity<CommonBookInfo>, RefreshRecyclerviewBinding>
        implements ItemEvent<CommonBookInfo> {
    private String period;
    private String rankId;
    private String channel;

    /**
     * Sets the arguments on this fragment and returns it, so it must be called before the fragment
     * is added; initData reads them back.
     */
    public BookRankFragment newInstance(String period, String rankId, String channel) {
        Bundle args = new Bundle();
        args.putString("period", period);
        args.putString("rankid", rankId);
        args.putString("channel", channel);
        setArguments(args);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_recyclerview;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() is null unless newInstance ran, so these reads depend on it.
        period = getArguments().getString("period");
        rankId = getArguments().getString("rankid");
        channel = getArguments().getString("channel");
    }

    @Override
    public void loadData(int flag, boolean showLoading) {
        // flag and showLoading pass straight through to request. page is the base class's current
        // page, sent as text.
        request(flag, api.getRankBooks(UserSession.getUserId(), UserSession.getToken(), "1", rankId, period, channel,
                String.valueOf(page), String.valueOf(PAGE_SIZE), "1.2"), showLoading);
    }

    @Override
    public BindingAdapter createAdapter() {
        // dataList is the base class's list, shared with the adapter so loaded pages show in it.
        BookDepositoryAdapter adapter = new BookDepositoryAdapter(getActivity(), dataList);
        adapter.setItemEventListener(this);
        return adapter;
    }

    @Override
    public void onViewEvent(View view, CommonBookInfo data) {
        // Opens the detail screen by an implicit action rather than a class, so whichever activity
        // declares this action receives the book id under "bookid".
        Intent intent = new Intent("android.intent.action.sixread_bookdetail");
        intent.putExtra("bookid", data.getBook_id());
        startActivity(intent);
    }
}
