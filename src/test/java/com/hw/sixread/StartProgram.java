/*
 * Runs the app for inspection and asserts nothing. It starts the local server, builds
 * HomeActivity, and lets two seconds of looper runs pass so the first answers can arrive. It then
 * walks the window's view tree and prints every visible, non-empty text in tree order. The server
 * is stopped in the finally block even if building the activity throws.
 */
package com.hw.sixread;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.sixread.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=StartProgram): starts the local server, then the program in
 * its host, Robolectric (CBApplication, then HomeActivity), and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() {
        ServerTestSupport.start();
        try {
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // let the first answers of the local server arrive
            long shown = System.currentTimeMillis() + 2000;
            ServerTestSupport.await(() -> System.currentTimeMillis() > shown);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        } finally {
            ServerTestSupport.stop();
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any of its ancestors is not visible, so a hidden
        // subtree is skipped entirely.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // The walk is depth first with children in index order, so texts are printed in the order
        // the view tree holds them.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
