/*
 * Builds its icon with BookShareMenuItem's helpers. On tap it closes the reader menu, then starts
 * the activity that answers the custom detail action, passing the book id as the string extra
 * "bookid".
 */
package com.hw.sixread.reading.view.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.hw.sixread.R;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.listener.IReadMenuItem;
import com.hw.sixread.reading.listener.ReadingEventListener;

/**
 * Reader menu item: opens the book's detail page, where its comments are.
 */
public class BookCommentMenuItem implements IReadMenuItem {
    private transient ImageView view;

    @Override
    public View menuItemView(Context context) {
        view = BookShareMenuItem.iconView(context, R.drawable.reading_menu_comment);
        view.setId(R.id.reading_menu_comment);
        return view;
    }

    @Override
    public void onMenuItemClick(Context context, ReadInfo readInfo, ReadingEventListener listener) {
        listener.onCloseMenu();
        Intent intent = new Intent("android.intent.action.sixread_bookdetail");
        intent.putExtra("bookid", String.valueOf(readInfo.getBook_id()));
        context.startActivity(intent);
    }

    @Override
    public void onSwitchDayOrNight(int read_model) {
        // The view stays null until menuItemView runs, and applyMode skips a null view.
        BookShareMenuItem.applyMode(view, read_model);
    }
}
