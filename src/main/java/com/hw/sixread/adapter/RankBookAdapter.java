/*
 * A plain RecyclerView adapter with no data binding. Each item_rank_book cell finds its cover and
 * name views once, when its holder is made, and onBindViewHolder fills them from the RankBookInfo
 * at that position.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.entity.RankBookInfo;
import com.hw.sixread.lib.utils.ImageLoader;

import java.util.LinkedList;

/**
 * The cells of a rank strip: cover and name of each book.
 */
public class RankBookAdapter extends RecyclerView.Adapter<RankBookAdapter.BookHolder> {
    private LayoutInflater inflater;
    /**
     * On a LinkedList, get(position) walks the list, so each bind costs time in proportion to its
     * position.
     */
    private LinkedList<RankBookInfo> dataList;

    public RankBookAdapter(Context context, LinkedList<RankBookInfo> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(inflater.inflate(R.layout.item_rank_book, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        RankBookInfo book = dataList.get(position);
        holder.name.setText(book.getBook_name());
        ImageLoader.loadBookCover(book.getCover_url(), holder.cover);
    }

    @Override
    public int getItemCount() {
        // A null list is not handled here, unlike in BaseRecyclerAdapter, so the constructor's
        // list must be non-null.
        return dataList.size();
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;

        BookHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder rather than on each bind, and recycled cells reuse
            // them.
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            name = (TextView) itemView.findViewById(R.id.tv_book_name);
        }
    }
}
