/*
 * Adds nothing to OrderDetailBinding except a bind that checks this layout's tag; the views and
 * variables come from the parent.
 */
package com.hw.sixread.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binds item_cartoon_orderdetail, the views of an order detail row; CartoonOrderDetailAdapter fills the texts itself.
 */
public class CartoonOrderDetailBinding extends OrderDetailBinding {

    public CartoonOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static CartoonOrderDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, a missing one included, throws, and the message shows the tag that was
        // found.
        if ("layout/item_cartoon_orderdetail_0".equals(view.getTag())) {
            return new CartoonOrderDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
