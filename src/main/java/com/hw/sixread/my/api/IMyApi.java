/*
 * Declares the Retrofit calls of the account area. Two GET calls send their values as query
 * parameters, and six multipart POST calls take every form part from one map. Each method returns
 * a Retrofit Call that does nothing until it is executed or enqueued. Each response body arrives
 * wrapped in HttpResult, and the record calls carry a BaseListEntity page of GiveRecordInfo or
 * OrderRecodInfo.
 */
package com.hw.sixread.my.api;

import com.hw.sixread.comment.entity.BaseListEntity;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.my.entity.GiveRecordInfo;
import com.hw.sixread.my.entity.OrderRecodInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The signed-in user's mobile number (an SMS code, then the bind) and records, a page at a time (form parts user_id,
 * user_sign, devos, type, page_now, version).
 */
public interface IMyApi {
    /**
     * Parameters are positional, and the two mobile calls order them differently: devos comes
     * fourth here and last in bindMobile, so callers must follow each signature exactly.
     */
    @GET("ClientV5/get_sms_code")
    Call<HttpResult<Object>> getSmsCode(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                        @Query("mobile") String mobile, @Query("devos") String devos,
                                        @Query("device_id") String deviceId);

    @GET("ClientV5/bind_mobile")
    Call<HttpResult<Object>> bindMobile(@Query("user_id") String userId, @Query("user_sign") String userSign,
                                        @Query("mobile") String mobile, @Query("device_id") String deviceId,
                                        @Query("code") String code, @Query("devos") String devos);

    /**
     * Each map key becomes a part name and its RequestBody the part's content, so the caller
     * builds the whole form for every request. The two give-record calls and the four order-record
     * calls differ only in path and element type.
     */
    @Multipart
    @POST("ClientV5/give_records")
    Call<HttpResult<BaseListEntity<GiveRecordInfo>>> payRecordsOfWritting(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("ClientV5/cartoon_give_records")
    Call<HttpResult<BaseListEntity<GiveRecordInfo>>> payRecordsOfCartoon(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("ClientV5/my_buys")
    Call<HttpResult<BaseListEntity<OrderRecodInfo>>> myBuys(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("ClientV5/subscribe_records")
    Call<HttpResult<BaseListEntity<OrderRecodInfo>>> subscribeRecords(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("ClientV5/cartoon_subscribe_records")
    Call<HttpResult<BaseListEntity<OrderRecodInfo>>> subscribecartoonRecords(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("ClientV5/wholebook_records")
    Call<HttpResult<BaseListEntity<OrderRecodInfo>>> wholeBookRecords(@PartMap Map<String, RequestBody> params);
}
