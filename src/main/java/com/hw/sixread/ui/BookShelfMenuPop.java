/*
 * Popup around a given content view that wires its three shelf items to one click listener; the
 * listener receives the tapped view and can tell the items apart by id.
 */
package com.hw.sixread.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.hw.sixread.R;

/**
 * The shelf's menu (menu_bookshelf): batch edit, grid and list; its items report to the given listener.
 */
public class BookShelfMenuPop extends PopupWindow {

    public BookShelfMenuPop(Context context, View contentView, int width, int height, boolean focusable,
                            View.OnClickListener listener) {
        super(contentView, width, height, focusable);
        // A transparent background lets PopupWindow handle outside touches, so together with
        // setOutsideTouchable a tap outside closes the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // The content view must contain all three ids; for a missing one, findViewById returns
        // null here.
        contentView.findViewById(R.id.ly_pack_bookshelf).setOnClickListener(listener);
        contentView.findViewById(R.id.ly_grid_bookshelf).setOnClickListener(listener);
        contentView.findViewById(R.id.ly_list_bookshelf).setOnClickListener(listener);
    }
}
