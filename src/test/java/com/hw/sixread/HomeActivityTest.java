/*
 * Checks that the app starts under Robolectric with its own application class, channel settings
 * and no signed-in user. It then clicks each bottom tab of HomeActivity in turn, looks up every
 * page fragment by tag after each click, and requires that exactly the chosen page exists and is
 * not hidden.
 */
package com.hw.sixread;

import android.support.v4.app.Fragment;
import android.view.View;

import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.comment.AppChannel;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.whole.CBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void programStartsAndEachTabShowsItsPage() {
        // The Robolectric application must be the app's CBApplication, and UserSession must hold
        // that same object as its context.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CBApplication);
        assertEquals("1000", AppChannel.getChannelNo());
        assertEquals("1", AppChannel.getLinkId());
        assertEquals("com.hw.sixread", AppChannel.getPackName());
        assertSame(RuntimeEnvironment.getApplication(), UserSession.getContext());
        assertFalse(UserSession.isLoggedIn());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rbBookstore).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ry_delete).getVisibility());
        String[] tags = {"home", "bookshelf", "choiceness", "account"};
        int[] tabs = {R.id.rbBookshelf, R.id.rbChoiceness, R.id.rbAccount, R.id.rbBookstore};
        // shown[i] is the index into tags of the page expected after clicking tabs[i]. For
        // example, rbAccount at i = 2 must reveal tags[3], "account", while the other three are
        // absent or hidden; the final rbBookstore click returns to "home".
        int[] shown = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            for (int t = 0; t < tags.length; t++) {
                Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tags[t]);
                // A fragment that was never added counts as not shown. The tag is passed as the
                // assertion message so a failure names the page.
                assertEquals(tags[t], t == shown[i], page != null && !page.isHidden());
            }
        }
    }
}
