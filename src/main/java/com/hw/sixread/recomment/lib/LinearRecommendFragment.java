/*
 * Recommendation section that lists books in a single vertical column. configure sets the header
 * and caps bookCount when displayLimit is nonzero, the adapter receives the list with that count,
 * and tapping a book starts the book detail intent action with the book id passed as a string
 * extra.
 */
package com.hw.sixread.recomment.lib;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.recomment.R;
import com.hw.sixread.recomment.lib.adapter.LinearBookAdapter;

public class LinearRecommendFragment extends BaseRecommendFragment {
    private LinearBookAdapter linearAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void configure() {
        setHeader(R.mipmap.topic_sign_two);

        if (displayLimit != 0 && bookCount >= displayLimit) {
            bookCount = displayLimit;
        }
    }

    @Override
    protected void onBookItemClick(View view, BookRecommendInfo data) {
        Intent intent = new Intent("android.intent.action.sixread_bookdetail");
        // The int id is converted to a String before it goes into the extra.
        intent.putExtra("bookid", String.valueOf(data.getBook_id()));
        getActivity().startActivity(intent);
    }

    @Override
    protected BindingAdapter createAdapter() {
        linearAdapter = new LinearBookAdapter( bookList, bookCount);
        linearAdapter.setItemEventListener(this);
        return linearAdapter;
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        return linearLayoutManager;
    }
}
