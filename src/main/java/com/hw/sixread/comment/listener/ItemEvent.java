/*
 * Contract for a tap on a list row: the tapped view plus the row's data.
 */
package com.hw.sixread.comment.listener;

import android.view.View;

/**
 * A tap on a list row, bound into the row's layout as its event variable.
 */
public interface ItemEvent<T> {
    void onViewEvent(View view, T data);
}
