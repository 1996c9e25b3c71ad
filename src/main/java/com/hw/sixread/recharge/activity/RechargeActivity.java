/*
 * Top-up screen: one request through BaseNetActivity returns a list of payment ways, each carrying
 * its own list of amounts, and onApiSuccess hands it to showRechargeData. The amounts of the way
 * at index 0 fill a two-column grid, and way rows are added to rechargeContainer; only the first
 * way shows until the "more" row is tapped. Choosing a way refills the shared amount list and
 * clears the chosen amount. The pay button reads the chosen amount's tag and the chosen way's tag
 * to start Alipay, native WeChat pay or a web page.
 */
package com.hw.sixread.recharge.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.sixread.comment.activity.BaseNetActivity;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.listener.RecyclerItemClickListener;
import com.hw.sixread.lib.utils.ToastUtils;
import com.hw.sixread.recharge.R;
import com.hw.sixread.recharge.adapter.RechargeItemAdapter;
import com.hw.sixread.recharge.api.RechargeApi;
import com.hw.sixread.recharge.entity.RechargeExchangInfo;
import com.hw.sixread.recharge.entity.RechargeInfo;
import com.hw.sixread.recharge.pay.AlipayPayment;
import com.hw.sixread.recharge.pay.WeChatPayment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RechargeActivity extends BaseNetActivity<RechargeApi, Object> implements View.OnClickListener {

    RecyclerView recyclerView;
    RechargeItemAdapter adapter;

    private LinearLayout rechargeContainer;

    /**
     * The adapter is built over this list. Switching ways clears and refills it in place, then
     * calls notifyDataSetChanged.
     */
    private ArrayList<RechargeExchangInfo> exchangeList;
    private ArrayList<RechargeInfo> wayList;

    /**
     * The selector image of the chosen way; its tag holds that way's RechargeInfo.
     */
    private ImageView selectedWayButton;
    /**
     * The chosen amount cell, whose tag holds a RechargeExchangInfo. It is null until a cell is
     * tapped or the adapter reports its "50" item, and switching ways resets it to null.
     */
    private View selectedMoneyView;

    private TextView payButton;

    @Override
    public void onApiSuccess(int flag, Object data) {
        // Only request 0 is made here, so every result is cast to the way list; a different result
        // type would fail the cast.
        showRechargeData(flag, (BaseListEntity<RechargeInfo>) data);
    }

    @Override
    protected void setupLayout() {
        // Records an analytics event each time the layout is set up.
        MobclickAgent.onEvent(this, "um_event_money_chose");
        setContentView(R.layout.activity_recharge);
        // The views are looked up here, because initViews is empty.
        recyclerView = (RecyclerView) findViewById(R.id.lv_recharge);
        rechargeContainer = (LinearLayout) findViewById(R.id.ly_recharge);
        payButton = (TextView) findViewById(R.id.tv_recharge);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        exchangeList = new ArrayList<>();
        wayList = new ArrayList<>();
        // The 0 passed here comes back as the flag in onApiSuccess.
        request(0, ((RechargeApi)api).getRechargeInfo(
                        UserSession.getUserId(),
                        UserSession.getToken(),
                        "1")
        );
        payButton.setOnClickListener(this);
    }

    /**
     * Expects at least one way, because get(0) throws on an empty list. It runs once; a second
     * call would add duplicate way rows and another touch listener.
     */
    public void showRechargeData(int flag, BaseListEntity<RechargeInfo> data) {
        wayList.addAll(data.getData());
        // The first amounts shown belong to way 0, which addWayItems preselects.
        exchangeList.addAll(data.getData().get(0).getList());

        adapter = new RechargeItemAdapter(this, exchangeList);
        // A tap on a grid cell makes it the only chosen amount and tags it with the amount at that
        // position. The button then shows the price: for pay_money "30" it reads "共30元 立即充值".
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (selectedMoneyView != null && selectedMoneyView != view) {
                    selectedMoneyView.findViewById(R.id.ly_recharge_money).setSelected(false);

                    selectedMoneyView = view;
                    selectedMoneyView.findViewById(R.id.ly_recharge_money).setSelected(true);
                    selectedMoneyView.setTag(exchangeList.get(position));
                } else {
                    selectedMoneyView = view;
                    selectedMoneyView.findViewById(R.id.ly_recharge_money).setSelected(true);
                    selectedMoneyView.setTag(exchangeList.get(position));
                }
                payButton.setText("共"+exchangeList.get(position).getPay_money()+"元 立即充值");
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Fires while the adapter binds its "50" item, passing a view whose tag the adapter has
        // already set. The pay button then works without a tap.
        adapter.setOnItemSelectListener(new RechargeItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, RechargeExchangInfo data) {
                selectedMoneyView = view;
                payButton.setText("共"+data.getPay_money()+"元 立即充值");
            }
        });
        recyclerView.setAdapter(adapter);
        // Two cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        addMoreButton();
    }

    // Shows the first payment way; the rest appear after tapping "more"
    private void addMoreButton() {
        // Captured as final so the "more" listener can use it. With three ways, a tap adds indices
        // 1 and 2.
        final int size = wayList.size();
        // Adds only index 0.
        addWayItems(0, 1);
        View tvMore = LayoutInflater.from(this).inflate(R.layout.tv_more_recharge, null);
        rechargeContainer.addView(tvMore);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the "more" row means the remaining ways are added only once.
                v.setVisibility(View.GONE);
                if (size > 1) {
                    addWayItems(1, size);
                }
            }
        });
    }
    /**
     * size is the exclusive end index, not a count, so (0, 1) adds only index 0.
     */
    private void addWayItems(int start, int size) {
        for (int i=start; i<size; i++) {
            final RechargeInfo info = wayList.get(i);
            // The listener uses this index to pick the amount list of the way that was tapped.
            final int flag = i;
            View view = LayoutInflater.from(this).inflate(R.layout.item_recharge_select, null);
            // Ids "19", "15" and "17" get their icons; any other id keeps the layout's default
            // image.
            if ("19".equals(info.getId())) {
                ((ImageView)view.findViewById(R.id.iv_rechargeway)).setImageResource(R.mipmap.recharge_wechat);
            } else if ("15".equals(info.getId())) {
                ((ImageView)view.findViewById(R.id.iv_rechargeway)).setImageResource(R.mipmap.recharge_alipay);
            } else if ("17".equals(info.getId())) {
                ((ImageView)view.findViewById(R.id.iv_rechargeway)).setImageResource(R.mipmap.recharge_union);
            }
            ((TextView)view.findViewById(R.id.tv_payname)).setText(info.getName());
            final ImageView btn = (ImageView) view.findViewById(R.id.selector_recharge);

            LinearLayout ly = (LinearLayout) view.findViewById(R.id.ly_recharge_select);
            // Marks this way as the only chosen one, then swaps the grid to its amounts.
            ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedWayButton != null && selectedWayButton != btn) {
                        selectedWayButton.setSelected(false);

                        selectedWayButton = btn;
                        selectedWayButton.setSelected(true);
                        selectedWayButton.setTag(info);
                    } else {
                        selectedWayButton = btn;
                        selectedWayButton.setSelected(true);
                        selectedWayButton.setTag(info);
                    }
                    // Switch the amount list to the chosen payment way
                    exchangeList.clear();
                    // The old amount belonged to another way, so it is unmarked and forgotten.
                    // Paying then does nothing until an amount is chosen or the adapter reports
                    // its "50" item again.
                    if (selectedMoneyView != null) {
                        selectedMoneyView.findViewById(R.id.ly_recharge_money).setSelected(false);
                    }
                    selectedMoneyView = null;
                    exchangeList.addAll(wayList.get(flag).getList());

                    adapter.notifyDataSetChanged();
                }
            });
            // Preselecting way 0 matches exchangeList, which was filled from way 0, and ensures
            // the pay button always finds a way tag.
            if (i==0) {
                selectedWayButton = btn;
                selectedWayButton.setSelected(true);
                selectedWayButton.setTag(info);
            }

            rechargeContainer.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            // The chosen amount is null before any pick and after a way switch.
            if (selectedMoneyView == null) {
                return;
            }
            RechargeExchangInfo data = (RechargeExchangInfo) selectedMoneyView.getTag();
            RechargeInfo info = (RechargeInfo) selectedWayButton.getTag();
            // Unlike the monthly screen, the fourth argument here is always "0".
            if (info.getId().equals("15")) {
                AlipayPayment alipay = new AlipayPayment(this,
                        info.getId(),
                        data.getPay_money(),
                        "0");
                alipay.startPay();
                ToastUtils.showLongToast("正在启动支付宝...");
            } else if (info.getId().equals("19")) {
                // Status 2 means WeChat pay goes through the web page
                if ("2".equals(info.getStatus())) {
                    // In this web flow the referer comes from the way and the URL from the amount.
                    Intent i = new Intent(this, RechargeWebViewActivity.class);
                    i.putExtra("referer", info.getReferer());
                    i.putExtra("linkurl", data.getWxpay_url());
                    startActivity(i);

                    ToastUtils.showLongToast("正在启动微信支付...");
                } else {
                    WeChatPayment weChatPay = new WeChatPayment(this,
                            info.getId(),
                            data.getPay_money(),
                            "0");
                    weChatPay.startPay();
                    ToastUtils.showLongToast("正在启动微信支付...");
                }
            }
        }
    }
}
