/*
 * Shows a carousel of banner entries passed in the fragment arguments under "BANNER_KEY" and sends
 * each tap to BannerInitializer with that entry's numeric link type. The click handler and
 * onResume use the banner field that initData assigns, so initData has to run first. While the
 * fragment is resumed, the carousel turns pages every 3000 ms, and onPause stops it.
 */
package com.hw.sixread.banner;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.hw.sixread.banner.databinding.BannerBinding;
import com.hw.sixread.banner.helper.BannerInitializer;
import com.hw.sixread.comment.fragment.BaseBindingFragment;

import java.util.ArrayList;

public class BannerFragment extends BaseBindingFragment<BannerBinding> {
    private ConvenientBanner convenientBanner;
    private ArrayList<BannerInfo> bannerList;

    @Override
    protected void initData() {
        this.convenientBanner =binding.banner;
        // Requires arguments that hold a parcelable list under BANNER_KEY, because initBanner
        // calls size() on this list right away.
        this.bannerList=getArguments().getParcelableArrayList("BANNER_KEY");
        this.initBanner();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner;
    }
    @Override
    protected void initListener() {
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An out-of-range position or a non-integer link type such as "abc" throws here
                // and is only printed, so that tap does nothing.
                try {
                    BannerInfo bannerInfo=bannerList.get(position);
                    int linkType= Integer.parseInt(bannerInfo.getLink_type());
                    BannerInitializer.handleClick(linkType,getActivity(),bannerInfo);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    private void initBanner(){
        // Each page gets a new BannerViewHolder. The two mipmaps are the unselected and selected
        // indicator dots, shown at the right.
        convenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            public BannerViewHolder createHolder() {
                return new BannerViewHolder();
            }
        }, bannerList).setPageIndicator(new int[]{R.mipmap.banner_dot__unselected,R.mipmap.banner_dot_selected})
                      .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // With exactly one entry the carousel no longer wraps around; with two or more it keeps
        // looping.
        if(bannerList.size()==1){
            convenientBanner.setCanLoop(false);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        convenientBanner.startTurning(3000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }
}
