// Stand-in for the SwiftPass pay SDK's PayPlugin: no wallet here, so it answers unpaid at once (respCode "02", cancelled).
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        activity.startActivityForResult(new Intent(activity, PayPlugin.class), 0);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always cancels at once, where the SDK starts a real payment.
        setResult(RESULT_CANCELED, new Intent().putExtra("respCode", "02"));
        finish();
    }
}
