/*
 * Shows a paged list of books with two sort tabs: the first sorts by "all_dy" and the second by
 * "create_date". sortType holds the active sort, and the base class's loadData uses it for every
 * page. Selecting a tab resets page to 1 and requests with tag -4, but only when the sort actually
 * changes. Tapping a book opens its detail screen through a custom intent action.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.adapter.WholeBookAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.fragment.BaseListFragment;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.customdialog.data.WholeBookInfo;
import com.hw.sixread.databinding.WholeBookBinding;
import com.hw.sixread.lib.UserSession;

public class WholeBookFragment extends BaseListFragment<BookApi, BaseListEntity<WholeBookInfo>, WholeBookBinding> implements ItemEvent {

    /**
     * The default matches the first tab, so the automatic selection of that tab does not start a
     * second load.
     */
    private String sortType = "all_dy";//默认为最热排序

    @Override
    public void onViewEvent(View view, Object data) {
        openBookDetail(view, (WholeBookInfo) data);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The listener is attached before the tabs are added. TabLayout selects the first tab
        // added to an empty layout, so onTabSelected runs with position 0, which only sets page to
        // 1 because sortType is already "all_dy".
        bindTabListener();
        initTabs();
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        binding.tabLayout.addTab(binding.tabLayout.newTab()
                .setCustomView(createTabView("最热")));
        binding.tabLayout.addTab(binding.tabLayout.newTab()
                .setCustomView(createTabView("最新")));
        // Scrollable mode lets the tabs size to their custom views instead of sharing the width.
        binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * 初始化TabView
     *
     * @param tabTitle Tab的标题
     * @return TabView
     */
    public View createTabView(String tabTitle) {
        // Each tab uses the category item layout, with its title placed in tv_category.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_bookdepository_category, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_category);
        tv.setText(tabTitle);
        return view;
    }

    /**
     * 绑定Tab标签选择事件
     */
    private void bindTabListener() {
        binding.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0://最热
                        // page is reset even when the sort does not change, so the next base-class
                        // load starts from page 1.
                        page = 1;//重置页数
                        // A request is sent only on a real change, for example switching from the
                        // second tab back to the first.
                        if (!sortType.equals("all_dy")) {
                            sortType = "all_dy";
                            loadSortedBooks(sortType);
                        }
                        break;
                    case 1://最新
                        page = 1;//重置页数
                        if (!sortType.equals("create_date")) {
                            sortType = "create_date";
                            loadSortedBooks(sortType);
                        }
                        break;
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

    private void loadSortedBooks(String sort) {
        // Sorted loads use tag -4 and call the two-argument request without an isLoading flag,
        // unlike loadData.
        request(-4, api.getWholeBookList(UserSession.getUserId(), UserSession.getToken(), sort, page, PAGE_SIZE));
    }

    @Override
    public void loadData(int tag, boolean isLoading) {
        // Using sortType here keeps later pages in the sort of the selected tab.
        request(tag, api.getWholeBookList(UserSession.getUserId(), UserSession.getToken(), sortType, page, PAGE_SIZE));
    }

    @Override
    public BindingAdapter createAdapter() {
        WholeBookAdapter wholeBookAdapter = new WholeBookAdapter(getContext(), dataList);
        wholeBookAdapter.setItemEventListener(this);
        return wholeBookAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wholebook;
    }

    @Override
    public int getFirstPage() {
        // Paging starts at 1, the same value the tab handlers reset page to.
        return 1;
    }

    public void openBookDetail(View view, WholeBookInfo data) {
        // The detail screen is reached by a custom action with the id as a string "bookid" extra;
        // startActivity throws ActivityNotFoundException if no activity handles that action.
        Intent intent = new Intent("android.intent.action.sixread_bookdetail");
        intent.putExtra("bookid", String.valueOf(data.getBook_id()));
        startActivity(intent);
    }

}
