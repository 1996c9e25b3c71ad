/*
 * Reuses the shelf cell binding for a second layout. The parent maps all twelve slots from the
 * shared id table, slots 10 and 11 included. This class keeps those two extra views, and after the
 * parent writes the book name it also writes the latest chapter name into the subtitle.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * Binds item_bookshelf2, a shelf row: the cell's views plus a top line and a subtitle (the latest chapter's name).
 */
public class BookshelfGridItemBinding extends BookshelfItemBinding {
    public final TextView tvSubtitle;
    public final View vwTopLine;

    private BookshelfGridItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        this.tvSubtitle = (TextView) bindings[10];
        this.vwTopLine = (View) bindings[11];
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        if (book != null) {
            // Skipped while no book is set, so the subtitle keeps whatever text it had.
            TextViewBindingAdapter.setText(tvSubtitle, book.getLast_update_chapter_name());
        }
    }

    public static BookshelfGridItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_bookshelf2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookshelfGridItemBinding(bindingComponent, view,
                mapBindings(bindingComponent, view, 12, null, sViewsWithIds));
    }
}
