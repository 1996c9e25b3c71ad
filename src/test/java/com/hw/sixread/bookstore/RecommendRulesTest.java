/*
 * Checks how the recommend page builds its blocks and how it recovers from a dead server. The
 * first test inserts a block with an unknown ui_type and expects it to be left out, and every
 * other block to get a fragment class chosen by its ui_type. The second test starts with no
 * server, shows the error view, then retries from the error view and from a failed pull to
 * refresh. After each retry it checks that the banners and blocks appear only once.
 */
package com.hw.sixread.bookstore;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.hw.sixread.R;
import com.hw.sixread.ServerTestSupport;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.recomment.lib.GridRecommendFragment;
import com.hw.sixread.recomment.lib.LinearRecommendFragment;
import com.hw.sixread.recomment.lib.TopicRecommendFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import server.LocalServer;
import server.Seed;

import static com.hw.sixread.bookstore.BookstoreTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecommendRulesTest {

    @After public void stopServer() {
        // Each test starts the server itself, because the second test must begin with the server
        // down.
        ServerTestSupport.stop();
    }

    @Test
    public void eachBlockIsLaidOutByItsUiTypeAndAnUnknownOneIsLeftOut() {
        ServerTestSupport.start();
        // ui_type 1999 matches none of the ui_types the check below handles.
        Seed.Recommend unknown = new Seed.Recommend();
        unknown.ui_type = 1999;
        unknown.type_id = 199;
        unknown.type_name = "未知";
        unknown.count = "read";
        List<Seed.Recommend> recommends = LocalServer.seed().recommends;
        // The unknown block is inserted at index 1, between known blocks, so leaving it out must
        // shift the later blocks up by one.
        recommends.add(1, unknown);
        HomeActivity activity = home();
        awaitShown(activity, R.id.content_layout);

        ViewGroup blocks = blocks(activity);
        // One view per recommend except the unknown one.
        assertEquals(recommends.size() - 1, blocks.getChildCount());
        int shown = 0;
        for (Seed.Recommend recommend : recommends) {
            if (recommend == unknown) {
                continue;
            }
            // The index of the shown view advances only for known recommends, so it stays one
            // behind the seed list after the skipped entry.
            View section = blocks.getChildAt(shown++);
            // Each section view takes the recommend's type_id as its view id. Its fragment is then
            // found under that same id.
            assertEquals(recommend.type_id, section.getId());
            Fragment block = homeFragment(activity).getChildFragmentManager().findFragmentById(recommend.type_id);
            // ui_type 1001 must give TopicRecommendFragment, 1002 GridRecommendFragment, and any
            // other shown type LinearRecommendFragment.
            Class<?> expected = recommend.ui_type == 1001 ? TopicRecommendFragment.class
                    : recommend.ui_type == 1002 ? GridRecommendFragment.class : LinearRecommendFragment.class;
            assertEquals(expected, block.getClass());
        }
    }

    @Test
    public void withTheServerDownTheRetryViewLoadsAgainWithoutDoublingBannersOrBlocks() throws Exception {
        HomeActivity activity = home();
        // No server has been started yet, so the first load fails and the error view must show in
        // place of the content.
        awaitShown(activity, R.id.Neterror);
        assertEquals(View.GONE, view(activity, R.id.content_layout).getVisibility());

        ServerTestSupport.start();
        view(activity, R.id.Neterror).performClick();
        awaitShown(activity, R.id.content_layout);
        assertShownOnce(activity);

        // a failed pull to refresh, then a retry from the error view
        ServerTestSupport.stop();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(activity, R.id.swipe_refresh_layout);
        // Reads SwipeRefreshLayout's private mListener field through reflection. Calling it
        // directly runs the same refresh a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        awaitShown(activity, R.id.Neterror);
        // After the failed refresh the spinner must be stopped, not left running behind the error
        // view.
        assertEquals(false, refresh.isRefreshing());

        ServerTestSupport.start();
        view(activity, R.id.Neterror).performClick();
        awaitShown(activity, R.id.content_layout);
        assertShownOnce(activity);
    }

    private static void assertShownOnce(HomeActivity activity) {
        // A retry that appended to the views already there would give twice the seeded number of
        // blocks or banner pages.
        assertEquals(LocalServer.seed().recommends.size(), blocks(activity).getChildCount());
        ViewGroup banner = (ViewGroup) ((ViewGroup) view(activity, R.id.bannerfragment)).getChildAt(0);
        // The banner container must hold exactly one child. Its first child is the pager, whose
        // page count must equal the seeded banner count.
        assertEquals(1, ((ViewGroup) view(activity, R.id.bannerfragment)).getChildCount());
        assertEquals(LocalServer.seed().banners.size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }
}
