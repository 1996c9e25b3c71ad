/*
 * Builds a screen of three record list fragments paged under one tab row, then adds a second row
 * of kind tabs. The fragments are created once and kept in one list. The pager adapter and the
 * kind listener both use that list, so a kind change reaches the same instances the pager shows.
 * Selecting a kind walks the list and gives each fragment its mode from KIND_MODES: the row is the
 * kind tab's position and the column is the fragment's index in the list.
 */
package com.hw.sixread.my.activity;

import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.hw.sixread.R;
import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.lib.adapter.TabPagerAdapter;
import com.hw.sixread.lib.databinding.ActivityTabBinding;
import com.hw.sixread.my.ListActionHandler;
import com.hw.sixread.my.fragment.GiveRecordListFragment;
import com.hw.sixread.my.fragment.OrderRecordListFragment;
import com.hw.sixread.my.fragment.WholeBookListFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 消费记录: tabs of the pay record lists (chapter subscriptions, rewards, whole books), and a second tab row of record
 * kinds that switches every list to its mode for that kind (each list starts in the first).
 */
public class PayRecordActivity extends BaseActivity {
    /** Per kind (novel buys, novel subscriptions, comics): the modes of the order, give and whole-book lists. */
    private static final int[][] KIND_MODES = {{1, 1, 1}, {2, 1, 1}, {3, 3, 2}};

    @Override
    protected void setupLayout() {
        ActivityTabBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_tab);
        binding.headBar.setTitle(getString(R.string.pay_record_title));
        // The order of this list fixes both the page order and the column index into KIND_MODES
        // that the kind listener below uses.
        final ArrayList<Fragment> lists = new ArrayList<Fragment>(Arrays.asList(new OrderRecordListFragment(),
                new GiveRecordListFragment(), new WholeBookListFragment()));
        binding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager())
                .setFragments(lists)
                .setTitles(new ArrayList<>(Arrays.asList(getString(R.string.order_record_tab),
                        getString(R.string.give_record_tab), getString(R.string.wholebook_record_tab)))));
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
        // lists stay in place whichever tab is current.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Tab positions 0 to 2 of this row are the row indexes into KIND_MODES, so the three
        // labels must stay in the same order as the rows.
        TabLayout kinds = new TabLayout(this);
        for (int kind : new int[]{R.string.pay_record_novel_buys, R.string.pay_record_novel_subscribes, R.string.pay_record_cartoon}) {
            kinds.addTab(kinds.newTab().setText(kind));
        }
        ((ViewGroup) binding.getRoot()).addView(kinds, 1);
        // Added only after the tabs exist, so the first tab, which TabLayout selects automatically
        // when it is added, fires nothing. Row 0 is applied only when the user comes back to that
        // tab, so it must match the mode each list starts in. Reselecting the current kind does
        // nothing.
        kinds.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each list fragment must implement ListActionHandler, or this cast throws
                // ClassCastException. Example: the comics tab (position 2) gives the order list
                // mode 3, the give list mode 3 and the whole-book list mode 2.
                for (int i = 0; i < lists.size(); i++) {
                    ((ListActionHandler) lists.get(i)).setMode(KIND_MODES[tab.getPosition()][i]);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
