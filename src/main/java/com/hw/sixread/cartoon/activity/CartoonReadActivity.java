package com.hw.sixread.cartoon.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hw.sixread.cartoon.api.CartoonApi;
import com.hw.sixread.cartoon.entity.CartoonChapter;
import com.hw.sixread.comment.activity.BaseNetActivity;

/**
 * Plain comic reader: the chapter's name as the title and its pictures (text placeholders) one a row.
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
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapter.getContent()));
    }
}
