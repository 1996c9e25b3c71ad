/*
 * The whole UI is built in code: a tab row with the title and the bookmark tab, above two lists
 * that share the remaining height, only one of them visible at a time. refresh reloads the
 * chapters from ChapterListDao for readInfo's book and the bookmarks from the activity's page
 * controller; setReadInfo, onMenuShown and the activity's chapter-cleared callback all lead to it.
 * refresh and item taps cast the context to BookReadActivity, so this view needs that activity as
 * its context.
 */
package com.hw.sixread.reading.view.screen;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.chapterdownload.dao.ChapterListDao;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.reading.R;
import com.hw.sixread.reading.controller.NetReadingPageController;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.view.ReadTheme;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.listview.BookMarkEditableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen 0 of the reader: the book's chapter catalogue from the stored chapter list. A tap opens
 * that chapter and goes back to the reading screen. The bookmark tab beside the title shows the
 * book's bookmarks instead (BookMarkEditableListView); the title shows the catalogue again.
 */
public class ScreenView extends LinearLayout implements BookReadActivity.ChapterClearListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private final TextView titleView;
    private final TextView bookmarkTab;
    private final ListView listView;
    private final BookMarkEditableListView bookmarkList;
    /**
     * The adapter's backing list; refresh clears and refills it in place, so the adapter always
     * reads this same list.
     */
    private final List<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
    private final ChapterAdapter adapter = new ChapterAdapter();
    private final ChapterListDao chapterListDao;
    /**
     * Null until setReadInfo is called; while null, refresh leaves the catalogue empty.
     */
    private ReadInfo readInfo;
    /**
     * The colour for every chapter name except the current one; applyTheme sets it.
     */
    private int textColor = Color.BLACK;

    public ScreenView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        chapterListDao = new ChapterListDao(context);
        int pad = DensityUtils.dp2px(context, 16);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setOnClickListener(this);
        bookmarkTab = new TextView(context);
        bookmarkTab.setTextSize(18);
        bookmarkTab.setPadding(pad, pad, pad, pad);
        bookmarkTab.setText(R.string.reading_bookmark);
        bookmarkTab.setOnClickListener(this);
        LinearLayout tabs = new LinearLayout(context);
        // Weight 1 on a zero width lets the title take whatever space the bookmark tab leaves.
        tabs.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tabs.addView(bookmarkTab);
        addView(tabs, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Both lists get weight 1 with height 0. Since one of them is always GONE, the visible one
        // fills the space under the tabs.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bookmarkList = new BookMarkEditableListView(context, null);
        bookmarkList.setVisibility(GONE);
        addView(bookmarkList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Registers for the activity's chapter-cleared callback, which calls refresh.
        if (context instanceof BookReadActivity)
            ((BookReadActivity) context).setChapterClearListener(this);
    }

    public void setReadInfo(ReadInfo readInfo) {
        this.readInfo = readInfo;
        refresh();
    }

    public void updateReadInfo(ReadInfo readInfo) {
        setReadInfo(readInfo);
    }

    /** Keeps the catalogue on the chapter being read. */
    public void saveProgress(Context context, ReadInfo readInfo) {
        // Reloads first, so positions in chapters match the rows shown before one is selected.
        setReadInfo(readInfo);
        for (int i = 0; i < chapters.size(); i++) {
            // The first row whose id matches the chapter being read is scrolled to; if no row
            // matches, the list keeps its position.
            if (chapters.get(i).getChapter_id() == readInfo.getChapter_id()) {
                listView.setSelection(i);
                break;
            }
        }
    }

    public void onMenuShown() {
        refresh();
    }

    public void applyTheme(ReadTheme theme) {
        setBackgroundColor(theme.backgroundColor);
        textColor = theme.textColor;
        titleView.setTextColor(textColor);
        bookmarkTab.setTextColor(textColor);
        bookmarkList.applyTheme(theme);
        // Redraws the rows so that names which are not current take the new textColor.
        adapter.notifyDataSetChanged();
    }

    /** Reloads the stored chapters of the book. */
    public void refresh() {
        // Cleared even when readInfo is null, so a view without a book shows no chapters.
        chapters.clear();
        if (readInfo != null) {
            titleView.setText(getContext().getString(R.string.reading_catalogue,
                    readInfo.getBook_name() == null ? "" : readInfo.getBook_name()));
            // Loads this book's chapters only, in sortid order, with the book id bound as a query
            // parameter.
            chapters.addAll(chapterListDao.getList("SELECT * FROM ChapterList WHERE book_id = ? ORDER BY sortid",
                    new String[]{String.valueOf(readInfo.getBook_id())}));
            NetReadingPageController controller = ((BookReadActivity) getContext()).getPageController();
            // Bookmarks are updated only once the activity has a page controller; until then the
            // bookmark list keeps its old data.
            if (controller != null)
                bookmarkList.setBookMarkData(controller.getBookMark(), readInfo);
        }
        adapter.notifyDataSetChanged();
    }

    /** The title shows the catalogue, the bookmark tab the bookmarks. */
    @Override
    public void onClick(View v) {
        // Any click other than the bookmark tab, which means the title, brings the catalogue back.
        listView.setVisibility(v == bookmarkTab ? GONE : VISIBLE);
        bookmarkList.setVisibility(v == bookmarkTab ? VISIBLE : GONE);
    }

    @Override
    public void onChaptersCleared() {
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes chapters directly because the list has no header rows.
        ChapterInfo chapter = chapters.get(position);
        readInfo.setChapter_id(chapter.getChapter_id());
        readInfo.setChapter_name(chapter.getChapter_name());
        // Changes the same ReadInfo this view holds before the activity loads it, so the
        // current-chapter highlight follows the new chapter. Purchase state and start word are
        // reset, and the read flag is set to 2.
        readInfo.setIs_buy(0);
        readInfo.setStart_word(-1);
        readInfo.setRead_flag(2);
        BookReadActivity activity = (BookReadActivity) getContext();
        activity.loadPage(readInfo);
        activity.scrollToScreen(1);
    }

    private class ChapterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The chapter id serves as the row id.
            return chapters.get(position).getChapter_id();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are always TextViews made below, so the cast holds.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                int pad = DensityUtils.dp2px(parent.getContext(), 16);
                view.setPadding(pad, pad / 2, pad, pad / 2);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setTextSize(15);
            }
            ChapterInfo chapter = chapters.get(position);
            view.setText(chapter.getChapter_name());
            // The row for readInfo's chapter is drawn in the highlight colour; every other row
            // uses the theme's text colour.
            boolean current = readInfo != null && chapter.getChapter_id() == readInfo.getChapter_id();
            view.setTextColor(current ? Color.parseColor("#d23b30") : textColor);
            return view;
        }
    }
}
