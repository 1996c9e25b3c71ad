/*
 * Feeds a list view from the book's BookMark.markItems, which is read by position through keyAt
 * and valueAt, so row ids are the mark ids. setData swaps in the marks, and refresh switches
 * between the list and its empty view. The chosen set is keyed by mark id rather than by position,
 * and it is cleared on entering or leaving edit mode and after each delete. Outside edit mode, a
 * tap rewrites the shared readInfo and asks the hosting BookReadActivity to load it.
 */
package com.hw.sixread.reading.view.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.hw.sixread.chapterdownload.dao.ChapterListDao;
import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.FuzzyDateUtils;
import com.hw.sixread.reading.data.entity.BookMark;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.db.BookMarkDao;
import com.hw.sixread.reading.view.ReadTheme;
import com.hw.sixread.reading.view.activity.BookReadActivity;
import com.hw.sixread.reading.view.listview.BookMarkEditableListView;

/**
 * The rows of the reader's bookmark list: chapter, text and time of each mark of the book, keyed by
 * its BookMarks row id. A tap reads from the mark. A long press enters edit mode, where a tap
 * chooses a row and the bar's buttons select all (one), delete the chosen (two) and leave edit
 * mode (three).
 */
public class BookMarkAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private final Context context;
    private final BookMarkEditableListView listView;
    private final ChapterListDao chapterListDao;
    /**
     * Holds the mark ids chosen in edit mode; an id that is absent reads as false.
     */
    private final SparseBooleanArray chosen = new SparseBooleanArray();
    private BookMark bookMark = new BookMark();
    private ReadInfo readInfo;
    private boolean editMode = false;
    private int textColor = Color.BLACK;

    public BookMarkAdapter(Context context, BookMarkEditableListView listView) {
        this.context = context;
        this.listView = listView;
        chapterListDao = new ChapterListDao(context);
    }

    public void setTheme(ReadTheme theme) {
        if (theme != null) {
            textColor = theme.textColor;
        }
        notifyDataSetChanged();
    }

    /**
     * The marks of the book being read (the reading controller's, so a deleted mark also leaves
     * the page).
     */
    public void setData(BookMark bookMark, ReadInfo readInfo) {
        this.bookMark = bookMark;
        this.readInfo = readInfo;
        refresh();
    }

    private void refresh() {
        notifyDataSetChanged();
        if (getCount() == 0) {
            listView.showEmptyView();
        } else {
            listView.showListView();
        }
    }

    @Override
    public int getCount() {
        return bookMark.markItems.size();
    }

    @Override
    public ReadInfo getItem(int position) {
        return bookMark.markItems.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return bookMark.markItems.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Padding is set only when a row is first created, while text, colour
        // and check state are set on every bind.
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = new CheckedTextView(context);
            int pad = DensityUtils.dp2px(context, 12);
            view.setPadding(pad, pad, pad, pad);
        }
        ReadInfo mark = getItem(position);
        ChapterInfo chapter = chapterListDao.getChapter(mark.getChapter_id());
        String text = mark.getLine_text() == null ? "" : mark.getLine_text().trim();
        // Long line texts are cut to 30 characters plus an ellipsis, so a 45-character text shows
        // its first 30 characters and "…".
        if (text.length() > 30) {
            text = text.substring(0, 30) + "…";
        }
        view.setText((chapter == null ? "" : chapter.getChapter_name()) + "\n" + text + "\n"
                + FuzzyDateUtils.formatRelative(context, mark.getRead_time()));
        view.setTextColor(textColor);
        boolean isChosen = chosen.get((int) getItemId(position));
        view.setChecked(isChosen);
        // Drawable 0 removes the check box when the adapter is not in edit mode.
        view.setCheckMarkDrawable(!editMode ? 0 : isChosen ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editMode) {
            // Toggles the row's choice by mark id, so the choice stays with the mark even if
            // positions shift.
            chosen.put((int) id, !chosen.get((int) id));
            notifyDataSetChanged();
            return;
        }
        ReadInfo mark = getItem(position);
        // Copies the mark's chapter and start word into the shared readInfo rather than into a new
        // object, so the activity loads the page the mark points at. The context must be a
        // BookReadActivity.
        readInfo.setChapter_id(mark.getChapter_id());
        readInfo.setIs_buy(0);
        readInfo.setStart_word(mark.getStart_word());
        readInfo.setRead_flag(2);
        BookReadActivity activity = (BookReadActivity) context;
        activity.loadPage(readInfo);
        activity.scrollToScreen(1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        setEditMode(true);
        return true;
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        chosen.clear();
        listView.setEditMode(editMode);
        notifyDataSetChanged();
    }

    public void onGroupOneClick() {
        // Marks every row as chosen; pressing again does not unmark them.
        for (int i = 0; i < getCount(); i++) {
            chosen.put((int) getItemId(i), true);
        }
        notifyDataSetChanged();
    }

    public void onGroupTwoClick() {
        BookMarkDao dao = new BookMarkDao(context);
        // Walks from the end so that removeAt(i) never shifts rows not yet visited. With ids 5, 8
        // and 9 and only 8 chosen: i=2 keeps 9, i=1 deletes 8 from the database and the list, and
        // i=0 keeps 5.
        for (int i = getCount() - 1; i >= 0; i--) {
            int markId = (int) getItemId(i);
            if (chosen.get(markId)) {
                dao.deleteMark(markId);
                bookMark.markItems.removeAt(i);
            }
        }
        chosen.clear();
        // Shows the empty view again if every mark was deleted.
        refresh();
    }

    public void onGroupThreeClick() {
        setEditMode(false);
    }
}
