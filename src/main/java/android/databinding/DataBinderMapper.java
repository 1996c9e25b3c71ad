package android.databinding;

import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.banner.databinding.BannerBinding;
import com.hw.sixread.databinding.FragmentBookrecommendBinding;
import com.hw.sixread.databinding.HomeBinding;
import com.hw.sixread.databinding.SearchContentBinding;
import com.hw.sixread.recomment.databinding.FragmentRecommendBinding;
import com.hw.sixread.recomment.databinding.ItemBookRecommendBinding;
import com.hw.sixread.recomment.databinding.ItemMoreBookBinding;

/**
 * Maps a layout id to its binding class, the table the data binding compiler would generate for the
 * app. Each binding class in the build adds one case: {@code case R.layout.x: return XBinding.bind(view,
 * bindingComponent);}
 */
class DataBinderMapper {

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
        case R.layout.fragment_home: return HomeBinding.bind(view, bindingComponent);
        case R.layout.fragment_bookrecommend: return FragmentBookrecommendBinding.bind(view, bindingComponent);
        case R.layout.fragment_banner: return BannerBinding.bind(view, bindingComponent);
        case R.layout.fragment_recommend: return FragmentRecommendBinding.bind(view, bindingComponent);
        case R.layout.item_book_recommend: return ItemBookRecommendBinding.bind(view, bindingComponent);
        case R.layout.item_more_book: return ItemMoreBookBinding.bind(view, bindingComponent);
        case R.layout.item_searchcontent: return SearchContentBinding.bind(view, bindingComponent);
        }
        throw new IllegalArgumentException("no binding class for layout "
                + view.getResources().getResourceEntryName(layoutId));
    }
}
