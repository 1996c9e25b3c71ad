/*
 * Provides shared helpers for tests that drive HomeActivity's bookstore tab. The helpers build the
 * activity, find the HomeFragment by its tag, and reach into its first child page to find the
 * recommend views. They also map shown rows back to seeded books and add books to the local
 * server's seed. Most view lookups go through recommendPage, so they expect the recommend page to
 * be child fragment 0 and to have a view. The settle and awaitShown helpers run the main looper so
 * that the server's answers reach the views.
 */
package com.hw.sixread.bookstore;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.fragment.HomeFragment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import server.Seed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The bookstore tab of HomeActivity, its pages and the views of its recommend page. */
public final class BookstoreTestSupport {
    /**
     * This class holds only static helpers and is never instantiated.
     */
    private BookstoreTestSupport() {
    }

    public static HomeActivity home() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Settles after setup, so the fragments' first layouts have run before a caller looks for
        // views.
        settle();
        return activity;
    }

    public static HomeFragment homeFragment(HomeActivity activity) {
        // Returns null if no fragment has the tag "home". The callers then fail with a
        // NullPointerException.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
    }

    /** Runs the main looper with the clock moving, so that posted frames and layouts run. */
    public static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Fragment recommendPage(HomeActivity activity) {
        // Takes the first fragment in HomeFragment's child manager and treats it as the recommend
        // page.
        return homeFragment(activity).getChildFragmentManager().getFragments().get(0);
    }

    static View view(HomeActivity activity, int id) {
        // Returns null if the recommend page has no view with this id.
        return recommendPage(activity).getView().findViewById(id);
    }

    static ViewGroup blocks(HomeActivity activity) {
        return (ViewGroup) view(activity, R.id.recommend_container);
    }

    /** Waits for the recommend page to show its content (or its error view when shown is Neterror). */
    static void awaitShown(HomeActivity activity, int shown) {
        // Polls until the view becomes visible, then settles, so the content that has just been
        // shown is laid out before it is checked.
        ServerTestSupport.await(() -> view(activity, shown).getVisibility() == View.VISIBLE);
        settle();
    }

    /** The book rows of block i. */
    static RecyclerView books(HomeActivity activity, int i) {
        // Block i is the i-th child of recommend_container, and its rows are in that child's
        // recycler_view.
        return (RecyclerView) blocks(activity).getChildAt(i).findViewById(R.id.recycler_view);
    }

    /** The seed book (novel or comic) of a row's name. */
    static Seed.Book bookOf(View row) {
        String name = ((TextView) row.findViewById(R.id.tv_book_name)).getText().toString();
        // Novels are searched before comics, and the first book with a matching name wins.
        for (Seed.Book book : LocalServer.seed().books) {
            if (book.book_name.equals(name)) {
                return book;
            }
        }
        for (Seed.Book book : LocalServer.seed().comics) {
            if (book.book_name.equals(name)) {
                return book;
            }
        }
        // A shown name that is in neither list fails the test here, instead of returning null.
        throw new AssertionError("no seed book " + name);
    }

    public static Intent nextStarted(HomeActivity activity) {
        // Robolectric removes the intent it returns, so each call gives the next started activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the bookstore's tab i (0 推荐 .. 4 漫画), as a user does, and returns its page. */
    public static Fragment tab(HomeActivity activity, int i) {
        View home = homeFragment(activity).getView();
        ((View) ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(i).view).performClick();
        settle();
        // Asks the pager's adapter for the fragment at index i after clicking the tab and
        // settling.
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter()).getItem(i);
    }

    /** A list page's rows (id recyclerview). */
    public static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyclerview);
    }

    public static String name(int bookId) {
        return LocalServer.seed().book(bookId).book_name;
    }

    /** The book names the list's laid-out rows show. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only laid-out children are counted, so rows that are scrolled off or not yet bound are
        // missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_book_name);
            // Rows without a tv_book_name view are skipped instead of failing.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Adds novels of a category to the seed, as if the server's catalogue had them. */
    public static void addBooks(int categoryId, int count) {
        for (int i = 0; i < count; i++) {
            Seed.Book book = new Seed.Book();
            // Ids are 3000 plus the index. For example, addBooks(5, 3) adds ids 3000, 3001 and
            // 3002, named 新书0 to 新书2. A second call adds the same ids again.
            book.book_id = 3000 + i;
            book.book_name = "新书" + i;
            book.author_name = "作者" + i;
            book.category_id = categoryId;
            book.cover_url = "default";
            LocalServer.seed().books.add(book);
        }
    }
}
