/*
 * Retrofit description of four GET endpoints under ClientV5; each returns a Call wrapping an
 * HttpResult, with query parameters filled from the arguments by name. Every endpoint takes
 * user_id, user_sign and devos; createOrder also takes the pay type, amount and coin type, all as
 * strings.
 */
package com.hw.sixread.recharge.api;

import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.recharge.entity.MonthVip;
import com.hw.sixread.recharge.entity.RechargeInfo;
import com.hw.sixread.recharge.entity.RechargeTypeInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * There is no implementing class in code: Retrofit builds instances at run time.
 */
public interface RechargeApi {

    // 充值方式列表
    @GET("ClientV5/recharge_type_list")
    Call<HttpResult<BaseListEntity<RechargeTypeInfo>>> getRechargeTypeList(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("devos") String devos
    );

    // 充值方式及金额
    @GET("ClientV5/recharge_info")
    Call<HttpResult<BaseListEntity<RechargeInfo>>> getRechargeInfo(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("devos") String devos
    );

    // 包月套餐
    @GET("ClientV5/month_vip")
    Call<HttpResult<MonthVip>> getMonthVip(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("devos") String devos
    );

    // 生成订单
    @GET("ClientV5/create_order")
    Call<HttpResult<Object>> createOrder(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("recharge_type") String rechargeType,
            @Query("recharge_money") String rechargeMoney,
            @Query("coin_type") String coinType,
            @Query("devos") String devos
    );
}
