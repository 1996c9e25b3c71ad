package com.hw.sixread.recharge.api;

import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.recharge.entity.RechargeTypeInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RechargeApi {

    // 充值方式列表
    @GET("ClientV5/recharge_type_list")
    Call<HttpResult<BaseListEntity<RechargeTypeInfo>>> getRechargeTypeList(
            @Query("user_id") String userId,
            @Query("user_sign") String userSign,
            @Query("devos") String devos
    );
}
