/*
 * Wraps an Android CountDownTimer around a button: start disables the button and runs the timer,
 * each tick rewrites the label, and the finish callback restores the prefix and re-enables the
 * button.
 */
package com.hw.sixread.comment.widgets.ui;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button: while it runs the button is disabled and shows the seconds left with
 * the suffix ("59秒"); at the end it shows the prefix ("获取") and can be tapped again.
 */
public class CountDownButton {
    private final Button button;
    private final CountDownTimer timer;

    public CountDownButton(final Button button, final String prefix, final String suffix, int seconds, int step) {
        this.button = button;
        // Multiplying by 1000L keeps the millisecond math in long, so a large second count cannot
        // overflow int.
        timer = new CountDownTimer(seconds * 1000L, step * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 before dividing rounds up, so 58,400 ms left shows 59 and not 58.
                button.setText((millisUntilFinished + 999) / 1000 + suffix);
            }

            @Override
            public void onFinish() {
                button.setText(prefix);
                button.setEnabled(true);
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}
