/*
 * Shows the cartoon home area. One network request for a CartoonArea fills a grid of hot titles
 * and a grid of ranked titles, and tapping any item opens the reader. initViews binds both grids
 * and the two links to MoreCartoonActivity, and initListener issues the request. onApiSuccess
 * hands the result to showData, which splits it into the hot list and the rank list. Each item
 * view carries its Cartoon as its tag, so the single openBook path can resolve the tapped title
 * and look up its last read chapter before starting CartoonReadActivity.
 */
package com.hw.sixread.cartoon.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.sixread.cartoon.R;
import com.hw.sixread.cartoon.api.CartoonApi;
import com.hw.sixread.cartoon.entity.Cartoon;
import com.hw.sixread.cartoon.entity.CartoonArea;
import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.utils.DensityUtils;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.lib.utils.ScreenUtils;
import com.hw.sixread.reading.data.entity.BookData;
import com.hw.sixread.reading.db.TextHistoryDao;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 漫画首页展示界面
 */
public class CartoonAreaActivity extends BaseNetActivity<CartoonApi, Object> {
    private TextView moreCartoonView;
    private TextView lookMoreView;
    private GridLayout ranksLayout;
    private GridLayout hotsLayout;
    /**
     * Badge drawables for rank positions, indexed by position modulo 4, so a fifth ranked item
     * reuses the first badge.
     */
    private int[] rankIcons;

    /**
     * The result is cast to CartoonArea; the only request this screen makes is the getCartoonArea
     * call in initListener.
     */
    @Override
    public void onApiSuccess(int flag, Object result) {
        showData(flag, (CartoonArea) result);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cartoonarea);
        moreCartoonView = (TextView) findViewById(R.id.tv_morecartoon);
        moreCartoonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CartoonAreaActivity.this, MoreCartoonActivity.class));
            }
        });
        // Second entry point to the same MoreCartoonActivity as the link above.
        lookMoreView = (TextView) findViewById(R.id.tv_lookmore);
        lookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CartoonAreaActivity.this, MoreCartoonActivity.class));
            }
        });
        ranksLayout = (GridLayout) findViewById(R.id.loRanks);
        hotsLayout = (GridLayout) findViewById(R.id.loHots);
        rankIcons = new int[]{R.mipmap.icon_top1, R.mipmap.icon_top2, R.mipmap.icon_top3, R.mipmap.icon_top4};
    }

    @Override
    protected void initListener() {
        // The client id and token are read from UserSession right before the request, so the call
        // carries the current session values.
        String clientUUID = UserSession.getClientUuid();
        String token = UserSession.getToken();
        Call<HttpResult<CartoonArea>> call = api.getCartoonArea(clientUUID, token, "1");
        // Flag -1 tags this request; showData receives it but does not branch on it.
        request(-1, call);
    }

    /**
     * Hot titles come from getData and ranked titles from getRank, and each list is rendered on
     * its own, so an empty list leaves only its own grid unfilled.
     */
    public void showData(int flag, CartoonArea cartoonArea) {
        ArrayList<Cartoon> hots = cartoonArea.getData();
        ArrayList<Cartoon> ranks = cartoonArea.getRank();
        showHots(hots);
        showRanks(ranks);
    }

    private void showHots(ArrayList<Cartoon> hots) {
        // A null or empty list leaves the grid untouched and skips the row count update.
        if (hots == null || hots.size() <= 0) {
            return;
        }

        int size = hots.size();
        // three items per row
        int row_count = size % 3 == 0 ? size / 3 : (size / 3 + 1);
        hotsLayout.setRowCount(row_count);
        for (int i = 0; i < size; i++) {
            // Inflated with a null parent, so layout params are set explicitly further down.
            View item = getLayoutInflater().inflate(R.layout.item_realman, null);
            ImageView hotView = (ImageView) item.findViewById(R.id.ivHot);
            TextView nameView = (TextView) item.findViewById(R.id.tvName);
            // The listener reads the Cartoon from the view tag set later in this loop, so the same
            // listener body works for every item.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook((Cartoon) v.getTag());
                }
            });
            Cartoon cartoon = hots.get(i);
            nameView.setText(cartoon.getBook_name());
            ImageLoader.loadBookCover(cartoon.getCover_url(), hotView);
            // Each cell is one third of the screen width, matching three items per row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(lp);
            item.setTag(hots.get(i));
            hotsLayout.addView(item);
        }
    }

    private void showRanks(ArrayList<Cartoon> ranks) {
        int margin = DensityUtils.dp2px(this, 10);
        if (ranks == null || ranks.size() <= 0) {
            return;
        }
        int size = ranks.size();
        for (int i = 0; i < size; i++) {
            View item = getLayoutInflater().inflate(R.layout.item_cartoon_rank, null);
            ViewGroup.MarginLayoutParams llp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.rightMargin = margin;
            llp.leftMargin = margin;
            item.setLayoutParams(llp);
            ImageView coverView = (ImageView) item.findViewById(R.id.ivRank);
            ImageView tagView = (ImageView) item.findViewById(R.id.ivTop);
            TextView nameView = (TextView) item.findViewById(R.id.tvName);
            TextView tvCount = (TextView) item.findViewById(R.id.tvCount);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook((Cartoon) v.getTag());
                }
            });
            // Badges cycle every four items: i = 5 gives 5 % 4 = 1, the second badge.
            tagView.setImageResource(rankIcons[i % 4]);
            Cartoon cartoon = ranks.get(i);
            nameView.setText(cartoon.getBook_name());
            tvCount.setText(cartoon.getAll_click());
            ImageLoader.loadBookCover(cartoon.getCover_url(), coverView);
            item.setTag(cartoon);
            // Each ranked item is sized to half the screen width.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 2, FrameLayout.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(lp);
            ranksLayout.addView(item);
        }
    }

    /**
     * Opens the reader at the last chapter stored in local text history for this book, keyed by
     * book id, or at chapter "0" when the lookup returns null.
     */
    private void openBook(Cartoon cartoon) {
        TextHistoryDao dao = new TextHistoryDao(this);
        BookData data = dao.getTextHistoryInfo(cartoon.getBook_id());
        String chapter = "0";
        if (data != null) {
            chapter = String.valueOf(data.getLast_read_chapter_id());
        }
        Intent intent = new Intent(this, CartoonReadActivity.class);
        // The extras keys "bookid" and "chapterid" are the same ones CartoonDetailActivity uses
        // when it opens this reader.
        intent.putExtra("bookid", cartoon.getBook_id());
        intent.putExtra("chapterid", chapter);
        startActivity(intent);
    }
}
