package com.hw.sixread.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.hw.sixread.fragment.CatalogTestSupport.host;
import static com.hw.sixread.fragment.CatalogTestSupport.list;
import static com.hw.sixread.fragment.CatalogTestSupport.name;
import static com.hw.sixread.fragment.CatalogTestSupport.names;
import static com.hw.sixread.fragment.CatalogTestSupport.settle;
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
        WholeBookFragment page = new WholeBookFragment();
        FragmentActivity activity = host(page);
        // the seed's offers: 1002 (bought 200 times), 1003 (160), 1006 (90); created 2023-11, 2023-08, 2024-02
        ServerTestSupport.await(() -> names(list(page)).equals(Arrays.asList(name(1002), name(1003), name(1006))));
        TextView price = (TextView) list(page).getChildAt(0).findViewById(R.id.tv_price);
        assertEquals("0.6元", price.getText().toString());

        ((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        ServerTestSupport.await(() -> names(list(page)).equals(Arrays.asList(name(1006), name(1002), name(1003))));
        settle();
        list(page).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.sixread_bookdetail", intent.getAction());
        assertEquals("1006", intent.getStringExtra("bookid"));
    }
}
