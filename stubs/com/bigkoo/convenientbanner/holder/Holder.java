// Stand-in for com.bigkoo:convenientbanner 2.0.x (not served from any registry): one page's view maker.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
