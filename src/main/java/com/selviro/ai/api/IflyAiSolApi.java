/*
 * Starts and polls iFlytek text summary tasks: textSummary creates a task and answers its id, and
 * getTextSummaryResult looks up the result for that id. Each call takes the signed header map from
 * getOptions, whose timestamp and signature are computed when getOptions is called.
 */
package com.selviro.ai.api;

import android.util.Base64;

import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.request.IflyTextSummaryRequest;
import com.selviro.ai.data.request.IflyTextSummaryTaskRequest;
import com.selviro.ai.data.response.IflyAiSolResult;
import com.selviro.ai.data.response.IflySummaryResponse;
import com.selviro.ai.data.response.SummaryTaskData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * iFlytek AI solution service (text summary tasks).
 */
public interface IflyAiSolApi {

    static IflyAiSolApi create() {
        // No interceptor is added, so authentication travels only in the header map that each call
        // takes.
        return ApiClient.create(ApiConstant.IFLY_AI_SOL_HOST, IflyAiSolApi.class, null);
    }

    /**
     * Auth headers: appId, timestamp (s) and signature = Base64(HmacSHA1(appId + timestamp,
     * apiSecret)).
     */
    static Map<String, String> getOptions() {
        String appId = Key.getIflyAppId();
        // Whole seconds since the epoch: 1700000000123 ms becomes "1700000000".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String signature = "";
        // If the MAC cannot be built, the exception is dropped and the signature keeps its initial
        // empty value.
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Key.getIflyApiSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // The signed message is appId directly followed by the timestamp, with no separator.
            // NO_WRAP keeps the Base64 output on one line, as a header value needs.
            signature = Base64.encodeToString(mac.doFinal((appId + timestamp).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception ignored) {
        }
        Map<String, String> options = new HashMap<>();
        options.put("appId", appId);
        options.put("timestamp", timestamp);
        options.put("signature", signature);
        return options;
    }

    @POST("v1/text/summary/create")
    Call<IflySummaryResponse<IflyAiSolResult>> textSummary(@HeaderMap Map<String, String> options,
                                                           @Body IflyTextSummaryRequest request);

    @POST("v1/text/summary/query")
    Call<IflySummaryResponse<SummaryTaskData>> getTextSummaryResult(@HeaderMap Map<String, String> options,
                                                                    @Body IflyTextSummaryTaskRequest request);
}
