/*
 * Shares the current book, and also supplies the icon and day/night tint helpers that the other
 * reader menu items reuse. On tap it fills a ShareInfo from the listener's BookInfo when there is
 * one, otherwise from readInfo, and shows a ShareDialog.
 */
package com.hw.sixread.reading.view.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.hw.sixread.R;
import com.hw.sixread.lib.entity.BookInfo;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.listener.IReadMenuItem;
import com.hw.sixread.reading.listener.ReadingEventListener;
import com.hw.sixread.share.ShareDialog;
import com.hw.sixread.share.ShareInfo;

/**
 * Reader menu item: shares the book being read.
 */
public class BookShareMenuItem implements IReadMenuItem {
    private transient ImageView view;

    /** A toolbar icon for the reader menu; night mode dims it. */
    static ImageView iconView(Context context, int icon) {
        ImageView view = new ImageView(context);
        int pad = DensityUtils.dp2px(context, 12);
        view.setPadding(pad, pad, pad, pad);
        view.setImageResource(icon);
        return view;
    }

    static void applyMode(ImageView view, int readModel) {
        // The view is null until menuItemView has built the icon, so a mode switch before then is
        // ignored.
        if (view != null)
            view.setColorFilter(readModel == NIGHT ? Color.parseColor("#959595") : Color.parseColor("#333333"));
    }

    @Override
    public View menuItemView(Context context) {
        view = iconView(context, R.drawable.reading_menu_share);
        view.setId(R.id.reading_menu_share);
        return view;
    }

    @Override
    public void onMenuItemClick(Context context, ReadInfo readInfo, ReadingEventListener listener) {
        BookInfo bookInfo = listener.getBookInfo();
        String bookId = String.valueOf(readInfo.getBook_id());
        // The listener's BookInfo takes priority over readInfo for the book name and cover, but
        // the book id always comes from readInfo.
        String bookName = bookInfo != null ? bookInfo.getBook_name() : readInfo.getBook_name();
        ShareInfo info = new ShareInfo();
        info.setContent(context.getString(R.string.share_bookinfo, bookName, bookId));
        info.setImageUrl(bookInfo != null ? bookInfo.getCover_url() : readInfo.getCover_url());
        info.setTitle(context.getString(R.string.share_bookname, bookName));
        info.setTitleUrl(context.getString(R.string.share_bookurl, bookId));
        info.setSite("示例阅读站");
        info.setSiteUrl(context.getString(R.string.api_base_url));
        info.setShareType(4);
        // ShareDialog needs an Activity, so the context must be one or this cast throws.
        new ShareDialog((Activity) context, info).show();
    }

    @Override
    public void onSwitchDayOrNight(int read_model) {
        applyMode(view, read_model);
    }
}
