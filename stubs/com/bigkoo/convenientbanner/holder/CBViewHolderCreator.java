// Stand-in for com.bigkoo:convenientbanner 2.0.x (not served from any registry): makes a Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
