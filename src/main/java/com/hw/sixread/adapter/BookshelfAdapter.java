/*
 * Binds each BookData to an item_bookshelf row on top of BaseBookshelfAdapter, which supplies
 * context, dataList, itemBinding and the isEditMode flag. bindItem picks one of three renderings.
 * When the first list entry carries a type_id, the whole list is drawn as a recommendation list
 * ending in a "more" tile. Otherwise a named book gets its cover, badges, read progress and
 * edit-mode overlay, and an unnamed entry becomes either a hidden gap in edit mode or a
 * placeholder tile. Visibility is set explicitly in each branch for the views it touches, so a
 * view bound before keeps no stale state there.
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
import com.hw.sixread.databinding.BookshelfItemBinding;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.FuzzyDateUtils;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.reading.data.entity.BookData;

import java.util.List;

public class BookshelfAdapter extends BaseBookshelfAdapter {
    public BookshelfAdapter(Context context, List<BookData> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bookshelf;
    }

    @Override
    public void bindItem(ViewDataBinding binding, BookData bookData) {
        // itemBinding is the base class's own binding, not this row's. When it is present, its
        // select checkbox is given an 18dp square, pinned to the parent's bottom with an 82dp left
        // and 5dp bottom margin, and this is redone on every bind.
        if (itemBinding != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 18),
                    DensityUtils.dp2px(context, 18));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(DensityUtils.dp2px(context, 82)
                    , 0, 0, DensityUtils.dp2px(context, 5));
            itemBinding.cbSelect.setLayoutParams(lp);
        }

        BookshelfItemBinding rowBinding = (BookshelfItemBinding) binding;
        // The book is stored as the tag of both the row and its checkbox, so code holding only one
        // of these views can read the bound BookData back with getTag().
        rowBinding.layoutItem.setTag(bookData);
        rowBinding.cbSelect.setTag(bookData);
        // The mode comes from the first list entry, not from bookData. A type_id on entry 0
        // switches every row into the recommendation rendering.
        if (dataList.get(0).getType_id() != null) {
            //处理“更多”
            ImageLoader.loadBookCover(bookData.getCover_url(), rowBinding.ivCover);
            rowBinding.layoutBookInfo.setVisibility(View.GONE);
            rowBinding.tvReadProgress.setVisibility(View.GONE);
            rowBinding.ivRecommend.setVisibility(View.VISIBLE);
            // Long-press is turned off in this mode by clearing any long-click listener the row
            // view carries.
            rowBinding.layoutItem.setOnLongClickListener(null);
            // An entry with no name is the trailing "more" tile. A fixed image replaces the cover,
            // the title and its badge are cleared, and the recommend icon shown just above is
            // hidden again.
            if (bookData.getBook_name() == null) {
                rowBinding.layoutItem.setVisibility(View.VISIBLE);
                Glide.with(context.getApplicationContext())
                        .load(R.mipmap.bookshelflist_item_more)
                        .centerCrop()
                        .into(rowBinding.ivCover);
                rowBinding.tvBookName.setText(null);
                rowBinding.ivRecommend.setVisibility(View.GONE);
                rowBinding.tvBookName.setCompoundDrawables(null, null, null, null);
            }
        } else {
            if (bookData.getBook_name() != null) {
                rowBinding.layoutItem.setVisibility(View.VISIBLE);
                //处理条目
                rowBinding.layoutBookInfo.setVisibility(View.VISIBLE);
                // In edit mode the edit layer shows for every book; only rows whose checkbox is
                // unchecked also get viewUncheckedMask.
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
                ImageLoader.loadBookCover(bookData.getCover_url(), rowBinding.ivCover);
                if (bookData.getIsRecommend()) {
                    rowBinding.ivRecommend.setVisibility(View.VISIBLE);
                } else {
                    rowBinding.ivRecommend.setVisibility(View.GONE);
                }
                // Status "10" shows ivStatus and any other value hides it. A null status leaves
                // ivStatus as the previous bind set it.
                if (bookData.getBook_status() != null) {
                    if (bookData.getBook_status().equals("10")) {
                        rowBinding.ivStatus.setVisibility(View.VISIBLE);
                    } else {
                        rowBinding.ivStatus.setVisibility(View.GONE);
                    }
                }
                // A cindex of 0 takes the readstatus_false text. Any other value is passed with
                // all_chapter through getReadProgress and formatted into readprogress1.
                if (bookData.getCindex() != 0) {
                    rowBinding.tvReadProgress.setText(context.getString(R.string.readprogress1,
                            getReadProgress(bookData.getAll_chapter(), bookData.getCindex())));
                } else {
                    rowBinding.tvReadProgress.setText(context.getString(R.string.readstatus_false));
                }
                // The badge appears when FuzzyDateUtils.isNotBefore holds for last_read_time
                // against last_update_chapter_date. setCompoundDrawables draws with the drawable's
                // current bounds, so setBounds to its minimum size comes first; without it the
                // bounds stay empty and nothing is drawn.
                if (FuzzyDateUtils.isNotBefore(bookData.getLast_read_time(), bookData.getLast_update_chapter_date())) {
                    Drawable drawableLeft = ContextCompat.getDrawable(context, R.drawable.shape_updatesign_bookshelf);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                            drawableLeft.getMinimumHeight());
                    rowBinding.tvBookName.setCompoundDrawables(drawableLeft, null, null, null);
                    rowBinding.tvBookName.setCompoundDrawablePadding(DensityUtils.dp2px(context, 6));
                } else {
                    // The badge is cleared explicitly, or a view last bound to a badged book would
                    // keep it.
                    rowBinding.tvBookName.setCompoundDrawables(null, null, null, null);
                }
            } else if (isEditMode) {
                //编辑模式
                rowBinding.layoutItem.setVisibility(View.INVISIBLE);
            } else {
                // Outside edit mode an unnamed entry is drawn as the placeholder tile, with the
                // book views cleared or hidden and the edit layer's click listener dropped. In
                // edit mode the branch above makes it INVISIBLE, which still takes its cell's
                // space.
                rowBinding.layoutItem.setVisibility(View.VISIBLE);
                //处理“空白”
                Glide.with(context.getApplicationContext())
                        .load(R.mipmap.bookshelflist_item_more)
                        .centerCrop()
                        .into(rowBinding.ivCover);
                rowBinding.tvBookName.setText(null);
                rowBinding.layoutEdit.setVisibility(View.GONE);
                rowBinding.layoutEdit.setOnClickListener(null);
                rowBinding.layoutBookInfo.setVisibility(View.INVISIBLE);
                rowBinding.tvReadProgress.setText(null);
                rowBinding.ivStatus.setVisibility(View.GONE);
                rowBinding.ivRecommend.setVisibility(View.GONE);
                rowBinding.tvBookName.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
