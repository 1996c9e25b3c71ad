package com.hw.sixread.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.hw.sixread.R;
import com.hw.sixread.databinding.BookshelfGridItemBinding;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.FuzzyDateUtils;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.reading.data.entity.BookData;

import java.util.List;

/**
 * Grid-style shelf rows using item_bookshelf2. Items follow the same rules as BookshelfAdapter,
 * without the recommendation mode.
 */
public class BookshelfGridAdapter extends BaseBookshelfAdapter {
    public BookshelfGridAdapter(Context context, List<BookData> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bookshelf2;
    }

    @Override
    public void bindItem(ViewDataBinding binding, BookData bookData) {
        // Checkbox is an 18dp square at the right edge, vertically centered, with a 20dp right
        // margin.
        if (itemBinding != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 18)
                    , DensityUtils.dp2px(context, 18));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.setMargins(0, 0, DensityUtils.dp2px(context, 20), 0);
            itemBinding.cbSelect.setLayoutParams(lp);
        }
        // The tags let click handlers read the item back from the view.
        BookshelfGridItemBinding bind2 = (BookshelfGridItemBinding) binding;
        bind2.layoutItem.setTag(bookData);
        bind2.cbSelect.setTag(bookData);
        if (bookData.getBook_name() != null) {
            bind2.layoutItem.setVisibility(View.VISIBLE);
            bind2.layoutBookInfo.setVisibility(View.VISIBLE);
            // The edit layer shows for every item in edit mode. The mask shows only while the
            // checkbox view is unchecked.
            if (isEditMode) {
                if (bind2.cbSelect.isChecked()) {
                    bind2.layoutEdit.setVisibility(View.VISIBLE);
                    bind2.viewUncheckedMask.setVisibility(View.GONE);
                } else {
                    bind2.layoutEdit.setVisibility(View.VISIBLE);
                    bind2.viewUncheckedMask.setVisibility(View.VISIBLE);
                }
            } else {
                bind2.viewUncheckedMask.setVisibility(View.GONE);
                bind2.layoutEdit.setVisibility(View.GONE);
            }

            // Status "10" shows ivStatus. A null status leaves it unchanged.
            if (bookData.getBook_status() != null) {
                if (bookData.getBook_status().equals("10")) {
                    bind2.ivStatus.setVisibility(View.VISIBLE);
                } else {
                    bind2.ivStatus.setVisibility(View.GONE);
                }
            }

            ImageLoader.loadBookCover(bookData.getCover_url(), bind2.ivCover);

            // cindex 0 shows the unread text instead of progress.
            if (bookData.getCindex() != 0) {

                bind2.tvReadProgress.setText(context.getString(R.string.readprogress1,
                        getReadProgress(bookData.getAll_chapter(), bookData.getCindex())));
            } else {
                bind2.tvReadProgress.setText(context.getString(R.string.readstatus_false));
            }

            if (bookData.getIsRecommend()) {
                bind2.ivRecommend.setVisibility(View.VISIBLE);

            } else {
                bind2.ivRecommend.setVisibility(View.GONE);

            }

            if (FuzzyDateUtils.isNotBefore(bookData.getLast_read_time(), bookData.getLast_update_chapter_date())) {
                Drawable drawableLeft = ContextCompat.getDrawable(context, R.drawable.shape_updatesign_bookshelf);
                // Bounds must be set first, because setCompoundDrawables does not size the
                // drawable.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                        drawableLeft.getMinimumHeight());
                bind2.tvBookName.setCompoundDrawables(drawableLeft, null, null, null);
                bind2.tvBookName.setCompoundDrawablePadding(DensityUtils.dp2px(context, 6));
            } else {
                bind2.tvBookName.setCompoundDrawables(null, null, null, null);
            }

            // This is a reference comparison: only the very object at index 0 hides the divider,
            // not an equal copy.
            if (dataList.get(0) == bookData) {
                bind2.vwTopLine.setVisibility(View.INVISIBLE);
            } else {
                bind2.vwTopLine.setVisibility(View.VISIBLE);
            }

        } else {
            // Nameless items are filler slots. In edit mode they are INVISIBLE so they keep their
            // space; otherwise they become a blank placeholder with every field cleared.
            if (isEditMode) {
                //编辑模式
                bind2.layoutItem.setVisibility(View.INVISIBLE);
            } else {
                bind2.layoutItem.setVisibility(View.VISIBLE);
                //处理“空白”
                Glide.with(context.getApplicationContext())
                        .load(R.mipmap.bookshelflist_item_more)
                        .centerCrop()
                        .into(bind2.ivCover);
                bind2.tvBookName.setText(null);
                bind2.tvSubtitle.setText(null);
                bind2.layoutEdit.setOnClickListener(null);
                bind2.layoutEdit.setVisibility(View.GONE);
                bind2.layoutBookInfo.setVisibility(View.INVISIBLE);
                bind2.tvReadProgress.setText(null);
                bind2.vwTopLine.setVisibility(View.GONE);
                bind2.ivStatus.setVisibility(View.GONE);
                bind2.ivRecommend.setVisibility(View.GONE);
                bind2.tvBookName.setCompoundDrawables(null, null, null, null);
            }
        }

    }
}
