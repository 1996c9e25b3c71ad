/*
 * Fetches the cartoon area in one request and fills two sections from it: a hot grid laid out
 * three per row and a rank strip whose items are half the screen wide with a cycling top-rank
 * icon. Each item view carries its Cartoon as its tag, and a tap looks up the last-read chapter in
 * the local history table before opening the cartoon reader through an implicit intent.
 * showRankBooks indexes rankIcons, which initData fills.
 */
package com.hw.sixread.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.cartoon.activity.MoreCartoonActivity;
import com.hw.sixread.cartoon.api.CartoonApi;
import com.hw.sixread.cartoon.databinding.CartoonAreaBinding;
import com.hw.sixread.cartoon.entity.Cartoon;
import com.hw.sixread.cartoon.entity.CartoonArea;
import com.hw.sixread.comment.fragment.BaseApiFragment;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.lib.utils.ScreenUtils;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;

import java.util.ArrayList;

public class CartoonAreaFragment extends BaseApiFragment<CartoonApi, Object, CartoonAreaBinding> {

    @Override
    public void onApiSuccess(int taskId, Object result) {
        showArea(taskId, (CartoonArea) result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cartoonarea;
    }

    @Override
    protected void loadData() {
        // Uses task id -1; showArea receives that id but does not use it.
        request(-1, api.getCartoonArea(UserSession.getUserId(), UserSession.getUserSign(), "1"));
    }

    @Override
    protected void initData() {
        super.initData();
        // The title and the entry both open the same list of more cartoons.
        binding.moreTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoreCartoonActivity.class));
            }
        });
        binding.moreEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoreCartoonActivity.class));
            }
        });
        // Four icons, picked by rank position modulo 4.
        rankIcons = new int[]{
                R.mipmap.icon_top1, R.mipmap.icon_top2, R.mipmap.icon_top3, R.mipmap.icon_top4
        };
    }

    @Override
    public int getMode() {
        return 0;
    }

    public void showArea(int taskId, CartoonArea area) {
        // Either list may be null; both show methods skip a null or empty list.
        ArrayList<Cartoon> hots = area.getData();
        ArrayList<Cartoon> ranks = area.getRank();
        showHotBooks(hots);
        showRankBooks(ranks);
    }

    private void showHotBooks(ArrayList<Cartoon> hots) {
        if (hots != null && hots.size() > 0) {
            int len = hots.size();
            // Rounds up to whole rows, so 7 cartoons give 7 / 3 = 2 with a remainder, hence 3
            // rows.
            int rowCount = len % 3 == 0 ? len / 3 : len / 3 + 1;
            binding.hotGrid.setRowCount(rowCount);
            for (int index = 0; index < len; index++) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_realman, null);
                ImageView ivHot = (ImageView) view.findViewById(R.id.ivHot);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCartoon((Cartoon) v.getTag());
                    }
                });
                Cartoon entity = hots.get(index);
                tvName.setText(entity.getBook_name());
                ImageLoader.loadBookCover(entity.getCover_url(), ivHot);
                // Each cell is one third of the screen wide, matching three per row.
                LinearLayout.LayoutParams mp =
                        new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(mp);
                view.setTag(entity);
                binding.hotGrid.addView(view);
            }
        }
    }

    private int[] rankIcons;

    private void showRankBooks(ArrayList<Cartoon> ranks) {
        // 10 dp in pixels, used as the left and right margin of every rank item.
        final int space = DensityUtils.dp2px(getActivity(), 10);
        if (ranks != null && ranks.size() > 0) {
            int len = ranks.size();
            for (int index = 0; index < len; index++) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_cartoon_rank, null);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = space;
                lp.leftMargin = space;
                view.setLayoutParams(lp);
                ImageView ivRank = (ImageView) view.findViewById(R.id.ivRank);
                ImageView ivTop = (ImageView) view.findViewById(R.id.ivTop);
                TextView tvName = (TextView) view.findViewById(R.id.tvName);
                TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCartoon((Cartoon) v.getTag());
                    }
                });
                // The fifth item (index 4) wraps back to the first icon.
                ivTop.setImageResource(rankIcons[index % 4]);
                Cartoon entity = ranks.get(index);
                tvName.setText(entity.getBook_name());
                tvCount.setText(entity.getAll_click());
                ImageLoader.loadBookCover(entity.getCover_url(), ivRank);
                view.setTag(entity);
                FrameLayout.LayoutParams mp =
                        new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These params replace the ones set above, so each rank item is half the screen
                // wide; they keep the same side margins.
                mp.leftMargin = space;
                mp.rightMargin = space;
                view.setLayoutParams(mp);
                binding.rankContainer.addView(view);
            }
        }

    }

    private void openCartoon(Cartoon cartoon) {
        TextHistoryDao textHistoryDao = new TextHistoryDao(getActivity());
        BookData bean = textHistoryDao.getTextHistoryInfo(cartoon.getBook_id());
        // A cartoon with no history row opens at chapter "0".
        String chapterId = "0";
        if (bean != null) {
            chapterId = String.valueOf(bean.getLast_read_chapter_id());
        }
        Intent intent = new Intent("android.intent.action.sixread_cartoon_read");
        intent.putExtra("bookid", cartoon.getBook_id());
        intent.putExtra("chapterid", chapterId);
        startActivity(intent);
    }

}
