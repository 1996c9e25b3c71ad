/*
 * Base fragment for one recommendation section: it reads a BookRecommendData from its arguments,
 * titles the header and lists the books in a RecyclerView whose adapter and layout manager come
 * from subclasses. initData calls configure and then setupViews, so a subclass can set
 * displayLimit and cap bookCount before createAdapter reads them. Item taps come back through
 * onViewEvent into onBookItemClick, and taps on the more area go through handleClick to an
 * optional MoreBookListener, then refresh the adapter.
 */
package com.hw.sixread.recomment.lib;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.fragment.BaseBindingFragment;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.recomment.R;
import com.hw.sixread.recomment.databinding.FragmentRecommendBinding;

import java.util.ArrayList;

public abstract class BaseRecommendFragment extends BaseBindingFragment<FragmentRecommendBinding>
        implements View.OnClickListener,ItemEvent{
    protected RecyclerView recyclerView;
    protected BindingAdapter adapter;
    protected BookRecommendData recommendData;
    /**
     * Number of books handed to the adapter; it starts as the full list size and configure may
     * lower it.
     */
    protected int bookCount = 0;
    /**
     * Upper bound for bookCount; 0 means no cap is applied.
     */
    protected int displayLimit = 0;
    /**
     * The same list object that recommendData holds, so refreshData changes the data this fragment
     * was created with.
     */
    protected ArrayList<BookRecommendInfo> bookList;
    protected MoreBookListener moreBookListener;//“更多”点击监听
    @Override
    public void onViewEvent(View view, Object data){
        // The cast expects the adapter to pass a BookRecommendInfo as event data; any other type
        // throws ClassCastException.
        onBookClick(view,(BookRecommendInfo) data);
    }
    public int getTypeId() {
        return recommendData.getType_id();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The key must match the one RecommendFactory stores the data under; a fragment created
        // without arguments gets null here and fails on the next line.
        recommendData = (BookRecommendData) bundle.getSerializable("KEY_DATA");
        recyclerView = binding.recyclerView;
        bookCount = recommendData.getBooklist().size();
        bookList = recommendData.getBooklist();

        // Order matters: configure may cap bookCount, and createAdapter inside setupViews then
        // passes that value to the adapter.
        configure();
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }


    @Override
    protected void initListener() {
        binding.moreLayout.setOnClickListener(this);       //更多
    }

    @Override
    public void onClick(View v) {
        // The adapter is notified after every more tap, whether or not a listener is set.
        handleClick(v, recommendData.getType_id());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理公共点击行为
     */
    protected void handleClick(View v, int type_id) {
        if (moreBookListener != null) {
            // Passes 0 whatever type_id is; TopicRecommendFragment overrides this method to pass 1
            // for type 131.
            moreBookListener.onMoreClick(0);
        }
    }

    public void refreshData(BookRecommendData bookRecommendData) {
        // Clearing and refilling in place keeps the adapter, which was given this same list,
        // pointing at the new books.
        bookList.clear();
        bookList.addAll(bookRecommendData.getBooklist());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void setupViews(){
        if (getHeaderView() != null) {
            // Removing first stops a repeated setupViews call from stacking a second header.
            binding.headerLayout.removeAllViews();         //先移除旧的 header
            binding.headerLayout.addView(getHeaderView());
        }

        if (getFooterView() != null) {
            binding.moreLayout.addView(getFooterView());
        }

        adapter = createAdapter();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
    }
    public void onBookClick(View view,BookRecommendInfo data){
        onBookItemClick(view,data);
    }
    protected void setHeader(int headDrawable) {
        binding.titleView.setText(recommendData.getType_name());
        // Draws the given drawable to the left of the title text at its intrinsic size.
        binding.titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(headDrawable), null, null, null);
    }

    /**
     * 获取header layout
     * @return
     */
    protected TextView getHeaderView() {
        return null;
    }

    protected TextView getFooterView() {
        return null;
    }
    protected abstract void configure();
    protected abstract void onBookItemClick(View view,BookRecommendInfo data);
    protected abstract BindingAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();
    public void setMoreBookListener(MoreBookListener moreBookListener) {
        this.moreBookListener = moreBookListener;
    }
    /**
     * 更多监听
     */
    public interface MoreBookListener {
        /**
         * 点击“更多”
         */
        void onMoreClick(int type_id);
    }
}
