/*
 * Shows a bookmark list inside the list container, with no top bar. A BookMarkAdapter created in
 * the constructor handles row clicks, long clicks and the three bottom-bar buttons.
 * setBookMarkData passes data to the same adapter, and applyTheme passes colors to it.
 */
package com.hw.sixread.reading.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.hw.sixread.reading.R;
import com.hw.sixread.reading.data.entity.BookMark;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.view.ReadTheme;
import com.hw.sixread.reading.view.bookmark.BookMarkAdapter;
import com.hw.sixread.reading.view.screen.DividerDrawable;

public class BookMarkEditableListView extends ListContainerView {

    BookMarkAdapter adapter = null;

    @SuppressWarnings("deprecation")
	public BookMarkEditableListView(Context context, AttributeSet attrs) {
        // Passing false skips the top bar, so topView stays null for this view.
        super(context, attrs, false);
        adapter = new BookMarkAdapter(getContext(), this);
        listView.setAdapter(adapter);
        // The adapter is both the click and the long-click listener, so the row selection logic
        // lives there.
        listView.setOnItemClickListener(adapter);
        listView.setOnItemLongClickListener(adapter);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(2);
        listView.setPadding(30, 0, 30, 0);
        // The starting divider uses the list color; applyTheme replaces it with the theme's
        // divider color.
        listView.setDivider(DividerDrawable.create( getResources().getColor(android.R.color.transparent), getResources().getColor(R.color.booklist_v_color)));
        listView.setSelector(android.R.color.transparent);
    }

    public void applyTheme(ReadTheme theme) {
        if(theme != null) {
            this.setBackgroundColor(Color.TRANSPARENT);
            emptyView.setTextColor(theme.textColor);
            emptyView.setImgDrawable(theme.imageDrawable);
            listView.setDivider(DividerDrawable.create(
                    getResources().getColor(android.R.color.transparent),  theme.dividerColor));
        }
        // This runs even when the theme is null, so the adapter decides what a null theme means.
        adapter.setTheme(theme);
    }

    public void setBookMarkData(BookMark bookMark, ReadInfo info){
        adapter.setData(bookMark, info);
    }

    @Override
    public void onClick(View v) {
        // These ids belong to the bottom-bar buttons, which the base constructor wired to this
        // method; any other id is ignored.
        int id = v.getId();
        if(id == R.id.groupone) {
            adapter.onGroupOneClick();
        } else if(id == R.id.grouptwo) {
            adapter.onGroupTwoClick();
        } else if(id == R.id.groupthree) {
            adapter.onGroupThreeClick();
        }
    }

}
