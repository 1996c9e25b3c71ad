/*
 * Checks the whole-book offers page, tab 3 of HomeActivity. Its first tab lists offers by
 * purchases, its second by creation time with the newest first, and a tapped offer opens its book
 * detail.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.hw.sixread.bookstore.BookstoreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WholeBookFragmentTest {

    @Before public void startServer() {
        ServerTestSupport.start();
    }

    @After public void stopServer() {
        ServerTestSupport.stop();
    }

    @Test
    public void offersListHottestThenNewestAndAnOfferOpensItsDetail() {
        HomeActivity activity = home();
        WholeBookFragment page = (WholeBookFragment) tab(activity, 3);
        // the seed's offers: 1002 (bought 200 times), 1003 (160), 1006 (90); created 2023-11, 2023-08, 2024-02
        ServerTestSupport.await(() -> names(list(page)).equals(Arrays.asList(name(1002), name(1003), name(1006))));
        // The first row is 1002, the most bought offer, and its price text is checked exactly as
        // shown.
        TextView price = (TextView) list(page).getChildAt(0).findViewById(R.id.tv_price);
        assertEquals("0.6元", price.getText().toString());

        ((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Under the second tab the order becomes 1006, 1002, 1003, following creation time rather
        // than purchases.
        ServerTestSupport.await(() -> names(list(page)).equals(Arrays.asList(name(1006), name(1002), name(1003))));
        // Settling after the tab switch lets the new rows lay out, so child 0 is 1006 when it is
        // tapped.
        settle();
        list(page).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.sixread_bookdetail", intent.getAction());
        assertEquals("1006", intent.getStringExtra("bookid"));
    }
}
