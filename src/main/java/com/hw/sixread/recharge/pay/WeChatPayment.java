/*
 * Starts a WeChat app payment: requestOrder asks the server to create an order with the session
 * credentials and the given type, amount and coin type, then passes the returned token to
 * PayPlugin.unifiedAppPay. The payment's outcome is not handled in this class; only order and
 * network errors produce toasts here.
 */
package com.hw.sixread.recharge.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.recharge.api.RechargeApi;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信支付
 *
 */

public class WeChatPayment {

    /**
     * Cast to Activity before calling PayPlugin, so a context that is not an Activity fails with
     * ClassCastException.
     */
    Context context;

    private String rechargeType;

    private String rechargeMoney;

    private String rechargeCoinType;

    public WeChatPayment(Context mContext, String rechargeType, String rechargeMoney, String rechargeCoinType) {
        context = mContext;
        this.rechargeType = rechargeType;
        this.rechargeMoney = rechargeMoney;
        this.rechargeCoinType = rechargeCoinType;
    }

    public void startPay() {
        requestOrder();
    }

    private void requestOrder() {
        RechargeApi api = ApiFactory.create(RechargeApi.class);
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
                // A null body ends the callback with no message to the user.
                if (response.body()!=null){
                    HttpResult<Object> result = response.body();
                    if (result.isFlag()) {
                        // Reads content.data.payinfo with no try/catch, so a missing key or a
                        // different shape throws from this callback.
                        LinkedTreeMap object = (LinkedTreeMap) ((LinkedTreeMap) ((LinkedTreeMap) result.getContent())
                                .get("data")).get("payinfo");
                        String tokenId = (String) object.get("token_id");
                        String status = (String) object.get("status");
                        // Only status "200" starts payment; any other value, including null, shows
                        // the failure toast.
                        if("200".equals(status)) {
                            // The token from the server, the trade type and the app id travel
                            // together in this RequestMsg to the plugin.
                            RequestMsg msg = new RequestMsg();
                            msg.setTokenId(tokenId);
                            //微信app支付
                            msg.setTradeType(MainApplication.WX_APP_TYPE);
                            msg.setAppId("YOUR_WECHAT_APP_ID");
                            PayPlugin.unifiedAppPay((Activity) context, msg);
                        }
                        else{
                            Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
                    }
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
