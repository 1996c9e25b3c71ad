package com.hw.sixread.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hw.sixread.R;
import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;

import java.util.ArrayList;

/**
 * 阅读记录: the books of the local reading history, the last read first.
 */
public class ReadRecentlyActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ReadRecentlyActivity.class));
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_read_recently);
    }

    @Override
    protected void initViews() {
        ((HeadBar) findViewById(R.id.headBar)).setTitle(getString(R.string.read_recently_title));
    }

    @Override
    protected void initData() {
        ArrayList<String> rows = new ArrayList<>();
        for (BookData book : new TextHistoryDao(this).getTextHistoryByTime("")) {
            rows.add(book.getBook_name() + "\n" + (book.getLast_read_chapter_name() == null ? "" : book.getLast_read_chapter_name()));
        }
        ListView list = findViewById(R.id.lv_books);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
