/*
 * Builds the bookstore recommendation page: a banner carousel, then one section per recommendation
 * type. Each section is a BaseRecommendFragment placed in a FrameLayout whose view id equals the
 * type id. The first visible load and the error-view retry use flag -2 and rebuild everything.
 * Swipe-to-refresh uses flag -4 and hands new data to the existing section fragments, matched by
 * type id. onApiSuccess passes responses to handleResponse by flag, and onApiFailure shows the
 * error view. loadData waits for the ready flag that initData sets with the lists.
 */
package com.hw.sixread.bookstore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hw.sixread.R;
import com.hw.sixread.activity.BookRankDetailActivity;
import com.hw.sixread.banner.BannerFragment;
import com.hw.sixread.banner.BannerInfo;
import com.hw.sixread.bookstore.api.IBookstoreApi;
import com.hw.sixread.comment.fragment.BaseApiFragment;
import com.hw.sixread.comment.entity.BaseDataEntity;
import com.hw.sixread.databinding.FragmentBookrecommendBinding;
import com.hw.sixread.entity.BookRecommend;
import com.hw.sixread.fragment.HomeFragment;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.NetworkUtils;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.recomment.lib.BaseRecommendFragment;
import com.hw.sixread.recomment.lib.BookRecommendData;
import com.hw.sixread.recomment.lib.RecommendFactory;
import com.hw.sixread.whole.CBApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BookRecommendFragment extends BaseApiFragment<IBookstoreApi, Object, FragmentBookrecommendBinding> implements View.OnClickListener, BaseRecommendFragment.MoreBookListener {
    private Context context;
    private boolean ready;
    FrameLayout sectionLayout=null;
    private ArrayList<BannerInfo> banners;
    private LinkedList<BookRecommendData> recommendList;
    /**
     * Holds one fragment per built section, in the order added. The refresh path searches it by
     * type id.
     */
    ArrayList<BaseRecommendFragment> fragments=new ArrayList<>();
    @Override
    public void onApiSuccess(int flag, Object data) {
        handleResponse(flag, (BaseDataEntity) data);
    }

    @Override
    protected void initData() {
        context=getActivity();
        banners=new ArrayList<>();
        recommendList=new LinkedList<>();
        ready=true;
        RecommendFactory.registerAll();
    }
    /**
     * Together with ready, this makes the initial fetch run at most once, and only after initData
     * created the lists.
     */
    private boolean firstLoad = true;
    @Override
    protected void loadData() {
        if(ready && firstLoad){
            firstLoad=false;
            // Flag -2 selects the full-build branch of handleResponse.
            request(-2,api.getBookRecommendDatas("1",CBApplication.getSessionUserId(),CBApplication.getMd5UserSignKey()));
        }
    }
    private void refreshData(){
        // Flag -4 routes this result to the update branch, which keeps the banner and the existing
        // section fragments.
        request(-4,api.getBookRecommendDatas("1", CBApplication.getSessionUserId(), CBApplication.getMd5UserSignKey()),false);
    }
    public void handleResponse(int flag, BaseDataEntity<BookRecommend> response){
        switch (flag){
            case -2:
                // a retry after a failed refresh starts again from nothing
                banners.clear();
                recommendList.clear();
                fragments.clear();
                binding.recommendContainer.removeAllViews();
                banners.addAll(response.getData().getBanner());
                BannerFragment bannerFragment=new BannerFragment();
                Bundle bundle=new Bundle();
                bundle.putParcelableArrayList("BANNER_KEY",banners);
                bannerFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the replace go through even if the response arrives
                // after state was saved. The cost is that the change may be lost on restore.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.bannerfragment,bannerFragment);
                transaction.commitAllowingStateLoss();
                fillRecommends(response.getData(), false);
                showContent();
                break;
            case -4:
                // Only the recommendation list is replaced; banners and section fragments stay as
                // they are.
                recommendList.clear();
                fillRecommends(response.getData(),true);
                binding.swipeRefreshLayout.setRefreshing(false);
                showContent();
                break;
        }
    }
    /**
     * Any exception while filling is printed and dropped, and sections already added stay on
     * screen.
     */
    private void fillRecommends(BookRecommend response, boolean isRefresh){
        try {
            List<BookRecommendData> data=response.getList();
            // A null list adds nothing, so the views are built from whatever recommendList already
            // holds.
            if(data!=null)
                recommendList.addAll(data);
            fillRecommendViews(isRefresh);
            binding.swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void fillRecommendViews(boolean refresh){
        for(BookRecommendData bookRecommendData:recommendList){
            // Types with no books are skipped entirely and get neither a section nor a refresh.
            if(bookRecommendData.getBooklist() == null || bookRecommendData.getBooklist().size() <= 0)
                continue;
            // The book list is shuffled in place, so book order changes on every load and refresh.
            Collections.shuffle(bookRecommendData.getBooklist());
            if(refresh){
                // On refresh, each type updates the first fragment with the same type id. A type
                // that has no matching fragment gets no new section.
                if(fragments.size()>0){
                    for (int i=0;i<fragments.size();i++){
                        BaseRecommendFragment frag=fragments.get(i);
                        if(frag.getTypeId()==bookRecommendData.getType_id()){
                            frag.refreshData(bookRecommendData);
                            break;
                        }
                    }
                }
                else {
                    // With no fragments yet, for example when a refresh comes before any section
                    // was built, the whole list is built fresh instead. The return ends this loop,
                    // since the recursive call already walked every entry.
                    fillRecommendViews(false);
                    return;
                }
            }
            else{
                // The factory may return null, and then no container or fragment is added for this
                // type.
                BaseRecommendFragment sectionFragment= RecommendFactory.createFragment(bookRecommendData);
                if (sectionFragment != null) {
                    binding.recommendContainer.addView(createSectionLayout(bookRecommendData));
                    sectionFragment.setMoreBookListener(this);
                    fragments.add(sectionFragment);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Targets the container just added above, whose view id is this type id.
                    transaction.replace(bookRecommendData.getType_id(),sectionFragment);
                    transaction.commit();
                }
            }
        }
    }

    /**
     * Each call overwrites the sectionLayout field, so it only holds the latest container.
     */
    private FrameLayout createSectionLayout(BookRecommendData bookRecommendData){
        sectionLayout=new FrameLayout(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content, with a
        // 10 dp top gap converted to pixels.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(-1,-2);
        layoutParams.setMargins(0, DensityUtils.dp2px(getActivity(),10f),0,0);
        sectionLayout.setLayoutParams(layoutParams);
        sectionLayout.setId(bookRecommendData.getType_id());
        return sectionLayout;
    }
    private void openRankDetail(String rankName, int rankId, String channelType) {
        BookRankDetailActivity.launch(context, rankName, String.valueOf(rankId), channelType);
    }

    @Override
    public void onApiFailure(int flag, int code, String errorMsg) {
        // When either request fails, the error view replaces the content and any refresh spinner
        // stops.
        showError();
        binding.swipeRefreshLayout.setRefreshing(false);
        super.onApiFailure(flag, code, errorMsg);
    }
    public void showContent() {
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.netError.setVisibility(View.GONE);
    }
    public void showLoading() {
        // Hides both the content and the error view while a retry is in flight.
        binding.contentLayout.setVisibility(View.GONE);
        binding.netError.setVisibility(View.GONE);
    }

    public void showError() {
        binding.contentLayout.setVisibility(View.GONE);
        binding.netError.setVisibility(View.VISIBLE);
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookrecommend;
    }

    @Override
    protected void initListener() {
        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        binding.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        binding.netError.setOnClickListener(this);
        binding.rankLayout.lyFirstrank.setOnClickListener(this);
        binding.rankLayout.lySecondrank.setOnClickListener(this);
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_firstrank:
                // The two rank entries pass ids 1 and 2 with an empty name and a null channel. The
                // id is passed on as a string.
                openRankDetail("",1,null);
                break;
            case R.id.ly_secondrank:
                openRankDetail("",2,null);
                break;
            case R.id.Neterror:
                // The retry skips the firstLoad guard and reuses flag -2, so it rebuilds
                // everything. Without a network only a toast appears.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    showLoading();
                    request(-2,api.getBookRecommendDatas("1", CBApplication.getSessionUserId(), CBApplication.getMd5UserSignKey()));
                } else {
                    ToastUtils.showToast(R.string.network_tips);
                }
                break;
        }
    }
    @Override
    public void onMoreClick(int type){
        // Finds the HomeFragment tagged "home" in the activity. Type 0 shows the bookstore tab, 1
        // shows the comic tab, and any other value does nothing.
        HomeFragment homeFragment= (HomeFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("home");
        switch (type){
            case 0:
                homeFragment.showBookstoreTab();
                break;
            case 1:
                homeFragment.showComicTab();
                break;
        }
    }
}
