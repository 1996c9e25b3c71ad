package android.databinding;

import android.view.View;

import com.hw.sixread.R;

/**
 * Maps a layout id to its binding class, the table the data binding compiler would generate for the
 * app. Each binding class in the build adds one case: {@code case R.layout.x: return XBinding.bind(view,
 * bindingComponent);}
 */
class DataBinderMapper {

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.refresh_recyclerview:
                return com.hw.sixread.databinding.RefreshRecyclerviewBinding.bind(view, bindingComponent);
            case R.layout.fragment_account:
                return com.hw.sixread.databinding.AccountViewHolder.bind(view, bindingComponent);
        }
        throw new IllegalArgumentException("no binding class for layout "
                + view.getResources().getResourceEntryName(layoutId));
    }
}
