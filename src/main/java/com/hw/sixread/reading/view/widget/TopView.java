/*
 * A horizontal bar aligned to the right that holds one inner LinearLayout for the right-side
 * buttons. setRightButtomsVisibility shows or hides that inner row as a whole and leaves the bar
 * itself visible.
 */
package com.hw.sixread.reading.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The title bar a list may have over it (ListContainerView), with buttons on its right that the list can hide.
 */
public class TopView extends LinearLayout {
    private final LinearLayout rightButtons;

    public TopView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        rightButtons = new LinearLayout(context);
        addView(rightButtons);
    }

    public void setRightButtomsVisibility(int visibility) {
        rightButtons.setVisibility(visibility);
    }
}
