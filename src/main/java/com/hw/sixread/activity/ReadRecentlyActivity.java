/*
 * Reads the local history once, in initData, through TextHistoryDao, and shows each book as a
 * two-line text row (name, then last chapter name) in a ListView with an empty view. A tap either
 * starts the sixread_cartoon_read action or rebuilds a ReadInfo from the stored BookData and opens
 * it with ReadingManager.openDefault. The rows are built from books in the same order, so a row's
 * position indexes its book.
 */
package com.hw.sixread.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hw.sixread.R;
import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.TextHistoryDao;
import com.hw.sixread.reading.manager.BookReading;
import com.hw.sixread.reading.manager.ReadingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读记录: the books of the local reading history, the last read first; a tap reopens a book where
 * it was left, as the bookshelf does.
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
        // books is final so that the click listener can index it by row position.
        final List<BookData> books = new TextHistoryDao(this).getTextHistoryByTime("");
        ArrayList<String> rows = new ArrayList<>();
        for (BookData book : books) {
            rows.add(book.getBook_name() + "\n" + (book.getLast_read_chapter_name() == null ? "" : book.getLast_read_chapter_name()));
        }
        ListView list = findViewById(R.id.lv_books);
        // tv_empty shows in place of the list when the history holds no books.
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(books.get(position));
            }
        });
    }

    private void open(BookData data) {
        // A book whose status is "10" skips ReadInfo and goes to the sixread_cartoon_read action,
        // with its book id and last chapter id as Strings.
        if ("10".equals(data.getBook_status())) {
            startActivity(new Intent("android.intent.action.sixread_cartoon_read")
                    .putExtra("bookid", String.valueOf(data.getBook_id()))
                    .putExtra("chapterid", String.valueOf(data.getLast_read_chapter_id())));
            return;
        }
        ReadInfo info = new ReadInfo();
        info.setBook_id(data.getBook_id());
        info.setBook_name(data.getBook_name());
        info.setChapter_id(data.getLast_read_chapter_id());
        info.setCover_url(data.getCover_url());
        info.setStart_word(data.getStart_word());
        info.setChapter_count(data.getAll_chapter());
        // Read flag 2 and open position 0 are fixed for every book opened here; the chapter to
        // open comes from last_read_chapter_id.
        info.setRead_flag(2);
        info.setOpen_pos(0);
        info.setLast_update_chapter_id(data.getLast_update_chapter_id());
        ReadingManager.openDefault(this, info, new BookReading(), null);
    }
}
