/*
 * Builds the whole title bar in code: the constructor adds two square ImageView buttons, pinned
 * left and right, and a centered single-line white title, and both buttons route their taps to
 * this view's onClick. A listener set later receives both taps. Without one, the back tap finishes
 * the hosting Activity when the context is one, and the right tap does nothing.
 */
package com.hw.sixread.comment.widgets.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.lib.utils.DensityUtils;

/**
 * Title bar: back button on the left, title in the middle, a button on the right. Without a
 * listener the back button closes the screen.
 */
public class HeadBar extends RelativeLayout implements View.OnClickListener {
    private final ImageView backButton;
    private final ImageView rightButton;
    private final TextView titleText;
    private HeadBarListener headBarListener;

    public interface HeadBarListener {
        void onLeftClick();

        void onRightClick();
    }

    public HeadBar(Context context) {
        this(context, null);
    }

    public HeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given in XML is kept; only a bar with none gets the primary color.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        // Both buttons go through addButton, so they share size, padding and click routing; only
        // the id, icon and alignment rule differ.
        backButton = addButton(context, R.id.headbar_left, R.drawable.headbar_back, ALIGN_PARENT_LEFT);
        rightButton = addButton(context, R.id.headbar_right, R.drawable.headbar_right, ALIGN_PARENT_RIGHT);
        titleText = new TextView(context);
        titleText.setId(R.id.headbar_title);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        // CENTER_IN_PARENT centers the title in the whole bar, not in the space between the
        // buttons, so a long title can overlap them.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleText, params);
    }

    private ImageView addButton(Context context, int id, int icon, int rule) {
        // Sizes are dp converted to pixels for the current density: a 48dp square with 14dp
        // padding on each side leaves a 20dp area for the icon.
        int size = DensityUtils.dp2px(context, 48);
        int padding = DensityUtils.dp2px(context, 14);
        ImageView button = new ImageView(context);
        button.setId(id);
        button.setImageResource(icon);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(button, params);
        return button;
    }

    public void setHeadBarListener(HeadBarListener listener) {
        headBarListener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /**
     * Only the right padding of the right button changes; the other three sides keep the values
     * set by addButton.
     */
    public void setRightPadding(int padding) {
        rightButton.setPadding(rightButton.getPaddingLeft(), rightButton.getPaddingTop(), padding,
                rightButton.getPaddingBottom());
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by reference. Only the two buttons use this listener, so any view
        // other than the back button counts as a right tap.
        if (v == backButton) {
            if (headBarListener != null) {
                headBarListener.onLeftClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (headBarListener != null) {
            headBarListener.onRightClick();
        }
    }
}
