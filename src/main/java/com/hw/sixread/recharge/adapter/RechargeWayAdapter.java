/*
 * Binds payment-way rows and picks each row's icon from its pay_type code. It also supplies the
 * binding and listener variable ids defined in RechargeViewTypes.
 */
package com.hw.sixread.recharge.adapter;

import android.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.hw.sixread.comment.adapter.BindingAdapter;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.recharge.R;
import com.hw.sixread.recharge.RechargeViewTypes;
import com.hw.sixread.recharge.databinding.ItemRechargeWayBinding;
import com.hw.sixread.recharge.entity.RechargeTypeInfo;

import java.util.List;

public class RechargeWayAdapter extends BindingAdapter<RechargeTypeInfo> {
    public RechargeWayAdapter(List<RechargeTypeInfo> datas) {
        super(datas);
    }
    @Override
    protected int getBindingVariable() {
        return RechargeViewTypes.VIEW_TYPE_WAY;
    }

    /**
     * The listener is bound under the VIEW_TYPE_EVENT id, while the row data uses VIEW_TYPE_WAY.
     */
    @Override
    protected int getListenerVariable() {
        return RechargeViewTypes.VIEW_TYPE_EVENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recharge_way;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, RechargeTypeInfo data) {
        ItemRechargeWayBinding bind = (ItemRechargeWayBinding) binding;
        // Pick the icon by pay type: 15 alipay, 19 wechat, 17 union pay
        if ("15".equals(data.getPay_type())) {
            // Glide is given the application context, so the image request follows the app's
            // lifetime rather than a screen's. Any pay_type other than "15", "19" or "17" leaves
            // the icon unchanged.
            Glide.with(UserSession.context.getApplicationContext()).load(R.mipmap.recharge_alipay).centerCrop().into(bind.payTypeIcon);
        } else if ("19".equals(data.getPay_type())) {
            Glide.with(UserSession.context.getApplicationContext()).load(R.mipmap.recharge_weixin).centerCrop().into(bind.payTypeIcon);
        } else if ("17".equals(data.getPay_type())) {
            Glide.with(UserSession.context.getApplicationContext()).load(R.mipmap.recharge_union).centerCrop().into(bind.payTypeIcon);
        }
    }

}
