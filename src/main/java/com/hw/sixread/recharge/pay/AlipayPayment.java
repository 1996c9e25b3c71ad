/*
 * Runs an Alipay payment in three steps: requestOrder asks the server to create an order, payOrder
 * hands the returned order string and signature to the Alipay SDK on a worker thread, and
 * AlipayHandler turns the SDK's result string into a toast. orderInfo and sign are filled only by
 * the order response, so payOrder must not run before it. The handler is built on the constructing
 * thread and holds the context weakly, so a result arriving after that context is collected is
 * dropped.
 */
package com.hw.sixread.recharge.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.internal.LinkedTreeMap;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.recharge.api.RechargeApi;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付宝支付
 * <p/>
 */

public class AlipayPayment {

    /**
     * Cast to Activity in payOrder because PayTask needs one; a context that is not an Activity
     * fails there with ClassCastException.
     */
    private Context context;

    private Handler handler;

    private String orderInfo;

    private String sign;

    private String rechargeType;

    private String rechargeMoney;

    private String rechargeCoinType;

    /**
     * Static, with a weak reference, so a pending message does not keep the context alive.
     */
    private static class AlipayHandler extends Handler {

        WeakReference<Context> contextRef;

        public AlipayHandler(Context context){
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
            switch (msg.what) {
                case 1: {
                    // Context already collected: skip the toast and the analytics events.
                    if (context == null) break;
                    // msg.obj is the raw string PayTask.pay returned; AlipayResult parses the
                    // status out of it.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        MobclickAgent.onEvent(context, "um_event_alipay_success");
                        MobclickAgent.onEvent(context, "um_event_recharge_success");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 8000 代表支付结果确认中
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any status other than 9000 or 8000, including null, is reported as
                        // failure.
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    public AlipayPayment(Context mContext, String rechargeType, String rechargeMoney, String rechargeCoinType) {
        context = mContext;
        this.rechargeMoney = rechargeMoney;
        this.rechargeType = rechargeType;
        this.rechargeCoinType = rechargeCoinType;
        // Handler() binds to the current thread's Looper, so this constructor must run on a thread
        // that has one, and handleMessage runs there.
        handler = new AlipayHandler(mContext);
    }

    public void payOrder() {

        try {
            // The signature is URL-encoded before being joined into the pay string; UTF-8 is
            // always supported, so the catch is not expected to run.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign
                + "\"&sign_type=\"RSA\"";

        // PayTask.pay blocks until the payment finishes, so it runs on a new thread and posts its
        // result back through the handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                // what = 1 is the only case handleMessage acts on.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void startPay() {
        // Only starts the order request; payOrder follows from its success callback.
        requestOrder();
    }

    private void requestOrder() {
        RechargeApi api = ApiFactory.create(RechargeApi.class);
        // Session user id and sign authenticate the request along with the type, amount and coin
        // type given to the constructor.
        Call<HttpResult<Object>> call = api.
                createOrder(UserSession.getUserId()
                        , UserSession.getUserSign()
                        , rechargeType
                        , rechargeMoney
                        , rechargeCoinType
                        , "1");
        call.enqueue(new Callback<HttpResult<Object>>() {
            @Override
            public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                HttpResult<Object> result = response.body();
                // A null body, as on an HTTP error, and a false flag both end in the same failure
                // toast.
                if (result != null && result.isFlag()) {
                    try {
                        // Expects content to be a map whose data map holds str and sign; any other
                        // shape throws, and the catch turns it into the failure toast.
                        LinkedTreeMap object = ((LinkedTreeMap) ((LinkedTreeMap) result.getContent())
                                .get("data"));
                        orderInfo = (String) object.get("str");
                        sign = (String) object.get("sign");
                        payOrder();
                    } catch (Exception e) {
                        Toast.makeText(context, "订单生成失败，请稍后再试...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "订单生成失败，请稍后再试...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HttpResult<Object>> call, Throwable t) {
                // Called for transport errors such as no connection, not for orders the server
                // rejects.
                Toast.makeText(context, "网络连接不可用，请稍后再试...", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
