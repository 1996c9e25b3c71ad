/*
 * Binds each top-up amount into a grid cell, showing the price, coins worth pay_money times
 * exchange_rate, a bonus tag when give_money is above zero, and a badge chosen by icon_type. The
 * item priced "50" is marked selected and reported to the OnItemSelectListener, which is how the
 * screen gets a default amount.
 */
package com.hw.sixread.recharge.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.text.Html;
import android.view.View;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.recharge.R;
import com.hw.sixread.recharge.RechargeViewTypes;
import com.hw.sixread.recharge.databinding.ItemRechargeItemBinding;
import com.hw.sixread.recharge.entity.RechargeExchangInfo;

import java.util.List;

public class RechargeItemAdapter extends BindingAdapter<RechargeExchangInfo> {
    Context context;
    /**
     * Only calls that come after setOnItemSelectListener are reported; RechargeActivity sets it
     * before attaching the adapter.
     */
    private OnItemSelectListener listener;
    public RechargeItemAdapter(Context context, List<RechargeExchangInfo> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    protected int getBindingVariable() {
        return RechargeViewTypes.VIEW_TYPE_MONEY;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recharge_item;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, RechargeExchangInfo data) {
        ItemRechargeItemBinding bind = (ItemRechargeItemBinding) binding;
        bind.moneyText.setText(data.getPay_money()+"元");

        bind.coinText.setText(calculateCoins(data.getPay_money(), data.getExchange_rate()) + "书币");
        // give_money must be an integer string, or parseInt throws. With pay 50, rate 100 and give
        // 10, the cell shows "5000书币" plus a red "+1000书券".
        if (Integer.parseInt(data.getGive_money()) > 0) {
            bind.tagLayout.setVisibility(View.VISIBLE);
            bind.tagText.setText("送"+data.getGive_money()+"元");

            String htmlText = calculateCoins(data.getPay_money(), data.getExchange_rate())
                    + "书币"
                    + "<font color='#d23b30'>+" + calculateCoins(data.getGive_money(), data.getExchange_rate()) + "书券</font>";
            bind.coinText.setText(Html.fromHtml(htmlText));
        } else {
            bind.tagLayout.setVisibility(View.GONE);
        }

        // The 50 item starts selected and is reported to the listener
        if (data.getPay_money().equals("50")) {
            bind.rechargeMoneyLayout.setSelected(true);
            bind.rechargeMoneyLayout.setTag(data);

            if (listener != null) {
                listener.onItemSelected(bind.rechargeMoneyLayout, data);
            }
        }

        // icon_type must parse as an int. 1 hides the corner mark, 2 shows the tag reading "HOT"
        // (replacing any bonus text), 3 hides the tag layout and shows the corner mark, and other
        // values change nothing.
        switch (Integer.parseInt(data.getIcon_type())) {
            case 1:
                bind.cornerMark.setVisibility(View.GONE);
                break;
            case 2:
                bind.tagLayout.setVisibility(View.VISIBLE);
                bind.cornerMark.setVisibility(View.GONE);
                bind.tagText.setVisibility(View.VISIBLE);
                bind.tagText.setText("HOT");
                break;
            case 3:
                bind.tagLayout.setVisibility(View.GONE);
                bind.cornerMark.setVisibility(View.VISIBLE);
                bind.tagText.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Parses both strings as integers and returns their product as text: "30" and "100" give
     * "3000". Non-numeric text throws, and a large product overflows int.
     */
    private String calculateCoins(String payMoney, String exchangeRateStr) {
        return String.valueOf(Integer.valueOf(payMoney)*Integer.valueOf(exchangeRateStr));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the view and data of the "50" item each time it is bound.
     */
    public interface OnItemSelectListener {
        void onItemSelected(View view, RechargeExchangInfo data);
    }

}
