package com.hw.sixread.my.activity;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;

import com.hw.sixread.R;
import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.lib.adapter.TabPagerAdapter;
import com.hw.sixread.lib.databinding.ActivityTabBinding;
import com.hw.sixread.my.fragment.GiveRecordListFragment;
import com.hw.sixread.my.fragment.OrderRecordListFragment;
import com.hw.sixread.my.fragment.WholeBookListFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 消费记录: tabs of the pay record lists (chapter subscriptions, rewards, whole books), each list in its first mode.
 */
public class PayRecordActivity extends BaseActivity {

    @Override
    protected void setupLayout() {
        ActivityTabBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_tab);
        binding.headBar.setTitle(getString(R.string.pay_record_title));
        binding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager())
                .setFragments(new ArrayList<Fragment>(Arrays.asList(new OrderRecordListFragment(),
                        new GiveRecordListFragment(), new WholeBookListFragment())))
                .setTitles(new ArrayList<>(Arrays.asList(getString(R.string.order_record_tab),
                        getString(R.string.give_record_tab), getString(R.string.wholebook_record_tab)))));
        binding.viewPager.setOffscreenPageLimit(2);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }
}
