/*
 * Binds one recommended-book item view and fills its book-name text from a WholeBookInfo.
 * setBookInfo stores the book, sets dirty bit 1 and requests a rebind, while invalidateAll sets
 * bit 2. executeBindings sets the name only when either bit is set. The cover and the prices are
 * exposed as fields for the adapter to fill and are not bound here.
 */
package com.hw.sixread.customdialog.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.customdialog.data.WholeBookInfo;

public class ItemRecommendWholeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView coverImage;
    public final TextView bookName;
    /**
     * Set through setBookInfo, or through setVariable with id 3. It may be null.
     */
    private WholeBookInfo bookInfo;
    public final TextView price;
    public final TextView originalPrice;
    public final LinearLayout rootLayout;
    /**
     * Bit 1 means bookInfo changed and bit 2 means a full invalidate. The starting value -1 has
     * both bits set.
     */
    private long mDirtyFlags = -1L;

    public ItemRecommendWholeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 5 slots: the root, bookName (found by its binding tag, since it is not in the
        // id table) and the three views from the id table.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView)bindings[2];
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.bookName = (TextView)bindings[1];
        // bookName carries a binding expression, so its tag is cleared once it has been mapped.
        this.bookName.setTag(null);
        this.price = (TextView)bindings[4];
        this.originalPrice = (TextView)bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 2 instead of OR-ing it in. A pending bookInfo change is still covered,
            // because executeBindings tests both bits with mask 3.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 3 is the only accepted variable. A value that is not a WholeBookInfo throws
            // ClassCastException at the cast.
            case 3:
                this.setBookInfo((WholeBookInfo)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setBookInfo(WholeBookInfo bookinfo) {
        this.bookInfo = bookinfo;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Tells registered property listeners that id 3 changed, before the rebind is scheduled.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        WholeBookInfo bookinfo = this.bookInfo;
        String bookNameBookinfo = null;
        // For example, flags of 1 after setBookInfo give 1 & 3 = 1, so the name is read. Flags of
        // 0 skip both steps.
        if ((dirtyFlags & 3L) != 0L && bookinfo != null) {
            bookNameBookinfo = bookinfo.getBook_name();
        }

        if ((dirtyFlags & 3L) != 0L) {
            // A null bookInfo still reaches this call and sets the text to null, which clears the
            // name.
            TextViewBindingAdapter.setText(this.bookName, bookNameBookinfo);
        }

    }

    public static ItemRecommendWholeBinding bind(View view, DataBindingComponent bindingComponent) {
        if(!"layout/item_recommend_whole_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ItemRecommendWholeBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_book_cover, 2);
        sViewsWithIds.put(R.id.tv_original_money, 3);
        sViewsWithIds.put(R.id.tv_money, 4);
    }
}
