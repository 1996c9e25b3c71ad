/*
 * Shows one ranking split into day, week and month tabs. The launch extras carry the ranking name,
 * id and channel. initData reads them back and builds one list fragment per period, with period
 * codes "1", "2" and "3" and the same id and channel. It then attaches the fragments, with
 * matching titles, to the view pager and tab layout of a data-bound layout.
 */
package com.hw.sixread.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;

import com.hw.sixread.R;
import com.hw.sixread.comment.activity.BaseActivity;
import com.hw.sixread.fragment.BookRankFragment;
import com.hw.sixread.lib.adapter.TabPagerAdapter;
import com.hw.sixread.lib.databinding.ActivityTabBinding;

import java.util.ArrayList;

public class BookRankDetailActivity extends BaseActivity {
    ActivityTabBinding binding;
    private String rankName;
    private BookRankFragment dayFragment, weekFragment, monthFragment;

    /**
     * 启动方法
     */
    public static void launch(Context context, String rankname, String rankid, String rankchannel) {
        // The three extras are read back under the same keys in initData.
        Intent mIntent = new Intent(context, BookRankDetailActivity.class);
        mIntent.putExtra("bookranktypename", rankname);
        mIntent.putExtra("bookrankid", rankid);
        mIntent.putExtra("bookranktypechannel", rankchannel);
        context.startActivity(mIntent);
    }


    @Override
    protected void setupLayout() {
        // binding must be set here, because initData reaches the head bar, pager and tabs only
        // through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tab);
    }

    @Override
    protected void initData() {
        String rankid = getIntent().getStringExtra("bookrankid");
        String rankchannel = getIntent().getStringExtra("bookranktypechannel");
        rankName = getIntent().getStringExtra("bookranktypename");

        dayFragment = new BookRankFragment().newInstance("1", rankid, rankchannel);
        weekFragment = new BookRankFragment().newInstance("2", rankid, rankchannel);
        monthFragment = new BookRankFragment().newInstance("3", rankid, rankchannel);
        binding.headBar.setTitle(rankName);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(dayFragment);
        fragments.add(weekFragment);
        fragments.add(monthFragment);

        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.bookrankday_text));
        titles.add(getString(R.string.bookrankweek_text));
        titles.add(getString(R.string.bookrankmonth_text));

        binding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager())
                .setFragments(fragments)
                .setTitles(titles));
        // A limit of 2 keeps both neighbours of the current page alive, so with three tabs all
        // three fragments stay loaded.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

    }
}
