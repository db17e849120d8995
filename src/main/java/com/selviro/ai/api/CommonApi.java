package com.selviro.ai.api;

import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.data.response.LicenseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * License server.
 */
public interface CommonApi {

    static CommonApi create() {
        return ApiClient.create(ApiConstant.LICENSE_HOST, CommonApi.class, null);
    }

    /**
     * Binds an activation license to the device.
     */
    @FormUrlEncoded
    @POST("ai/license/check")
    Call<LicenseResponse> checkLicense(@Field("license") String license, @Field("bid") String bid,
                                       @Field("pid") String pid, @Field("deviceId") String deviceId);

    /**
     * The license already bound to the device, if any.
     */
    @FormUrlEncoded
    @POST("ai/license/device")
    Call<LicenseResponse> checkLicense(@Field("deviceId") String deviceId);
}
