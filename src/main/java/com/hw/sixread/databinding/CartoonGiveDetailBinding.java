/*
 * Extends GiveDetailBinding with a row click: setVariable keeps ids 11 and 10 locally before
 * passing every id on to the parent, and the root's click listener, set once in the constructor,
 * reads them at tap time.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.entity.GiveDetailInfo;

/**
 * Binds item_cartoongivedetail, the views of a give detail row; a row tap hands the record (variable 11) to the
 * event (variable 10).
 */
public class CartoonGiveDetailBinding extends GiveDetailBinding {
    private GiveDetailInfo record;
    private ItemEvent event;

    public CartoonGiveDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The listener reads the fields when the row is tapped, so a record or event set later
        // still takes effect without setting a new listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null) {
                    event.onViewEvent(v, record);
                }
            }
        });
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 11) {
            record = (GiveDetailInfo) value;
        } else if (variableId == 10) {
            event = (ItemEvent) value;
        }
        // Every id, 10 and 11 included, still goes to the parent, and the parent's answer is what
        // the caller gets back.
        return super.setVariable(variableId, value);
    }

    public static CartoonGiveDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_cartoongivedetail_0".equals(view.getTag())) {
            return new CartoonGiveDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
