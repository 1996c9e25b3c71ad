/*
 * Shows a paged feed of featured books and opens the reader when an item is tapped. loadData asks
 * BookApi.getChoicenessList for the current page, and the base list fragment routes the reply back
 * through onApiSuccess or onApiFailure. A success first reveals the content area in onDataLoaded
 * and then lets the base class take the list. A failure swaps in the network-error view, and
 * tapping that view reloads with tag -1 only if the device is online. Paging starts at 0.
 */
package com.hw.sixread.fragment;

import android.graphics.Color;
import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.adapter.ChoicenessAdapter;
import com.hw.sixread.activity.SearchHomeActivity;
import com.hw.sixread.api.BookApi;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.fragment.BaseListFragment;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.comment.widgets.ui.HeadBar;
import com.hw.sixread.databinding.FragmentChoicenessBinding;
import com.hw.sixread.entity.ChoicenessData;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.AppUtils;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.reading.data.entity.ReadInfo;
import com.hw.sixread.reading.manager.BookReading;
import com.hw.sixread.reading.manager.ReadingManager;
import com.umeng.analytics.MobclickAgent;

/**
 * List fragment for the featured feed. Every view is reached through binding, a FragmentChoicenessBinding,
 * so the layout from getLayoutId must generate that binding class.
 */
public class ChoicenessFragment extends BaseListFragment<BookApi, Object, FragmentChoicenessBinding>
        implements View.OnClickListener,ItemEvent,HeadBar.HeadBarListener {
    /**
     * Built in createAdapter over the base class's dataList, so items the base class puts into
     * that list are what this adapter shows.
     */
    ChoicenessAdapter adapter;

    @Override
    public void onApiSuccess(int flag, Object entity) {
        // Every success payload is cast to BaseListEntity; any other type would throw
        // ClassCastException here.
        onDataLoaded(flag, (BaseListEntity) entity);
    }

    @Override
    public void onViewEvent(View view, Object data) {
        // The adapter is expected to pass ChoicenessData as the event data, which the cast relies
        // on.
        openBook(view, (ChoicenessData) data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choiceness;
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.headBar.setBackground(Color.parseColor("#d23b30"));
        binding.headBar.setRightPadding(45);
        // Registering this fragment is what makes the head bar's right button open search through
        // onRightClick.
        binding.headBar.setHeadBarListener(this);
        binding.netError.setOnClickListener(this);
    }

    @Override
    public void loadData(int tag, boolean isLoading) {
        // page and PAGE_SIZE come from the base class and are sent as strings along with the app
        // parameters and the session user id and token.
        request(tag, api.getChoicenessList(AppUtils.getAppParam(getActivity()), String.valueOf(page), String.valueOf(PAGE_SIZE), UserSession.getUserId(), UserSession.getToken()), isLoading);
    }

    @Override
    public BindingAdapter createAdapter() {
        adapter = new ChoicenessAdapter(dataList);
        adapter.setItemEventListener(this);
        return adapter;
    }

    public void openBook(View view, ChoicenessData data) {
        if (data != null) {
            MobclickAgent.onEvent(getActivity(),"um_event_sixread_choiceness");
            ReadInfo info = new ReadInfo();
            // book_id arrives as a string and must be numeric, for example "123" becomes 123; a
            // non-numeric id throws NumberFormatException.
            info.setBook_id(Integer.parseInt(data.getBook_id()));
            info.setBook_name(data.getBook_name_1());
            info.setCover_url(data.getCover_url_1());
            // These reading fields are the same fixed values for every featured item; only id,
            // name and cover come from the tapped data.
            info.setStart_word(-1);
            info.setRead_flag(2);
            info.setOpen_pos(0);
            ReadingManager.openDefault(getActivity(), info, new BookReading(), null);
        }
    }

    @Override
    public int getFirstPage() {
        // Featured paging is zero-based, while WholeBookFragment starts at 1.
        return 0;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        SearchHomeActivity.launch(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Neterror:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                   // Hiding both content and error leaves the screen blank until the reload
                   // answers and picks one of them.
                   hideStatus();
                    loadData(-1, true);
                } else {
                    ToastUtils.showToast(R.string.network_tips);
                }
                break;
        }
    }

    @Override
    public void onDataLoaded(int flag, BaseListEntity data) {
        // Content is made visible before the base class handles the data, so a load that follows
        // an error screen shows the list again.
        showContent();
        super.onDataLoaded(flag, data);
    }

    @Override
    public void onApiFailure(int flag, int code, String errorMsg) {
        // The error view is shown before the base class handles the failure.
        showNetworkError();
        super.onApiFailure(flag, code, errorMsg);
    }

    /**
     * showContent, hideStatus and showNetworkError each set both views, so at most one of content
     * and error is ever visible.
     */
    public void showContent() {
        binding.content.setVisibility(View.VISIBLE);
        binding.netError.setVisibility(View.GONE);
    }

    public void hideStatus() {
        binding.content.setVisibility(View.GONE);
        binding.netError.setVisibility(View.GONE);
    }

    public void showNetworkError() {
        binding.content.setVisibility(View.GONE);
        binding.netError.setVisibility(View.VISIBLE);
    }
}
