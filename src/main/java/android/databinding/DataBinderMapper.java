/*
 * Turns a layout id plus an inflated view into that layout's ViewDataBinding: getDataBinder
 * switches on the id and returns the matching class's static bind result, passing the caller's
 * binding component through unchanged. The mapper keeps no state, so every call builds a fresh
 * binding. The binding classes come from several packages: recharge, cartoon, banner, recomment,
 * my, customdialog.binding, lib and the app's own databinding package. A class name need not echo
 * its layout's name, so look a case up by its layout id, not by the class.
 */
package android.databinding;

import android.view.View;

import com.hw.sixread.R;
import com.hw.sixread.databinding.FragmentDepositoryBinding;
import com.hw.sixread.databinding.ItemBookdepositoryBinding;
import com.hw.sixread.databinding.ItemOfferbookBinding;
import com.hw.sixread.databinding.RefreshRecyclerviewBinding;
import com.hw.sixread.databinding.WholeBookBinding;
import com.hw.sixread.lib.databinding.ActivityTabBinding;

/**
 * Maps a layout id to its binding class, the table the data binding compiler would generate for the
 * app. Each binding class in the build adds one case: {@code case R.layout.x: return XBinding.bind(view,
 * bindingComponent);}
 */
class DataBinderMapper {

    /**
     * Returns the binding for layoutId built over view, and never returns null: any id not listed
     * falls through to the exception at the end. Case labels must be compile-time constants, so
     * every R.layout value used here has to be a final field of the app's R. Listing the same
     * layout id twice would not compile.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.item_recharge_item:
                return com.hw.sixread.recharge.databinding.ItemRechargeItemBinding.bind(view, bindingComponent);
            case R.layout.item_recharge_money:
                return com.hw.sixread.recharge.databinding.ItemRechargeMoneyBinding.bind(view, bindingComponent);
            case R.layout.item_recharge_way:
                return com.hw.sixread.recharge.databinding.ItemRechargeWayBinding.bind(view, bindingComponent);
            case R.layout.refresh_recyclerview:
                return com.hw.sixread.databinding.RefreshRecyclerviewBinding.bind(view, bindingComponent);
            // From here on, several class names do not follow their layouts: item_bookdirectory
            // binds as ChapterDirectoryBinding, fragment_account as AccountViewHolder,
            // fragment_home as HomeBinding and item_searchcontent as SearchContentBinding.
            case R.layout.item_bookdirectory:
                return com.hw.sixread.databinding.ChapterDirectoryBinding.bind(view, bindingComponent);
            case R.layout.reward_first:
                return com.hw.sixread.databinding.RewardFirstBinding.bind(view, bindingComponent);
            case R.layout.reward_second:
                return com.hw.sixread.databinding.RewardSecondBinding.bind(view, bindingComponent);
            case R.layout.reward_common:
                return com.hw.sixread.databinding.RewardCommonBinding.bind(view, bindingComponent);
            case R.layout.fragment_account:
                return com.hw.sixread.databinding.AccountViewHolder.bind(view, bindingComponent);
            case R.layout.fragment_cartoonarea:
                return com.hw.sixread.cartoon.databinding.CartoonAreaBinding.bind(view, bindingComponent);
            case R.layout.fragment_home:
                return com.hw.sixread.databinding.HomeBinding.bind(view, bindingComponent);
            case R.layout.fragment_bookrecommend:
                return com.hw.sixread.databinding.FragmentBookrecommendBinding.bind(view, bindingComponent);
            case R.layout.fragment_banner:
                return com.hw.sixread.banner.databinding.BannerBinding.bind(view, bindingComponent);
            case R.layout.fragment_recommend:
                return com.hw.sixread.recomment.databinding.FragmentRecommendBinding.bind(view, bindingComponent);
            case R.layout.item_book_recommend:
                return com.hw.sixread.recomment.databinding.ItemBookRecommendBinding.bind(view, bindingComponent);
            case R.layout.item_more_book:
                return com.hw.sixread.recomment.databinding.ItemMoreBookBinding.bind(view, bindingComponent);
            case R.layout.item_searchcontent:
                return com.hw.sixread.databinding.SearchContentBinding.bind(view, bindingComponent);
            case R.layout.item_orderrecord:
                return com.hw.sixread.my.databinding.ItemOrderRecordBinding.bind(view, bindingComponent);
            case R.layout.item_wholebook:
                return com.hw.sixread.my.databinding.ItemWholeBookBinding.bind(view, bindingComponent);
            case R.layout.item_giverecord:
                return com.hw.sixread.my.databinding.GiveRecordItemBinding.bind(view, bindingComponent);
            case R.layout.item_givedetail:
                return com.hw.sixread.databinding.GiveDetailBinding.bind(view, bindingComponent);
            case R.layout.item_orderdetail:
                return com.hw.sixread.databinding.OrderDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_bindmobile:
                return com.hw.sixread.my.databinding.BindMobileBinding.bind(view, bindingComponent);
            case R.layout.item_cartoongivedetail:
                return com.hw.sixread.databinding.CartoonGiveDetailBinding.bind(view, bindingComponent);
            case R.layout.item_cartoon_orderdetail:
                return com.hw.sixread.databinding.CartoonOrderDetailBinding.bind(view, bindingComponent);
            // The cases down to item_offerbook use the imported simple names. ActivityTabBinding
            // comes from the lib package; the other four come from the app's databinding package.
            case R.layout.activity_tab:
                return ActivityTabBinding.bind(view, bindingComponent);
            case R.layout.fragment_depository:
                return FragmentDepositoryBinding.bind(view, bindingComponent);
            case R.layout.fragment_wholebook:
                return WholeBookBinding.bind(view, bindingComponent);
            case R.layout.item_bookdepository:
                return ItemBookdepositoryBinding.bind(view, bindingComponent);
            case R.layout.item_offerbook:
                return ItemOfferbookBinding.bind(view, bindingComponent);
            // The dialog layouts bind through classes in customdialog.binding rather than a
            // databinding package.
            case R.layout.layout_chapter_buy_dialog:
                return com.hw.sixread.customdialog.binding.ChapterBuyDialogBinding.bind(view, bindingComponent);
            case R.layout.layout_whole_chapter_dialog:
                return com.hw.sixread.customdialog.binding.WholeChapterDialogBinding.bind(view, bindingComponent);
            case R.layout.layout_recommend_whole:
                return com.hw.sixread.customdialog.binding.RecommendWholeBinding.bind(view, bindingComponent);
            case R.layout.item_recommend_whole:
                return com.hw.sixread.customdialog.binding.ItemRecommendWholeBinding.bind(view, bindingComponent);
            case R.layout.fragment_bookshelf:
                return com.hw.sixread.databinding.BookshelfBinding.bind(view, bindingComponent);
            case R.layout.item_bookshelf:
                return com.hw.sixread.databinding.BookshelfItemBinding.bind(view, bindingComponent);
            case R.layout.item_bookshelf2:
                return com.hw.sixread.databinding.BookshelfGridItemBinding.bind(view, bindingComponent);
            case R.layout.fragment_choiceness:
                return com.hw.sixread.databinding.FragmentChoicenessBinding.bind(view, bindingComponent);
            case R.layout.item_choiceness:
                return com.hw.sixread.databinding.ChoicenessBinding.bind(view, bindingComponent);
        }
        // An unknown id ends here, and the message names the layout through getResourceEntryName.
        // If layoutId is no resource at all, that call throws Resources.NotFoundException, and the
        // caller gets that exception instead of this one.
        throw new IllegalArgumentException("no binding class for layout "
                + view.getResources().getResourceEntryName(layoutId));
    }
}
