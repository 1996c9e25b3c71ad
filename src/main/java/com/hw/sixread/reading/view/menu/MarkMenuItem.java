/*
 * A tap only calls the listener's onAddBookmark. The icon and night tint come from
 * BookShareMenuItem's shared helpers, and the tint is skipped until menuItemView has built the
 * view.
 */
package com.hw.sixread.reading.view.menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hw.sixread.R;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.listener.IReadMenuItem;
import com.hw.sixread.reading.listener.ReadingEventListener;

/**
 * Reader menu item: adds a bookmark at the page being read (the listener's onAddBookmark).
 */
public class MarkMenuItem implements IReadMenuItem {
    private transient ImageView view;

    @Override
    public View menuItemView(Context context) {
        view = BookShareMenuItem.iconView(context, R.drawable.reading_menu_mark);
        view.setId(R.id.reading_menu_mark);
        return view;
    }

    @Override
    public void onMenuItemClick(Context context, ReadInfo readInfo, ReadingEventListener listener) {
        // Neither context nor readInfo is used here.
        listener.onAddBookmark();
    }

    @Override
    public void onSwitchDayOrNight(int read_model) {
        BookShareMenuItem.applyMode(view, read_model);
    }
}
