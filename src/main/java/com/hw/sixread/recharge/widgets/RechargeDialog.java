/*
 * Lists the given pay types as tappable rows in a dialog with no title that closes on outside
 * taps. A tap hands the row's pay type to the host context through whichever of IPayCallback and
 * PayResultListener it implements, then starts the recharge action for a result and dismisses. The
 * context must be an Activity, because recharge casts it to start the action.
 */
package com.hw.sixread.recharge.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.sixread.recharge.R;
import com.hw.sixread.recharge.entity.RechargeTypeInfo;
import com.hw.sixread.recharge.result.IPayCallback;
import com.hw.sixread.recharge.result.PayResultListener;

import java.util.ArrayList;

/**
 * 余额不足时的充值方式选择框
 */
public class RechargeDialog extends Dialog {
    private Context context;

    public RechargeDialog(Context context, int themeResId, ArrayList<RechargeTypeInfo> types) {
        super(context, themeResId);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_recharge, null);
        LinearLayout typeLayout = (LinearLayout) root.findViewById(R.id.ly_recharge_type);
        // Rows appear in list order; an empty list gives a dialog with no rows.
        for (final RechargeTypeInfo type : types) {
            // Inflating against typeLayout without attaching gives each row that parent's layout
            // params; addView below then attaches it.
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_recharge_type, typeLayout, false);
            row.setText(type.getPay_name());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recharge(type.getPay_type());
                }
            });
            typeLayout.addView(row);
        }
        setContentView(root);
    }

    private void recharge(String payType) {
        // The host callbacks run before the action starts, so the host knows the pay type by the
        // time the result comes back.
        if (context instanceof IPayCallback) {
            ((IPayCallback) context).onPayTypeSelected(payType);
        }
        if (context instanceof PayResultListener) {
            ((PayResultListener) context).setMenuType(payType);
        }
        // The pay type travels as the rechargetype extra, with request code 0.
        Intent intent = new Intent("android.intent.action.recharge");
        intent.putExtra("rechargetype", payType);
        // for a result, so the pay result comes back to the host's onActivityResult
        ((Activity) context).startActivityForResult(intent, 0);
        dismiss();
    }
}
