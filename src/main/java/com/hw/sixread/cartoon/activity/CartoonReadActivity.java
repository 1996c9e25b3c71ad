/*
 * Loads one comic chapter through BaseNetActivity's request. On success it sets the chapter name
 * as the screen title, lists the chapter's picture addresses as image rows and writes the comic to
 * the reading history. The request uses flag -1, and onApiSuccess ignores the flag because this
 * screen makes only one call.
 */
package com.hw.sixread.cartoon.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.hw.sixread.cartoon.api.CartoonApi;
import com.hw.sixread.cartoon.entity.CartoonChapter;
import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;

/**
 * Plain comic reader: the chapter's name as the title and its pictures one a row; the comic and chapter go to the
 * reading history (book_status "10"), as the book reader saves a book.
 * Extras "bookid" and "chapterid" (Strings; "0" = the first chapter).
 */
public class CartoonReadActivity extends BaseNetActivity<CartoonApi, CartoonChapter> {
    ListView listView;

    @Override
    protected void setupLayout() {
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    protected void initData() {
        request(-1, api.getChapter(getIntent().getStringExtra("bookid"), getIntent().getStringExtra("chapterid")), true);
    }

    @Override
    public void onApiSuccess(int flag, CartoonChapter chapter) {
        setTitle(chapter.getChapter_name());
        listView.setAdapter(new ArrayAdapter<String>(this, 0, chapter.getContent()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are plain ImageViews; a recycled row is reused as it is, so only its tag
                // and picture change.
                ImageView picture = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                picture.setAdjustViewBounds(true);
                // a reused row shows the newest picture only
                picture.setTag(getItem(position));
                ImageLoader.loadBitmapIfCurrent(getItem(position), picture);
                return picture;
            }
        });
        BookData history = new BookData();
        // The book id comes from the extra and is parsed as an int; a missing or non-numeric extra
        // throws NumberFormatException.
        history.setBook_id(Integer.parseInt(getIntent().getStringExtra("bookid")));
        history.setBook_name(chapter.getBook_name());
        history.setCover_url(chapter.getCover_url());
        // The last chapter read comes from the answer rather than from the extra, so a request for
        // "0" stores the real id of the first chapter.
        history.setLast_read_chapter_id(Integer.parseInt(chapter.getChapter_id()));
        history.setLast_read_chapter_name(chapter.getChapter_name());
        history.setBook_status("10");
        new TextHistoryDao(this).addTextHistoryInfo(history);
    }
}
