/*
 * Sends chat completion requests to an Azure OpenAI deployment through a Retrofit service. Every
 * request carries the Azure key in an "api-key" header.
 */
package com.selviro.ai.api;

import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Azure OpenAI chat completions, used in oversea mode.
 */
public interface ChatGptAzureApi {

    static ChatGptAzureApi create() {
        // The lambda calls Key.getAzureApiKey for each request, not once when the service is
        // created.
        return ApiClient.create(ApiConstant.CHAT_GPT_AZURE_HOST, ChatGptAzureApi.class,
                chain -> chain.proceed(chain.request().newBuilder().header("api-key", Key.getAzureApiKey()).build()));
    }

    @POST("openai/deployments/gpt-35-turbo/chat/completions")
    Call<ChatGptCompletionsResponse> chatCompletions(@Query("api-version") String apiVersion,
                                                     @Body ChatCompletionsAzureRequestBody body);
}
