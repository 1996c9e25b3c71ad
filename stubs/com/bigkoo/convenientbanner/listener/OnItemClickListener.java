// Stand-in for com.bigkoo:convenientbanner 2.0.x (not served from any registry): a tap on a page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
