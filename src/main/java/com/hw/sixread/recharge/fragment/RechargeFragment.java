/*
 * Lists the recharge methods fetched from RechargeApi and decides, when one is tapped, whether to
 * start a payment at once or open another screen. Taps reach onViewEvent through the Instances
 * listener set in createAdapter, then go to onRechargeTypeClick. If an amount and a coin type both
 * arrived through newInstance's arguments, Alipay or WeChat payment starts in place; otherwise the
 * user goes to RechargeExchangActivity, or to the web-view page for a WAP-status WeChat entry.
 * initData copies the arguments into fields, so it must run before any tap for the choice to be
 * right.
 */
package com.hw.sixread.recharge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.fragment.BaseListFragment;
import com.hw.sixread.comment.listener.ItemEvent;
import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.entity.Instances;
import com.hw.sixread.databinding.RefreshRecyclerviewBinding;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.recharge.R;
import com.hw.sixread.recharge.activity.RechargeExchangActivity;
import com.hw.sixread.recharge.activity.RechargeWebViewActivity;
import com.hw.sixread.recharge.adapter.RechargeWayAdapter;
import com.hw.sixread.recharge.api.RechargeApi;
import com.hw.sixread.recharge.entity.RechargeTypeInfo;
import com.hw.sixread.recharge.util.AppInstallUtils;
import com.hw.sixread.recharge.pay.AlipayPayment;
import com.hw.sixread.recharge.pay.WeChatPayment;
import com.umeng.analytics.MobclickAgent;

public class RechargeFragment extends BaseListFragment<RechargeApi
        , BaseListEntity<RechargeTypeInfo>, RefreshRecyclerviewBinding>
        implements ItemEvent {
    /**
     * Built when the fragment is made, from the user id and sign the session holds at that
     * moment.
     */
    public final String wxPayUrl = ApiFactory.baseUrl() + "pay/app_wxpay?user_id=" + UserSession.getUserId() + "&user_sign=" + UserSession.getUserSign();

    /**
     * Empty string means no amount was passed; onRechargeTypeClick tests both fields for "" to
     * choose between paying now and opening another screen.
     */
    private String rechargeMoney = "";

    private String rechargeCoinType = "";

    @Override
    public void onViewEvent(View view, Object o) {
        // Casts the tapped item to RechargeTypeInfo, the element type of this list's data, and
        // hands it on.
        onRechargeTypeClick(view, (RechargeTypeInfo) o);
    }

    public static RechargeFragment newInstance() {
        RechargeFragment fragment = new RechargeFragment();
        return fragment;
    }

    /**
     * Stores the amount and coin type under the keys initData reads back; both must be non-empty
     * for a tap to start payment directly.
     */
    public static RechargeFragment newInstance(String money, String type) {
        Bundle args = new Bundle();
        args.putString("rechargemoney", money);
        args.putString("rechargecointype", type);
        RechargeFragment fragment = new RechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        // With no arguments, as from the no-argument newInstance, both fields keep their empty
        // defaults.
        if (args != null) {
            rechargeMoney = args.getString("rechargemoney");
            rechargeCoinType = args.getString("rechargecointype");
        }
    }

    @Override
    public int getFirstPage() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_recyclerview;
    }

    @Override
    public void loadData(int loadType, boolean isFirstRequest) {
        // Session user id and sign go with the request; loadType and isFirstRequest are passed
        // through to the base class's request.
        request(loadType, api.getRechargeTypeList(UserSession.getUserId(), UserSession.getUserSign(), "1"), isFirstRequest);
    }

    @Override
    public BindingAdapter createAdapter() {
        RechargeWayAdapter adapter = new RechargeWayAdapter(dataList);
        // Instances wraps this fragment as the click target, so adapter item events end up in
        // onViewEvent.
        Instances<RechargeTypeInfo> instances = new Instances<RechargeTypeInfo>(getActivity());
        instances.setOnclick(this);
        adapter.setItemEventListener(instances);
        return adapter;
    }

    // 15：支付宝，19：微信
    private void startRecharge(String rechargeType, String rechargeMoney, String rechargeCoinType) {
        // parseInt throws on a non-numeric type. Only 15 and 19 build a payment object; for any
        // other code the switch does nothing and the toast below still shows.
        switch (Integer.parseInt(rechargeType)) {
            case 15:
                AlipayPayment alipay = new AlipayPayment(getActivity(), rechargeType, rechargeMoney, rechargeCoinType);
                alipay.startPay();
                break;
            case 19:
                WeChatPayment weChatPay = new WeChatPayment(getActivity(), rechargeType, rechargeMoney, rechargeCoinType);
                weChatPay.startPay();
                break;
        }
        // Shown as soon as the order request is queued, before any server reply arrives.
        Toast.makeText(getActivity(), "正在发起充值请求，请稍等...", Toast.LENGTH_SHORT).show();
    }

    public void onRechargeTypeClick(View view, RechargeTypeInfo data) {
        final String payStr = data.getPay_type();
        // Parsed once to pick the branch in both paths; a non-numeric pay_type throws
        // NumberFormatException here.
        int type = Integer.parseInt(payStr);
        // Both values present means pay now with them; if either is empty, another screen is
        // opened so the user can pick.
        if ((!rechargeMoney.equals("")) && (!rechargeCoinType.equals(""))) {
            Intent intent = null;
            switch (type) {
                case 15:
                    MobclickAgent.onEvent(getActivity(), "um_event_alipay_recharge");
                    startRecharge(data.getPay_type(), rechargeMoney, rechargeCoinType);
                    break;
                case 17:
                    startRecharge(data.getPay_type(), rechargeMoney, rechargeCoinType);
                    break;
                case 19:
                    MobclickAgent.onEvent(getActivity(), "um_event_wechat_recharge");
                    //如果是微信Wap需要跳转至下一页
                    if (RechargeTypeInfo.WAP.equals(data.getStatus())) {
                        intent = new Intent(getActivity(), RechargeWebViewActivity.class);
                        intent.putExtra("linkurl", wxPayUrl);
                        startActivity(intent);
                    } else {
                        // The WeChat client package must be installed before WeChatPayment is
                        // used; if it is missing, only a message is shown.
                        if (AppInstallUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            // Built directly rather than through startRecharge, so the install
                            // check above guards it.
                            WeChatPayment weChatPay = new WeChatPayment(getActivity(), payStr, rechargeMoney, rechargeCoinType);
                            weChatPay.startPay();
                            Toast.makeText(getActivity(), "正在发起充值请求，请稍等...", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "目前你的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

            }
        } else {
            // Without an amount, WeChat still follows its WAP status; non-WAP WeChat, like every
            // other type, opens RechargeExchangActivity with its pay_type.
            if (type == 19) {
                if (RechargeTypeInfo.WAP.equals(data.getStatus())) {
                    Intent intent = new Intent(getActivity(), RechargeWebViewActivity.class);
                    intent.putExtra("linkurl", wxPayUrl);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), RechargeExchangActivity.class);
                    intent.putExtra("rechargetype", data.getPay_type());
                    startActivity(intent);
                }
                // Stops WeChat from also reaching the generic exchange launch below, which would
                // open a second screen.
                return;
            }
            Intent intent = new Intent(getActivity(), RechargeExchangActivity.class);
            intent.putExtra("rechargetype", data.getPay_type());
            startActivity(intent);
        }
    }
}
