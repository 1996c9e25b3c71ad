/*
 * Recommendation section that lays books out in a three-column grid, where the first three books
 * share one row and each later book takes a full row. Tapping a book starts the book detail intent
 * action with the book id as a string extra.
 */
package com.hw.sixread.recomment.lib;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.recomment.R;
import com.hw.sixread.recomment.lib.adapter.GridBookAdapter;

public class GridRecommendFragment extends BaseRecommendFragment {
    private GridBookAdapter gridAdapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void configure() {
        setHeader(R.mipmap.topic_sign_two);

        // With displayLimit at 0 the condition is false and bookCount stays at the full list size.
        if (displayLimit != 0 && bookCount >= displayLimit) {
            bookCount = displayLimit;
        }
        recyclerView.setPadding(DensityUtils.dp2px(getActivity(), 9.0F), 0, DensityUtils.dp2px(getActivity(), 9.0F), 0);
    }

    @Override
    protected void onBookItemClick(View view, BookRecommendInfo data) {
        Intent intent = new Intent("android.intent.action.sixread_bookdetail");
        intent.putExtra("bookid", String.valueOf(data.getBook_id()));
        getActivity().startActivity(intent);
    }

    @Override
    protected BindingAdapter createAdapter() {
        gridAdapter = new GridBookAdapter(getActivity(), bookList, bookCount);
        gridAdapter.setItemEventListener(this);
        return gridAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 2 take 1 of the 3 columns each, and from position 3 on each item
                // takes all 3. So 5 books give one row of three, then two full-width rows.
                if (position > 2) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        return gridLayoutManager;
    }
}
