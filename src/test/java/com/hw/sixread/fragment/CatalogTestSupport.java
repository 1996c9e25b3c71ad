package com.hw.sixread.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hw.sixread.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import server.Seed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Hosts a bookstore page in a plain activity (until HomeFragment hosts it) and reads its rows. */
final class CatalogTestSupport {
    private CatalogTestSupport() {
    }

    static FragmentActivity host(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    /** Runs the main looper for a while, the clock moving, so answers in flight, frames and layouts are done. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A list page's rows (id recyclerview). */
    static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyclerview);
    }

    static String name(int bookId) {
        return LocalServer.seed().book(bookId).book_name;
    }

    /** The book names the list's laid-out rows show. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_book_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Adds novels of a category to the seed, as if the server's catalogue had them. */
    static void addBooks(int categoryId, int count) {
        for (int i = 0; i < count; i++) {
            Seed.Book book = new Seed.Book();
            book.book_id = 3000 + i;
            book.book_name = "新书" + i;
            book.author_name = "作者" + i;
            book.category_id = categoryId;
            book.cover_url = "default";
            LocalServer.seed().books.add(book);
        }
    }
}
