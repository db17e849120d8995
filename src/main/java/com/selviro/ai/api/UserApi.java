/*
 * Declares the account server's user endpoints: verification codes, registration, login by
 * password, code or WeChat, password recovery and change, profile reads and edits, account
 * binding, logout and deletion. All of them share one client whose interceptor adds the token
 * header only while a user is logged in. Calls made before login go out without it.
 */
package com.selviro.ai.api;

import com.google.gson.JsonObject;
import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.UserInfo;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Account server. account is a phone number or an e-mail address; accountType "1" phone,
 * "2" e-mail. Requests carry the logged-in user's token.
 */
public interface UserApi {

    static UserApi create() {
        // Uses the same host and interceptor as PayApi, so both services send the same token.
        return ApiClient.create(ApiConstant.ACCOUNT_HOST, UserApi.class, ApiClient.TOKEN_INTERCEPTOR);
    }

    /**
     * language is sent as given; ApiConstant.getLanguageCode yields "zh" or "en" for it.
     */
    @FormUrlEncoded
    @POST("ai/user/sendVerifyCode")
    Call<CommonResponse<JsonObject>> sendVerifyCode(@Field("countryCode") String countryCode, @Field("account") String account,
                                                    @Field("accountType") String accountType, @Field("language") String language);

    /**
     * Takes no accountType field, unlike sendVerifyCode and bindAccount.
     */
    @FormUrlEncoded
    @POST("ai/user/register")
    Call<CommonResponse<JsonObject>> registerUser(@Field("countryCode") String countryCode, @Field("account") String account,
                                                  @Field("vcode") String vcode, @Field("password") String password);

    /**
     * Answers a UserInfo, the same type whose getToken the token interceptor reads through
     * LoginManager.
     */
    @FormUrlEncoded
    @POST("ai/user/login")
    Call<CommonResponse<UserInfo>> login(@Field("countryCode") String countryCode, @Field("account") String account,
                                         @Field("password") String password);

    @FormUrlEncoded
    @POST("ai/user/loginByVcode")
    Call<CommonResponse<UserInfo>> loginByVcode(@Field("countryCode") String countryCode, @Field("account") String account,
                                                @Field("vcode") String vcode);

    /**
     * code: the authorisation code of a WeChat login.
     */
    @FormUrlEncoded
    @POST("ai/user/loginByWeChat")
    Call<CommonResponse<UserInfo>> loginByWeChat(@Field("code") String code);

    @FormUrlEncoded
    @POST("ai/user/retrievePassword")
    Call<CommonResponse<JsonObject>> retrievePassword(@Field("countryCode") String countryCode, @Field("account") String account,
                                                      @Field("vcode") String vcode, @Field("password") String password);

    /**
     * Takes no fields, so a request made without a login carries no user data at all.
     */
    @POST("ai/user/info")
    Call<CommonResponse<UserInfo>> getUserInfo();

    @POST("ai/user/logout")
    Call<CommonResponse<JsonObject>> logout();

    @POST("ai/user/delete")
    Call<CommonResponse<JsonObject>> deleteUser();

    /**
     * Answers the url of the stored picture.
     */
    @Multipart
    @POST("ai/user/uploadPic")
    Call<CommonResponse<String>> uploadPic(@Part MultipartBody.Part file);

    /**
     * iconUrl takes a url such as the one that uploadPic answers.
     */
    @FormUrlEncoded
    @POST("ai/user/editAvatar")
    Call<CommonResponse<JsonObject>> editAvatar(@Field("iconUrl") String iconUrl);

    @FormUrlEncoded
    @POST("ai/user/editNickname")
    Call<CommonResponse<JsonObject>> editNickname(@Field("nickName") String nickName);

    /**
     * Binds or changes the phone number ("1") or e-mail ("2") after a verification code.
     */
    @FormUrlEncoded
    @POST("ai/user/bindAccount")
    Call<CommonResponse<JsonObject>> bindAccount(@Field("countryCode") String countryCode, @Field("account") String account,
                                                 @Field("accountType") String accountType, @Field("vcode") String vcode);

    /**
     * The old password and the new one are both sent as plain form fields.
     */
    @FormUrlEncoded
    @POST("ai/user/editPassword")
    Call<CommonResponse<JsonObject>> editPassword(@Field("oldPassword") String oldPassword, @Field("password") String password);
}
