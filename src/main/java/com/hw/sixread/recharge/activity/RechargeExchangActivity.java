/*
 * initData reads the pay way from the intent and requests the recharge info. onApiSuccess then
 * fills amounts from the first way whose id equals that type and attaches the adapter.
 * initListener uses the recyclerView made in setupLayout, so setupLayout must run first. Tapping
 * row i pays amounts[i]: type "15" starts AlipayPayment and "19" starts WeChatPayment, each with
 * the amount's pay_money and coin type "0"; any other type does nothing.
 */
package com.hw.sixread.recharge.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.listener.RecyclerItemClickListener;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.recharge.adapter.RechargeMoneyAdapter;
import com.hw.sixread.recharge.api.RechargeApi;
import com.hw.sixread.recharge.entity.RechargeExchangInfo;
import com.hw.sixread.recharge.entity.RechargeInfo;
import com.hw.sixread.recharge.pay.AlipayPayment;
import com.hw.sixread.recharge.pay.WeChatPayment;

import java.util.ArrayList;

/**
 * Amounts of one pay way (extra "rechargetype"); a tap pays that amount in coins ("0") through the way.
 */
public class RechargeExchangActivity extends BaseNetActivity<RechargeApi, BaseListEntity<RechargeInfo>> {
    /**
     * The same list is handed to the adapter and read on taps, so row positions index it directly.
     */
    private final ArrayList<RechargeExchangInfo> amounts = new ArrayList<>();
    private RecyclerView recyclerView;
    private String rechargeType;

    @Override
    protected void setupLayout() {
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
    }

    @Override
    protected void initListener() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                pay(amounts.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void initData() {
        // Read before the request so onApiSuccess can match against it; if the extra is missing it
        // stays null, no way matches, and pay does nothing.
        rechargeType = getIntent().getStringExtra("rechargetype");
        request(0, api.getRechargeInfo(UserSession.getUserId(), UserSession.getToken(), "1"), true);
    }

    @Override
    public void onApiSuccess(int flag, BaseListEntity<RechargeInfo> data) {
        for (RechargeInfo way : data.getData()) {
            // the first way of the type: its SDK way (a web way of the same type comes after it)
            if (way.getId().equals(rechargeType)) {
                amounts.addAll(way.getList());
                break;
            }
        }
        // The adapter is attached only after the data arrives; until then the list shows no rows
        // to tap.
        recyclerView.setAdapter(new RechargeMoneyAdapter(this, amounts));
    }

    public void pay(RechargeExchangInfo amount) {
        if ("15".equals(rechargeType)) {
            new AlipayPayment(this, rechargeType, amount.getPay_money(), "0").startPay();
            ToastUtils.showLongToast("正在启动支付宝...");
        } else if ("19".equals(rechargeType)) {
            new WeChatPayment(this, rechargeType, amount.getPay_money(), "0").startPay();
            ToastUtils.showLongToast("正在启动微信支付...");
        }
    }
}
