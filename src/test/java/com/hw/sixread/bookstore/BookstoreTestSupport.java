package com.hw.sixread.bookstore;

import android.content.Intent;
import android.support.v4.app.Fragment;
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

import server.LocalServer;
import server.Seed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The bookstore tab of HomeActivity and the views of its recommend page. */
final class BookstoreTestSupport {
    private BookstoreTestSupport() {
    }

    static HomeActivity home() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return activity;
    }

    static HomeFragment homeFragment(HomeActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
    }

    /** Runs the main looper with the clock moving, so that posted frames and layouts run. */
    static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static Fragment recommendPage(HomeActivity activity) {
        return homeFragment(activity).getChildFragmentManager().getFragments().get(0);
    }

    static View view(HomeActivity activity, int id) {
        return recommendPage(activity).getView().findViewById(id);
    }

    static ViewGroup blocks(HomeActivity activity) {
        return (ViewGroup) view(activity, R.id.recommend_container);
    }

    /** Waits for the recommend page to show its content (or its error view when shown is Neterror). */
    static void awaitShown(HomeActivity activity, int shown) {
        ServerTestSupport.await(() -> view(activity, shown).getVisibility() == View.VISIBLE);
        settle();
    }

    /** The book rows of block i. */
    static RecyclerView books(HomeActivity activity, int i) {
        return (RecyclerView) blocks(activity).getChildAt(i).findViewById(R.id.recycler_view);
    }

    /** The seed book (novel or comic) of a row's name. */
    static Seed.Book bookOf(View row) {
        String name = ((TextView) row.findViewById(R.id.tv_book_name)).getText().toString();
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
        throw new AssertionError("no seed book " + name);
    }

    static Intent nextStarted(HomeActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
