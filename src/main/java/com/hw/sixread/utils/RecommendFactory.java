/*
 * Builds the views for a recommendation screen from lists of BookRecommendInfo: a row of up to
 * three covers, a vertical list with author and description, a title bar, a spacer and a "more"
 * button. Callers stack these views themselves, and the factory keeps only the host Activity,
 * which supplies the inflater, screen width and resources. Each book item gets a click listener
 * that passes its id to enterBookDetailActivity, which opens the detail screen through an implicit
 * intent. The "more" button instead looks up the home fragment in the activity's fragment manager
 * and switches it to its bookstore tab.
 */
package com.hw.sixread.utils;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.fragment.HomeFragment;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.recomment.databinding.ItemBookRecommendBinding;
import com.hw.sixread.recomment.databinding.ItemMoreBookBinding;
import com.hw.sixread.recomment.lib.BookRecommendInfo;

import java.util.List;

/**
 * 推荐显示工厂 自动按照类型展示 自动跳转到详情。
 */

public class RecommendFactory {

    /**
     * Host activity, used as the Context for every view built here, for getWindowManager in
     * horizontalType, and cast to FragmentActivity in addButton.
     */
    private Activity mContext;

    public RecommendFactory(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * 根据推荐书籍列表数据，生成三格式横向排列书籍信息视图
     * @param booklist  书籍推荐列表
     * @return 组装好的视图
     */
    public View horizontalType(List<BookRecommendInfo> booklist) {
        // Stays null for an empty list, so callers get null rather than an empty row and must
        // check before adding it to a parent.
        LinearLayout layout = null;

        if (booklist.size() > 0) {

            WindowManager wm = mContext.getWindowManager();
            // Raw screen width in pixels; each cell takes a third of it.
            int screenWidth = wm.getDefaultDisplay().getWidth();

            layout = new LinearLayout(mContext);
            layout.setBackgroundColor(Color.WHITE);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Shows at most three books: a list of five shows the first three, and a list of two
            // shows two.
            int count = 3;
            if(booklist.size()<3){
                count = booklist.size();
            }
            for (int i = 0; i < count; i++) {

                // Declared final so the anonymous click listener below can capture this item's
                // book.
                final  BookRecommendInfo bookInfo = booklist.get(i);
                ItemBookRecommendBinding bind = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_book_recommend, null, false);
                bind.tvBookName.setText(bookInfo.getBook_name());
                ImageLoader.loadBookCover(bookInfo.getCover_url(), bind.ivCover);

                // Fixed width of screenWidth/3 with integer division, e.g. 1080 px gives 360 px
                // cells; with fewer than three books the remaining width stays empty instead of
                // the cells stretching.
                bind.root.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT));

                layout.addView(bind.root);

                // 设置点击事件
                bind.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The numeric id is turned into a string because
                            // enterBookDetailActivity takes a String id.
                            enterBookDetailActivity(String.valueOf(bookInfo.getBook_id()));
                    }
                });
            }

        }

        return layout;
    }

    // 跳转到书籍详细界面
    public void enterBookDetailActivity(String bookId) {
        // Implicit intent resolved by action name, so whichever activity declares this action in
        // its intent filter opens; if none matches, startActivity throws
        // ActivityNotFoundException.
        Intent it = new Intent("android.intent.action.sixread_bookdetail");
        it.putExtra("bookid", bookId);
        mContext.startActivity(it);
    }

    /**
     * 根据推荐书籍列表数据，生成竖向排列书籍信息视图
     * @param booklist  书籍推荐列表
     * @return 组装好的视图
     */
    public View verticalType(List<BookRecommendInfo> booklist) {
        LinearLayout layout = null;

        // Same empty-list rule as horizontalType: null is returned when there are no books.
        if (booklist.size() > 0) {

            layout = new LinearLayout(mContext);
            layout.setBackgroundColor(Color.WHITE);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Unlike the horizontal row, every book in the list is shown.
            for (int i = 0; i < booklist.size(); i++) {

                final  BookRecommendInfo bookInfo = booklist.get(i);
                // Inflated without a parent, so the item takes the vertical layout's default
                // params when added.
                ItemMoreBookBinding bind = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_more_book, null, false);
                bind.tvBookName.setText(bookInfo.getBook_name());
                bind.tvAuthor.setText(bookInfo.getAuthor_name());
                bind.tvDescription.setText(bookInfo.getDescription());

                ImageLoader.loadBookCover(bookInfo.getCover_url(), bind.ivCover);

                layout.addView(bind.root);

                // 设置点击事件
                bind.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterBookDetailActivity(String.valueOf(bookInfo.getBook_id()));
                    }
                });
            }

        }

        return layout;
    }

    /**
     * 生成标头标题
     *
     * @param typeName 类型名称
     * @return 组装好的视图
     */
    public View titleType(String typeName) {
        TextView title = new TextView(mContext);
        // 48dp tall and full width, with a 16dp left inset; dp2px converts to pixels for the
        // current screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 48));
        title.setLayoutParams(lp);
        title.setPadding(DensityUtils.dp2px(mContext, 16), 0, 0, 0);
        title.setBackgroundColor(Color.WHITE);
        title.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.topic_sign_two), null, null, null);
        title.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 4));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(Color.parseColor("#333333"));

        title.setText(typeName);
        return title;
    }

    /**
     * 增加一条分割线
     * @return 组装好的视图
     */
    public View addLine(){
        // No background is set, so the 10dp gap shows whatever is behind it.
        View viewLine = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext,10));
        viewLine.setLayoutParams(lp);
        return viewLine;
    }

    /**
     * 增加“更多”按钮
     * @return 组装好的视图
     */
    public View addButton(){
        // “更多”按钮
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setBackgroundResource(R.drawable.primary_selector);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext,48));
        relativeLayout.setLayoutParams(lp);
        // layout 中 内容
        TextView textView = new TextView(mContext);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the label and its trailing arrow icon within the 48dp bar.
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(lp2);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,mContext.getResources().getDrawable(R.mipmap.more01), null);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(mContext,6));
        textView.setText("更多");
        relativeLayout.addView(textView);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the host to be a FragmentActivity holding a HomeFragment under the tag
                // "home"; otherwise the cast or the call on the lookup result fails when the
                // button is clicked.
                HomeFragment homeFragment = (HomeFragment) ((FragmentActivity)mContext).getSupportFragmentManager().findFragmentByTag("home");
                homeFragment.showBookstoreTab();
            }
        });
        return relativeLayout;
    }

}
