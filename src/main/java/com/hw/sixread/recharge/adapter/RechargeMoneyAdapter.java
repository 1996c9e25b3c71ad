/*
 * Binds one top-up amount per cell through string resources: the price, the coins worth pay_money
 * times exchange_rate, and a bonus badge. The badge is hidden when give_money is exactly "0".
 */
package com.hw.sixread.recharge.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.recharge.R;
import com.hw.sixread.recharge.RechargeViewTypes;
import com.hw.sixread.recharge.databinding.ItemRechargeMoneyBinding;
import com.hw.sixread.recharge.entity.RechargeExchangInfo;

import java.util.List;

public class RechargeMoneyAdapter extends BindingAdapter<RechargeExchangInfo> {
    Context context;
    public RechargeMoneyAdapter(Context context, List<RechargeExchangInfo> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    protected int getBindingVariable() {
        return RechargeViewTypes.VIEW_TYPE_MONEY;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recharge_money;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, RechargeExchangInfo data) {
        super.bindItem(binding, data);
        ItemRechargeMoneyBinding bind = (ItemRechargeMoneyBinding) binding;

        // Each value is inserted into its own formatted string resource.
        bind.payMoneyText.setText(context.getString(R.string.rechargetype_tips4, data.getPay_money()));
        bind.coinText.setText(context.getString(R.string.rechargecoin, calculateCoins(data.getPay_money(), data.getExchange_rate())));
        bind.sendMoneyText.setText(context.getString(R.string.recharge_send_money, data.getGive_money()));
        bind.sendMoneyText.setDegrees(-30);

        // Hide the bonus badge when nothing is given
        if (data.getGive_money().equals("0")) {
            // INVISIBLE keeps the badge's space, so cells keep the same layout. Only the exact
            // text "0" hides the badge.
            bind.sendMoneyText.setVisibility(View.INVISIBLE);
            bind.sendMoneyBg.setVisibility(View.INVISIBLE);
        } else {
            bind.sendMoneyText.setVisibility(View.VISIBLE);
            bind.sendMoneyBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same product as in RechargeItemAdapter: "20" and "100" give "2000". Non-numeric text throws.
     */
    private String calculateCoins(String payMoney, String exchangeRateStr) {
        return String.valueOf(Integer.valueOf(payMoney)*Integer.valueOf(exchangeRateStr));
    }
}
