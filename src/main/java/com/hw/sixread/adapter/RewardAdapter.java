/*
 * Renders a reward ranking from BookRewardCheck entries with three layouts: reward_first for
 * position 0, reward_second for positions 1 and 2, and reward_common for the rest. getItemViewType
 * stores the chosen type and position in static fields. getLayoutId, getBindingVariable and
 * bindItem then read those fields, because they get no position of their own. getItemViewType
 * therefore has to run for a position just before the others are called for it. The fields are
 * shared by every RewardAdapter instance.
 */
package com.hw.sixread.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;

import com.hw.sixread.R;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.databinding.RewardCommonBinding;
import com.hw.sixread.databinding.RewardFirstBinding;
import com.hw.sixread.databinding.RewardSecondBinding;
import com.hw.sixread.entity.BookRewardCheck;
import com.hw.sixread.lib.utils.ImageLoader;
import com.hw.sixread.lib.utils.NetworkUtils;

import java.util.List;

public class RewardAdapter extends BindingAdapter<BookRewardCheck> {
    /**
     * Position of the most recent row typed by getItemViewType at position 1 or above; position 0
     * leaves it unchanged.
     */
    private static int rank;
    /**
     * View type last returned by getItemViewType. Because it is static, two live RewardAdapters
     * write the same field.
     */
    private static int viewMode;
    private Context context;

    public RewardAdapter(Context context, List<BookRewardCheck> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives 0x1000; position 2 gives 0x1001 with rank 2; position 5
        // gives 0x1002 with rank 5.
        if (position == 0) {
            viewMode = 0x1000;
            return viewMode;
        } else if (position == 1 || position == 2) {
            viewMode = 0x1001;
            rank = position;
            return viewMode;
        } else {
            viewMode = 0x1002;
            rank = position;
            return viewMode;
        }
    }

    @Override
    public int getLayoutId() {
        // There is no position parameter here, so the layout follows viewMode as last set. Any
        // unlisted value falls through to reward_common.
        switch (viewMode) {
            case 0x1000:
                return R.layout.reward_first;

            case 0x1001:
                return R.layout.reward_second;

            case 0x1002:
            default:
                return R.layout.reward_common;
        }
    }

    @Override
    protected int getBindingVariable() {
        switch (viewMode) {
            case 0x1000:
                return 21;
            case 0x1001:
                return 23;
            default:
            case 0x1002:
                return 22;
        }
    }

    @Override
    protected void bindItem(ViewDataBinding binding, BookRewardCheck data) {
        switch (viewMode) {
            default:
                break;
            //处理第一个排名逻辑
            case 0x1000:
                RewardFirstBinding firstBinding = (RewardFirstBinding) binding;
                ImageLoader.loadUserImage(data.getUser_image(), firstBinding.ivAvatar);
                // getAmount() must be non-null. The coloured span runs from index 3 to 3 plus the
                // amount's length, so an amount "50" colours indices 3 to 5 of the consume text.
                firstBinding.tvConsume.setText(NetworkUtils.getColoredText
                        (ContextCompat.getColor(context, R.color.primary_color),
                                context.getString(R.string.consume, data.getAmount()), 3, data.getAmount().length() + 3));
                break;


            //处理2、3排名逻辑
            case 0x1001:
                RewardSecondBinding secondBinding = (RewardSecondBinding) binding;
                ImageLoader.loadUserImage(data.getUser_image(), secondBinding.ivAvatar);
                secondBinding.tvConsume.setText(NetworkUtils.getColoredText
                        (ContextCompat.getColor(context, R.color.primary_color),
                                context.getString(R.string.consume, data.getAmount()), 3, data.getAmount().length() + 3));
                // Rank 1 gets the layout's own second-place label and icon back (the row may have
                // shown rank 2 before). Rank 2 swaps in the third-place text and icon.
                if (rank == 2) {
                    secondBinding.tvRank.setText("第三名");
                    secondBinding.ivRank.setImageResource(R.mipmap.icon_third);
                } else {
                    secondBinding.tvRank.setText(R.string.secondrank_text);
                    secondBinding.ivRank.setImageResource(R.mipmap.icon_second);
                }
                break;

            case 0x1002:
                RewardCommonBinding commonBinding = (RewardCommonBinding) binding;
                ImageLoader.loadUserImage(data.getUser_image(), commonBinding.ivAvatar);
                commonBinding.tvConsume.setText(NetworkUtils.getColoredText
                        (ContextCompat.getColor(context, R.color.primary_color),
                                context.getString(R.string.consume, data.getAmount()), 3, data.getAmount().length() + 3));
                // The rank shown is position plus one, so position 3 is displayed as 4.
                commonBinding.tvRank.setText(context.getString(R.string.reward_rank, String.valueOf(rank + 1)));
                break;

        }
    }
}
