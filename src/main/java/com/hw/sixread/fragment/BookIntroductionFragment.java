/*
 * Shows a book detail's introduction tab from strings passed as arguments. newInstance packs them
 * into a Bundle, and onCreateView reads that Bundle back, parses the fan and similar-book JSON
 * with Gson and hands each list to its adapter. The Bundle is the only state between the two
 * calls, so a fragment created with new and given no arguments fails in onCreateView.
 */
package com.hw.sixread.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hw.sixread.R;
import com.hw.sixread.activity.BookRewardDetailActivity;
import com.hw.sixread.adapter.GuessBookAdapter;
import com.hw.sixread.adapter.RewardAdapter;
import com.hw.sixread.entity.BookRewardCheck;
import com.hw.sixread.lib.entity.CommonBookInfo;
import com.hw.sixread.recharge.result.IPayCallback;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The detail's introduction tab: the description, the reward fans by rank (a tap opens all of the
 * book's rewards) and books like this one. Built from the JSON parts of the detail answer.
 */
public class BookIntroductionFragment extends Fragment {
    private IPayCallback payCallback;

    /**
     * Builds and returns a new fragment, not this one, and stores the keys that onCreateView
     * reads. The returned fragment is the one to show.
     */
    public BookIntroductionFragment newInstance(String bookInfo, String bookId, String description, String bookfans,
                                                String comment, String similarBooks) {
        Bundle bundle = new Bundle();
        bundle.putString("bookid", bookId);
        bundle.putString("description", description);
        bundle.putString("bookfans", bookfans);
        bundle.putString("similar_books", similarBooks);
        BookIntroductionFragment fragment = new BookIntroductionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPayCallback(IPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookintroduction, container, false);
        // Final so the click listener below can read the book id when the tap happens.
        final Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_description)).setText(args.getString("description"));
        Gson gson = new Gson();
        // The TypeToken subclass carries the generic list type Gson needs to build BookRewardCheck
        // items; a plain ArrayList class would give untyped maps. A null or empty string yields a
        // null list, which is passed on as it is.
        ArrayList<BookRewardCheck> fans = gson.fromJson(args.getString("bookfans"),
                new TypeToken<ArrayList<BookRewardCheck>>() { }.getType());
        RecyclerView fansList = (RecyclerView) view.findViewById(R.id.rv_rewardfans);
        fansList.setLayoutManager(new LinearLayoutManager(getActivity()));
        fansList.setAdapter(new RewardAdapter(getActivity(), fans));
        // The whole fans block, not a single row, opens the reward detail. The id is read from the
        // arguments at tap time.
        view.findViewById(R.id.ly_rewardfans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookRewardDetailActivity.launch(getActivity(), args.getString("bookid"));
            }
        });
        // Parsed the same way, but into a LinkedList for GuessBookAdapter.
        LinkedList<CommonBookInfo> similar = gson.fromJson(args.getString("similar_books"),
                new TypeToken<LinkedList<CommonBookInfo>>() { }.getType());
        RecyclerView similarList = (RecyclerView) view.findViewById(R.id.rv_similarbooks);
        similarList.setLayoutManager(new LinearLayoutManager(getActivity()));
        similarList.setAdapter(new GuessBookAdapter(getActivity(), similar));
        return view;
    }
}
