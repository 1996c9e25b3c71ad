/*
 * Shows a paged list of books filtered by channel, driven by a TabLayout that is looked up in the
 * host activity rather than in this fragment's layout. After the view is created it builds tabs
 * from a string-array resource, maps tab positions to channel ids, and makes the first request.
 * Picking a tab sets channelId and resets page to 1 before reloading. Results for flags -4 and -1
 * replace the list when page is 1 and are appended otherwise. Tapping a book opens the book-detail
 * screen by intent action.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.adapter.BookDepositoryAdapter;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.fragment.BaseListFragment;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.databinding.FragmentDepositoryBinding;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.CommonBookInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * 书库
 *
 */
public class DepositoryFragment
        extends BaseListFragment<BookApi, BaseListEntity<CommonBookInfo>, FragmentDepositoryBinding> implements ItemEvent {

    BookDepositoryAdapter adapter;

    TabLayout tabLayout;

    /**
     * "0" is the channel of tab position 0, so the first load matches the first tab.
     */
    private String channelId = "0";

    ArrayList<String> categories;

    /**
     * Every success is passed to onDataLoaded, which decides by flag what to do with the rows.
     */
    @Override public void onApiSuccess(int flag, BaseListEntity data) {
        onDataLoaded(flag, data);
    }

    @Override public void onViewEvent(View v, Object data) {
        onBookClick(v, (CommonBookInfo) data);
    }

    /**
     * The base class picks the flag here, while loadBooks always uses -4. Both send the current
     * channelId and page.
     */
    @Override public void loadData(int flag, boolean isLoading) {
        request(flag, api.getCategoryBooks(UserSession.getUserId(), UserSession.getToken(), "1",channelId, String.valueOf(page), String.valueOf(PAGE_SIZE),
                "1.2"), isLoading);
    }

    @Override public void onDataLoaded(int flag, BaseListEntity data) {
        // After the base handling, only tab loads (-4) and requests with flag -1 add rows. For
        // example, a result on page 1 scrolls to the top, clears the list and adds its rows, while
        // a result on page 2 is appended.
        super.onDataLoaded(flag, data);
        switch (flag) {
            case -4:
            case -1: {
                clearListIfFirstPage();
                dataList.addAll(data.getData());
            }
            break;
            default:
                break;
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initTabs needs categories, and setTabListener needs the tabLayout
        // found by initTabs. Adding the first tab selects it before any listener is set, so only
        // the explicit loadBooks call sends the first request.
        initCategories();
        initTabs();
        setTabListener();
        loadBooks();
    }

    @Override public BindingAdapter createAdapter() {
        adapter = new BookDepositoryAdapter(getActivity(), dataList);
        adapter.setItemEventListener(this);
        return adapter;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_depository;
    }

    @Override public int getMode() {
        return 0;
    }

    public void onBookClick(View v, CommonBookInfo data) {
        Intent intent = new Intent("android.intent.action.sixread_bookdetail");
        intent.putExtra("bookid", data.getBook_id());
        startActivity(intent);
    }

    protected void initCategories() {
        // Copied into an ArrayList so the list can be changed later.
        categories = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.boychannel_category)));
    }

    protected void initTabs() {
        // tabButton belongs to the base class and is disabled here.
        tabButton.setEnabled(false);
        // The activity's layout must contain tab_layout_boy; otherwise tabLayout is null and
        // addTabs fails.
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout_boy);
        addTabs(categories, tabLayout);
    }

    protected void setTabListener() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0, 1 and 2 map to channel ids "0", "126" and "127"; picking the second
                // tab, for example, loads channel "126". Any later position only changes the
                // selected tab.
                switch (tab.getPosition()) {
                    case 0:
                        channelId = "0";
                        page = 1;
                        loadBooks();
                        break;
                    case 1:
                        channelId = "126";
                        page = 1;
                        loadBooks();
                        break;
                    case 2:
                        channelId = "127";
                        page = 1;
                        loadBooks();
                        break;
                    default:
                        break;
                }
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    protected void loadBooks() {
        // Uses the base request overload without an isLoading argument.
        request(-4,
                api.getCategoryBooks(UserSession.getUserId(), UserSession.getToken(), "1", channelId, String.valueOf(page),
                        String.valueOf(PAGE_SIZE), "1.2"));
    }

    protected void clearListIfFirstPage() {
        // Scrolling to position 0 before clearing means the new page-1 rows are shown from the
        // top.
        if (page == 1){
            recyclerView.moveToPosition(0);
            dataList.clear();
        }
    }

    /**
     * Adds one custom-view tab per entry, in list order, so position i matches entry i.
     */
    private void addTabs(List list, TabLayout tablayout) {
        for (int i = 0; i < list.size(); i++) {
            tablayout.addTab(tablayout.newTab().setCustomView(createTabView(list.get(i).toString())));
        }
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Inflated with a null parent, so the layout params of the root are dropped and TabLayout
     * applies its own.
     */
    public View createTabView(String tabTitle) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_bookdepository_category, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_category);
        tv.setText(tabTitle);
        return view;
    }
}
