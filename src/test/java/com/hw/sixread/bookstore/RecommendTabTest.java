package com.hw.sixread.bookstore;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import server.LocalServer;
import server.Seed;

import static android.os.Looper.getMainLooper;
import static com.hw.sixread.bookstore.BookstoreTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {

    @Before public void startServer() {
        ServerTestSupport.start();
    }

    @After public void stopServer() {
        ServerTestSupport.stop();
    }

    @Test
    public void recommendShowsTheServersBannersAndBlocksAndTapsOpenTheirTargets() {
        HomeActivity activity = home();
        awaitShown(activity, R.id.content_layout);
        List<Seed.Banner> banners = LocalServer.seed().banners;
        ViewGroup banner = (ViewGroup) ((ViewGroup) view(activity, R.id.bannerfragment)).getChildAt(0);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(banners.size(), pages.getAdapter().getCount());
        View first = pages.getChildAt(0);
        assertEquals(banners.get(0).title, ((TextView) first.findViewById(R.id.tv_banner_title)).getText().toString());
        first.performClick();
        Intent opened = nextStarted(activity);
        assertEquals("android.intent.action.sixread_bookdetail", opened.getAction());
        assertEquals(banners.get(0).link, opened.getStringExtra("bookid"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pages.getCurrentItem());

        List<Seed.Recommend> recommends = LocalServer.seed().recommends;
        assertEquals(recommends.size(), blocks(activity).getChildCount());
        for (int i = 0; i < recommends.size(); i++) {
            Seed.Recommend recommend = recommends.get(i);
            View block = blocks(activity).getChildAt(i);
            assertEquals(recommend.type_name, ((TextView) block.findViewById(R.id.title_view)).getText().toString());
            RecyclerView books = books(activity, i);
            View row = books.getChildAt(0);
            Seed.Book book = bookOf(row);
            row.performClick();
            opened = nextStarted(activity);
            assertEquals(String.valueOf(book.book_id), opened.getStringExtra("bookid"));
            assertEquals(recommend.type_id == 131 ? "android.intent.action.sixread_cartoon_read"
                    : "android.intent.action.sixread_bookdetail", opened.getAction());

            block.findViewById(R.id.more_layout).performClick();
            assertEquals(recommend.type_id == 131 ? 4 : 2,
                    ((ViewPager) homeFragment(activity).getView().findViewById(R.id.view_pager)).getCurrentItem());
        }
    }
}
