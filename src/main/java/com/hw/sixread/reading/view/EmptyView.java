/*
 * TextView showing a centred default empty-list string with a 12dp gap to its compound drawable;
 * setImgDrawable places a picture above the text.
 */
package com.hw.sixread.reading.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.reading.R;

/**
 * What a list shows when it has no rows: a picture over a line of text, in the reading theme's colours.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.reading_list_empty);
        setCompoundDrawablePadding(DensityUtils.dp2px(context, 12));
    }

    public void setImgDrawable(Drawable drawable) {
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are
        // fixed here to a 48dp square before it is attached.
        int size = DensityUtils.dp2px(getContext(), 48);
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, drawable, null, null);
    }
}
