/*
 * Checks that the comic detail screen loads its chapter list in pages, loads more on scroll,
 * reverses the order on request, and opens the reader at the tapped chapter. Ten chapters are
 * added to seeded comic 2001 to give 13 chapters in total. The firstChapter helper scrolls to the
 * top and reads the name at child 1, because child 0 of the list is not a chapter row.
 */
package com.hw.sixread.cartoon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.cartoon.activity.CartoonDetailActivity;
import com.hw.sixread.cartoon.activity.CartoonReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import server.Seed;

import static com.hw.sixread.bookstore.BookstoreTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartoonDetailActivityTest {

    @Before public void start() {
        ServerTestSupport.start();
    }

    @After public void stop() {
        ServerTestSupport.stop();
    }

    private static String firstChapter(RecyclerView list) {
        list.scrollToPosition(0);
        settle();
        // Child 1 holds the first chapter row, so child 0 must be some other row.
        return ((TextView) list.getChildAt(1).findViewById(R.id.tv_chapter_name)).getText().toString();
    }

    @Test
    public void detailPagesItsChaptersTenAPageAndTogglesTheOrder() {
        Seed.Book comic = LocalServer.seed().book(2001);
        // Adds chapters 4 to 13 with ids 200104 to 200113, making 13 chapters with the seeded
        // ones.
        for (int n = 4; n <= 13; n++) {
            Seed.Chapter chapter = new Seed.Chapter();
            chapter.chapter_id = 200100 + n;
            chapter.chapter_name = "第" + n + "话";
            chapter.content = "画面" + n;
            comic.chapters.add(chapter);
        }
        Intent intent = new Intent("android.intent.action.sixread_cartoon_details").putExtra("bookid", "2001");
        CartoonDetailActivity detail = Robolectric.buildActivity(CartoonDetailActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerview);
        // The first page gives 12 adapter items. Later counts are compared with this number.
        ServerTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        settle();
        assertEquals(comic.book_name, ((TextView) detail.findViewById(R.id.book_name)).getText().toString());
        // The chapter count shows all 13 chapters, even though only the first page has been
        // loaded.
        assertEquals("13", ((TextView) detail.findViewById(R.id.tvChapterCount)).getText().toString());
        assertEquals("第1话 失踪的鱼干", firstChapter(list));

        list.scrollToPosition(11);
        // Scrolling to the last item, position 11, loads the next page and brings the adapter to
        // 14 items. The first chapter must not change.
        ServerTestSupport.await(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("第1话 失踪的鱼干", firstChapter(list));

        detail.findViewById(R.id.tvOrder).performClick();
        // Reversing the order reloads from the start, so the count drops back to 12 and chapter 13
        // comes first.
        ServerTestSupport.await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("第13话", firstChapter(list));

        list.getChildAt(1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartoonReadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2001", open.getStringExtra("bookid"));
        // The reader receives the comic id and the id of the tapped chapter, 200100 + 13.
        assertEquals("200113", open.getStringExtra("chapterid"));
    }
}
