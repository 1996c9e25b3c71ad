/*
 * RecyclerView adapter over a list of comic chapters that the caller owns. Each bound row shows
 * the chapter name and, on click, passes that chapter's id to the ChapterClickListener if one is
 * set.
 */
package com.hw.sixread.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.sixread.cartoon.R;
import com.hw.sixread.cartoon.entity.CartoonChapter;

import java.util.ArrayList;

/**
 * One row per chapter (its name); a row click hands the chapter id to the listener.
 */
public class CartoonChapterAdapter extends RecyclerView.Adapter<CartoonChapterAdapter.ChapterHolder> {
    /**
     * The list is held, not copied: the owner changes it and must notify the adapter for the rows
     * to update.
     */
    private final ArrayList<CartoonChapter> chapters;
    private ChapterClickListener chapterClickListener;

    public CartoonChapterAdapter(ArrayList<CartoonChapter> chapters) {
        this.chapters = chapters;
    }

    public void setChapterClickListener(ChapterClickListener listener) {
        this.chapterClickListener = listener;
    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cartoon_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ChapterHolder holder, int position) {
        // Final so the click listener captures the chapter of this bind; a recycled holder gets a
        // new listener on its next bind.
        final CartoonChapter chapter = chapters.get(position);
        holder.nameView.setText(chapter.getChapter_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still works; with
                // none set, a click does nothing.
                if (chapterClickListener != null) {
                    chapterClickListener.openChapter(chapter.getChapter_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    static class ChapterHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ChapterHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_chapter_name);
        }
    }

    public interface ChapterClickListener {
        void openChapter(String chapterId);
    }
}
