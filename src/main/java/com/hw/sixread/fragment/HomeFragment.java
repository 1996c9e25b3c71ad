/*
 * Builds the home screen as a ViewPager of five child fragments under a TabLayout, plus a search
 * entry. initViews must create the fragments before initTabs, because the page list is filled from
 * those fields. The order in which pages and titles are added fixes each tab's index.
 * showBookstoreTab and showComicTab rely on those indices.
 */
package com.hw.sixread.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.activity.SearchHomeActivity;
import com.hw.sixread.bookstore.fragment.BookRecommendFragment;
import com.hw.sixread.comment.fragment.BaseBindingFragment;
import com.hw.sixread.databinding.HomeBinding;
import com.hw.sixread.lib.adapter.TabPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomeFragment extends BaseBindingFragment<HomeBinding> implements View.OnClickListener {
    private BookRecommendFragment recommendFragment;
    private RankFragment rankFragment;
    private DepositoryFragment bookstoreFragment;
    private WholeBookFragment discountFragment;
    private CartoonAreaFragment comicFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        // If initFragments ran after initTabs, the page list would be filled with null fields.
        initFragments();
        initTabs();
        bindListeners();
    }

    private void initFragments() {
        recommendFragment = new BookRecommendFragment();
        rankFragment = new RankFragment();
        bookstoreFragment = new DepositoryFragment();
        comicFragment = new CartoonAreaFragment();
        discountFragment = new WholeBookFragment();
    }

    private void initTabs() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Page order here must match the title order below; position 2 is the bookstore page and
        // position 4 the comic page.
        fragmentList.add(recommendFragment);
        fragmentList.add(rankFragment);
        fragmentList.add(bookstoreFragment);
        fragmentList.add(discountFragment);
        fragmentList.add(comicFragment);
        ArrayList<String> tabNameList = new ArrayList<>();
        tabNameList.add(getString(R.string.recommend_text));
        tabNameList.add(getString(R.string.rank_text));
        tabNameList.add("书库");
        tabNameList.add("特惠");
        tabNameList.add("漫画");
        // The child fragment manager is used because these pages are nested inside this fragment.
        binding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()).setFragments(fragmentList).setTitles(tabNameList));
        // With five pages and a limit of 5, every page stays alive while swiping, so none is
        // rebuilt or reloaded on return.
        binding.viewPager.setOffscreenPageLimit(5);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    private void bindListeners() {
        binding.tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The analytics event is recorded before the search screen is launched.
                MobclickAgent.onEvent(getActivity(),"um_event_home_search");
                SearchHomeActivity.launch(getActivity());
                break;
        }
    }

    public void showBookstoreTab() {
        // Index 2 is the DepositoryFragment page given the order in initTabs.
        binding.viewPager.setCurrentItem(2);
    }

    public void showComicTab() {
        // Index 4 is the CartoonAreaFragment page, the last one added.
        binding.viewPager.setCurrentItem(4);
    }
}
