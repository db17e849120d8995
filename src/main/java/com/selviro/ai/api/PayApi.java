/*
 * Calls the account server's payment endpoints to list activation plans, create an order for a
 * chosen plan, check an order's state and list the account's activated devices. Every request
 * passes through the token interceptor, so it carries the logged-in user's token.
 */
package com.selviro.ai.api;

import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.data.response.AuthDeviceInfo;
import com.selviro.ai.data.response.ChargeInfo;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayDataInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paid device activation on the account server.
 */
public interface PayApi {

    static PayApi create() {
        // The token header is added only while a user is logged in and has a non-null token.
        // Otherwise the request goes out without it.
        return ApiClient.create(ApiConstant.ACCOUNT_HOST, PayApi.class, ApiClient.TOKEN_INTERCEPTOR);
    }

    /**
     * 8 plans: 4 regular, then the same 4 at the discount price.
     */
    @FormUrlEncoded
    @POST("ai/pay/chargeList")
    Call<CommonResponse<List<ChargeInfo>>> getChargeList(@Field("bid") String bid, @Field("pid") String pid);

    /**
     * Answers the url of the demo video.
     */
    @POST("ai/pay/demoVideo")
    Call<CommonResponse<String>> getVideoDemoUrl();

    /**
     * payType "1" is WeChat Pay.
     */
    @FormUrlEncoded
    @POST("ai/pay/createOrder")
    Call<CommonResponse<PayDataInfo>> createOrder(@Field("chargeId") String chargeId, @Field("payType") String payType,
                                                  @Field("bid") String bid, @Field("pid") String pid,
                                                  @Field("deviceMac") String deviceMac, @Field("deviceName") String deviceName);

    @FormUrlEncoded
    @POST("ai/pay/orderState")
    Call<CommonResponse<OrderInfo>> getOrderState(@Field("orderId") String orderId);

    /**
     * Takes no parameters, so the token header is the only user-specific data this request sends.
     */
    @POST("ai/pay/deviceList")
    Call<CommonResponse<List<AuthDeviceInfo>>> getAuthDeviceList();
}
