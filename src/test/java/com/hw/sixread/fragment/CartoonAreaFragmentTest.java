package com.hw.sixread.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.cartoon.activity.CartoonReadActivity;
import com.hw.sixread.cartoon.activity.MoreCartoonActivity;
import com.hw.sixread.comment.cache.DbTestSupport;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;

import static com.hw.sixread.bookstore.BookstoreTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CartoonAreaFragmentTest {

    @Before public void start() throws Exception {
        DbTestSupport.resetDbManager();
        ServerTestSupport.start();
    }

    @After public void stop() throws Exception {
        ServerTestSupport.stop();
        DbTestSupport.resetDbManager();
    }

    private static List<String> names(ViewGroup items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            names.add(((TextView) items.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private static ListView rows(android.app.Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ViewGroup hotGrid(HomeActivity home) {
        View area = tab(home, 4).getView();
        ViewGroup hot = (ViewGroup) area.findViewById(R.id.hot_grid);
        ServerTestSupport.await(() -> hot.getChildCount() == 2);
        return hot;
    }

    @Test
    public void comicTabShowsTheServersHotGridAndRankAndATapOpensTheReader() {
        LocalServer.bump(2002, "read", 5000);
        HomeActivity home = home();
        ViewGroup hot = hotGrid(home);
        assertEquals(Arrays.asList(name(2001), name(2002)), names(hot));
        ViewGroup rank = (ViewGroup) ((View) hot.getParent()).findViewById(R.id.rank_container);
        assertEquals(Arrays.asList(name(2002), name(2001)), names(rank));
        assertEquals("9700", ((TextView) rank.getChildAt(0).findViewById(R.id.tvCount)).getText().toString());

        hot.getChildAt(1).performClick();
        Intent open = nextStarted(home);
        assertEquals("android.intent.action.sixread_cartoon_read", open.getAction());
        assertEquals("2002", open.getStringExtra("bookid"));
        assertEquals("0", open.getStringExtra("chapterid"));
        CartoonReadActivity reader = Robolectric.buildActivity(CartoonReadActivity.class, open).setup().get();
        ServerTestSupport.await(() -> rows(reader).getAdapter() != null);
        assertEquals("第1话 坠落", reader.getTitle().toString());
        assertEquals("云朵破了个洞，少女掉了下来。", rows(reader).getAdapter().getItem(0));

        ((View) hot.getParent()).findViewById(R.id.more_entry).performClick();
        Intent more = nextStarted(home);
        assertEquals(MoreCartoonActivity.class.getName(), more.getComponent().getClassName());
        MoreCartoonActivity list = Robolectric.buildActivity(MoreCartoonActivity.class, more).setup().get();
        ServerTestSupport.await(() -> rows(list).getAdapter() != null);
        assertEquals(2, rows(list).getAdapter().getCount());
    }

    @Test
    public void aComicReadBeforeOpensAtItsLastChapter() {
        BookData history = new BookData();
        history.setBook_id(2001);
        history.setLast_read_chapter_id(200102);
        HomeActivity home = home();
        new TextHistoryDao(home).addTextHistoryInfo(history);
        hotGrid(home).getChildAt(0).performClick();
        Intent open = nextStarted(home);
        assertEquals("2001", open.getStringExtra("bookid"));
        assertEquals("200102", open.getStringExtra("chapterid"));
    }
}
