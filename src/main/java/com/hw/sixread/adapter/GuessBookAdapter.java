/*
 * Shows CommonBookInfo suggestions with cover, title, author and description, using plain view
 * holders rather than data binding. The constructor fills the inflater, context and dataList
 * fields inherited from BaseRecyclerAdapter. onCreateViewHolder inflates item_guessbook into a
 * GuessBookViewHolder, which looks up its views once, and onBindItem copies one book into those
 * views for each position.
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
import com.hw.sixread.lib.entity.CommonBookInfo;
import com.hw.sixread.lib.utils.ImageLoader;

import java.util.LinkedList;

public class GuessBookAdapter extends BaseRecyclerAdapter<CommonBookInfo> {

    public GuessBookAdapter(Context context, LinkedList<CommonBookInfo> dataList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. Passing parent
        // still lets the layout's root parameters apply.
        View view = inflater.inflate(R.layout.item_guessbook, parent, false);
        return new GuessBookViewHolder(view);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder,int position, CommonBookInfo commonBookInfo) {
        GuessBookViewHolder itemViewHolder =(GuessBookViewHolder) viewHolder;
        itemViewHolder.nameText.setText(commonBookInfo.getBook_name());
        itemViewHolder.authorText.setText(commonBookInfo.getAuthor_name());
        itemViewHolder.descriptionText.setText(commonBookInfo.getDescription());

        ImageLoader.loadBookCover(commonBookInfo.getCover_url(),itemViewHolder.coverImage);

        // Only the first position hides the divider. Every other position sets it visible again,
        // since a holder can be bound at different positions.
        if(position == 0){
            itemViewHolder.topLine.setVisibility(View.INVISIBLE);
        } else {
            itemViewHolder.topLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Caches the view lookups so binding needs no findViewById. Each id must exist in
     * item_guessbook, or its field is null.
     */
    class GuessBookViewHolder extends BaseViewHolder {
        ImageView coverImage;
        ImageView vipIcon;
        TextView nameText;
        TextView authorText;
        TextView descriptionText;
        View topLine;

        public GuessBookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_firstbookcover);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_monthvip);
            nameText = (TextView) itemView.findViewById(R.id.tv_firstbookname);
            authorText = (TextView) itemView.findViewById(R.id.tv_firstbookauthor);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_firstbookdescription);
            topLine = itemView.findViewById(R.id.vw_topline);
        }
    }
}
