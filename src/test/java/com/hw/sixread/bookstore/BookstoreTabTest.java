/*
 * Checks that the bookstore page shows its five tabs in order, that selecting a tab turns the
 * pager to the same index, and that the search box starts SearchHomeActivity. No server is
 * started, so only the static layout and the navigation are checked.
 */
package com.hw.sixread.bookstore;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.hw.sixread.R;
import com.hw.sixread.activity.HomeActivity;
import com.hw.sixread.activity.SearchHomeActivity;
import com.hw.sixread.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BookstoreTabTest {

    @Test
    public void bookstoreShowsItsFiveTabsAndSearchOpensTheSearchScreen() {
        HomeActivity activity = BookstoreTestSupport.home();
        HomeFragment home = BookstoreTestSupport.homeFragment(activity);
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        String[] titles = {"推荐", "排行", "书库", "特惠", "漫画"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // Selecting tab 3 must move the ViewPager to page 3, which shows that the tabs and the
        // pager are linked.
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());

        home.getView().findViewById(R.id.tv_search).performClick();
        assertEquals(SearchHomeActivity.class.getName(),
                BookstoreTestSupport.nextStarted(activity).getComponent().getClassName());
    }
}
