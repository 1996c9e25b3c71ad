/*
 * Binds BookData to item_bookshelf2 rows, using the context, dataList, itemBinding and isEditMode
 * kept by BaseBookshelfAdapter. A named book is drawn with its cover, status and recommend icons,
 * read progress, update badge and edit-mode overlay, and the top divider is hidden for the first
 * list entry. An unnamed entry is either hidden in edit mode or shown as a placeholder tile.
 * Unlike BookshelfAdapter, there is no recommendation mode keyed on type_id.
 */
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
        // Resizes the base class's checkbox on each bind: 18dp square, aligned right and centred
        // vertically, with a 20dp right margin.
        if (itemBinding != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 18)
                    , DensityUtils.dp2px(context, 18));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.setMargins(0, 0, DensityUtils.dp2px(context, 20), 0);
            itemBinding.cbSelect.setLayoutParams(lp);
        }
        BookshelfGridItemBinding rowBinding = (BookshelfGridItemBinding) binding;
        rowBinding.layoutItem.setTag(bookData);
        rowBinding.cbSelect.setTag(bookData);
        // A non-null book name marks a real book; a null name takes the placeholder path in the
        // else branch.
        if (bookData.getBook_name() != null) {
            rowBinding.layoutItem.setVisibility(View.VISIBLE);
            rowBinding.layoutBookInfo.setVisibility(View.VISIBLE);
            // Edit mode keeps the edit layer visible, and viewUncheckedMask covers only rows whose
            // checkbox is not checked.
            if (isEditMode) {
                if (rowBinding.cbSelect.isChecked()) {
                    rowBinding.layoutEdit.setVisibility(View.VISIBLE);
                    rowBinding.viewUncheckedMask.setVisibility(View.GONE);
                } else {
                    rowBinding.layoutEdit.setVisibility(View.VISIBLE);
                    rowBinding.viewUncheckedMask.setVisibility(View.VISIBLE);
                }
            } else {
                rowBinding.viewUncheckedMask.setVisibility(View.GONE);
                rowBinding.layoutEdit.setVisibility(View.GONE);
            }

            // ivStatus is shown only for status "10". A null status leaves it as it was.
            if (bookData.getBook_status() != null) {
                if (bookData.getBook_status().equals("10")) {
                    rowBinding.ivStatus.setVisibility(View.VISIBLE);
                } else {
                    rowBinding.ivStatus.setVisibility(View.GONE);
                }
            }

            ImageLoader.loadBookCover(bookData.getCover_url(), rowBinding.ivCover);

            // A zero cindex shows readstatus_false. Otherwise readprogress1 is filled with
            // getReadProgress(all_chapter, cindex).
            if (bookData.getCindex() != 0) {

                rowBinding.tvReadProgress.setText(context.getString(R.string.readprogress1,
                        getReadProgress(bookData.getAll_chapter(), bookData.getCindex())));
            } else {
                rowBinding.tvReadProgress.setText(context.getString(R.string.readstatus_false));
            }

            if (bookData.getIsRecommend()) {
                rowBinding.ivRecommend.setVisibility(View.VISIBLE);

            } else {
                rowBinding.ivRecommend.setVisibility(View.GONE);

            }

            // setBounds must come before setCompoundDrawables, which draws with the drawable's
            // current bounds. The else branch removes a badge left from an earlier bind.
            if (FuzzyDateUtils.isNotBefore(bookData.getLast_read_time(), bookData.getLast_update_chapter_date())) {
                Drawable drawableLeft = ContextCompat.getDrawable(context, R.drawable.shape_updatesign_bookshelf);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                        drawableLeft.getMinimumHeight());
                rowBinding.tvBookName.setCompoundDrawables(drawableLeft, null, null, null);
                rowBinding.tvBookName.setCompoundDrawablePadding(DensityUtils.dp2px(context, 6));
            } else {
                rowBinding.tvBookName.setCompoundDrawables(null, null, null, null);
            }

            // This is a reference comparison. Only the exact object at index 0 hides its top line,
            // so an equal copy elsewhere in the list still shows one.
            if (dataList.get(0) == bookData) {
                rowBinding.vwTopLine.setVisibility(View.INVISIBLE);
            } else {
                rowBinding.vwTopLine.setVisibility(View.VISIBLE);
            }

        } else {
            // Edit mode hides a placeholder entry with INVISIBLE, keeping its slot. Otherwise it
            // becomes a placeholder tile with the top line removed entirely (GONE) and all text,
            // badges and the edit listener cleared.
            if (isEditMode) {
                //编辑模式
                rowBinding.layoutItem.setVisibility(View.INVISIBLE);
            } else {
                rowBinding.layoutItem.setVisibility(View.VISIBLE);
                //处理“空白”
                Glide.with(context.getApplicationContext())
                        .load(R.mipmap.bookshelflist_item_more)
                        .centerCrop()
                        .into(rowBinding.ivCover);
                rowBinding.tvBookName.setText(null);
                rowBinding.tvSubtitle.setText(null);
                rowBinding.layoutEdit.setOnClickListener(null);
                rowBinding.layoutEdit.setVisibility(View.GONE);
                rowBinding.layoutBookInfo.setVisibility(View.INVISIBLE);
                rowBinding.tvReadProgress.setText(null);
                rowBinding.vwTopLine.setVisibility(View.GONE);
                rowBinding.ivStatus.setVisibility(View.GONE);
                rowBinding.ivRecommend.setVisibility(View.GONE);
                rowBinding.tvBookName.setCompoundDrawables(null, null, null, null);
            }
        }

    }
}
