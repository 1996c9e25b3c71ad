/*
 * Turns a payment screen's result intent into a toast, reading a different extra and code set
 * depending on the pay type given at construction: "17" reads the pay_result word, "19" reads
 * respCode. requestCode and resultCode are not used, and a null intent or any other pay type shows
 * nothing.
 */
package com.hw.sixread.recharge.result;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * 钱包支付返回结果信息
 */
public class PayResultHelper {

    private Activity activity;

    private String payType;

    public PayResultHelper(Activity context, String type) {
        activity = context;
        payType = type;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            if ("17".equals(payType)) {
                // Comparison ignores case; a word other than the three leaves msg empty, so the
                // toast shows blank.
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    msg = "支付成功";
                } else if (str.equalsIgnoreCase("fail")) {
                    msg = "支付失败";
                } else if (str.equalsIgnoreCase("cancel")) {
                    msg = "支付取消";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            } else if ("19".equals(payType)) {
                /**
                 * 支付控件返回字符串:00、01、02、03分别代表支付成功，支付失败，支付取消，支付失败
                 */
                String respCode = data.getExtras().getString("respCode");
                msg = new String();
                // Exact match; 01 and 03 both map to failure, and any other code leaves msg empty
                // so the toast shows blank.
                if (respCode.equals("00")) {
                    msg = "支付成功";
                } else if (respCode.equals("02")) {
                    msg = "支付取消";
                } else if (respCode.equals("01")) {
                    msg = "支付失败";
                } else if (respCode.equals("03")) {
                    msg ="支付失败";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
