/*
 * Leaves holder creation to subclasses and turns each onBindViewHolder call into onBindItem,
 * passing the item at that position in dataList. Nothing here assigns inflater, context or
 * dataList, so subclasses must set them; getItemCount counts a null list as empty.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * RecyclerView adapter over dataList: subclasses make the holders and fill each row in onBindItem.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> dataList;

    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position, T item);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // get must succeed for every position below getItemCount, so dataList may only change
        // together with a notify call.
        onBindItem(holder, position, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
