/*
 * The view is its own click listener, so each tap flips expanded and reapplies the line limit,
 * with Integer.MAX_VALUE standing for no limit.
 */
package com.hw.sixread.comment.widgets.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text shown in at most three lines; a tap shows it whole, a second tap folds it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    /**
     * Starts false, which matches the three-line limit set in the constructor.
     */
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
