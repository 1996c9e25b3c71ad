/*
 * Adapter-side tap handler that forwards each row tap to the listener given through setOnclick.
 * Until one is set, taps are ignored.
 */
package com.hw.sixread.comment.entity;

import android.app.Activity;
import android.view.View;

import com.hw.sixread.comment.listener.ItemEvent;

/**
 * Row event for a screen's adapter: hands each row tap on to the listener set with setOnclick.
 */
public class Instances<T> implements ItemEvent<T> {
    private ItemEvent<T> onclick;

    public Instances(Activity activity) {
    }

    public void setOnclick(ItemEvent<T> onclick) {
        this.onclick = onclick;
    }

    @Override
    public void onViewEvent(View view, T data) {
        // Taps are dropped until a listener is set.
        if (onclick != null) {
            onclick.onViewEvent(view, data);
        }
    }
}
