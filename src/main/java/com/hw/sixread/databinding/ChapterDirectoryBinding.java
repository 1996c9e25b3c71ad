/*
 * Binds a directory row with one boolean in place of bit flags: setting either variable notifies a
 * property change and invalidates everything, and executeBindings then attaches the row click
 * listener again and rewrites the chapter name. Clicks reach _internalCallbackOnClick through the
 * generated OnClickListener, which hands the clicked view and the current chapter to the event.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.chapterdownload.data.ChapterInfo;
import com.hw.sixread.comment.listener.ItemEvent;

/**
 * Binds one directory row (item_bookdirectory): the chapter name from variable 7 (ChapterInfo); a row
 * tap goes to variable 10 (ItemEvent) with the chapter.
 */
public class ChapterDirectoryBinding extends ViewDataBinding implements OnClickListener.Listener {
    public final TextView tvChapterName;
    public final TextView tvVipTag;
    private final View rootLayout;
    private final View.OnClickListener clickListener;
    private ChapterInfo chapter;
    private ItemEvent event;
    private boolean dirty;

    public ChapterDirectoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // No id table is passed, so slots 1 and 2 are found by their binding tags, and each view's
        // tag is cleared once it has been read.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        this.tvChapterName = (TextView) bindings[1];
        this.tvChapterName.setTag(null);
        this.tvVipTag = (TextView) bindings[2];
        this.tvVipTag.setTag(null);
        setRootTag(root);
        // Source id 1 comes back as sourceId on a click; with one clickable view it is never
        // checked.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ids 7 and 10 are accepted; any other id returns false and triggers no rebind.
        switch (variableId) {
            case 7:
                this.chapter = (ChapterInfo) variable;
                break;
            case 10:
                this.event = (ItemEvent) variable;
                break;
            default:
                return false;
        }
        notifyPropertyChanged(variableId);
        // Every accepted variable marks the whole row for rebinding, even the event, which the
        // row's text does not use.
        invalidateAll();
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        rootLayout.setOnClickListener(clickListener);
        // A missing chapter passes null for the name instead of skipping the call.
        TextViewBindingAdapter.setText(tvChapterName, chapter == null ? null : chapter.getChapter_name());
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A tap is dropped while no event is set, and the chapter passed on may be null.
        if (event != null) {
            event.onViewEvent(callbackArg_0, chapter);
        }
    }

    public static ChapterDirectoryBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_bookdirectory_0".equals(view.getTag())) {
            return new ChapterDirectoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
