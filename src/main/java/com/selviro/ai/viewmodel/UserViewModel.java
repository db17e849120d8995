/*
 * Sends account requests through UserApi.create(). sendVerifyCode and registerUser hand the caller
 * the raw Retrofit callback. The other requests go through ResultCallback, which turns any failure
 * into onFail, and its subclasses decide what success means: DoneCallback reports true, and
 * AccountChangeCallback first edits the stored account. login, getUserInfo and deleteUser update
 * LoginManager before answering.
 */
package com.selviro.ai.viewmodel;

import androidx.core.util.Consumer;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selviro.ai.api.UserApi;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.util.LogUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Account requests on the account server. A request succeeds only with HTTP success and
 * errorCode 0; the local login state in LoginManager follows the answers.
 */
public class UserViewModel extends ViewModel {
    private static final String TAG = "UserViewModel";

    public void sendVerifyCode(String countryCode, String account, String accountType, String language, Callback<CommonResponse<JsonObject>> callback) {
        // The caller gets the raw Retrofit callback and must check HTTP status and errorCode
        // itself.
        UserApi.create().sendVerifyCode(countryCode, account, accountType, language).enqueue(callback);
    }

    public void registerUser(String countryCode, String account, String vcode, String password, Callback<CommonResponse<JsonObject>> callback) {
        // Registration does not log in; LoginManager is left untouched.
        UserApi.create().registerUser(countryCode, account, vcode, password).enqueue(callback);
    }

    /**
     * Success stores the account as the logged-in user.
     */
    public void login(String countryCode, String account, String password, IDataCallBack<UserInfo> callBack) {
        UserApi.create().login(countryCode, account, password).enqueue(new ResultCallback<UserInfo>(callBack) {
            @Override
            void onData(UserInfo data) {
                // A success without user data counts as a failure, and nothing is stored.
                if (data == null) {
                    callBack.onFail();
                    return;
                }
                // The account is stored before the caller hears of success, so the callback can
                // already read it from LoginManager.
                LoginManager.getInstance().login(data);
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Refreshes the stored account from the server, keeping the token.
     */
    public void getUserInfo(IDataCallBack<UserInfo> callBack) {
        UserApi.create().getUserInfo().enqueue(new ResultCallback<UserInfo>(callBack) {
            @Override
            void onData(UserInfo data) {
                if (data == null) {
                    callBack.onFail();
                    return;
                }
                // As with login, the store is updated before onSuccess runs.
                LoginManager.getInstance().updateUserInfo(data);
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Ends the session on this device at once.
     */
    public void logout() {
        // Local only; no server request is made.
        LoginManager.getInstance().logout();
    }

    public void uploadPic(String path, IDataCallBack<String> callBack) {
        File file = new File(path);
        // OkHttp reads the file when the request is written, not here, so a missing file fails
        // later through onFailure.
        RequestBody body = RequestBody.create(file, MediaType.parse("image/*"));
        // Sent as the form field "file" under the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        UserApi.create().uploadPic(part).enqueue(new ResultCallback<String>(callBack) {
            @Override
            void onData(String data) {
                // data is passed on as received, even if it is null.
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Success also changes the stored account, so screens reading LoginManager show the new avatar.
     */
    public void editAvatar(String iconUrl, IDataCallBack<Boolean> callBack) {
        UserApi.create().editAvatar(iconUrl).enqueue(new AccountChangeCallback(callBack, info -> info.setIconUrl(iconUrl)));
    }

    /**
     * Success also changes the stored account, so screens reading LoginManager show the new name.
     */
    public void editNickname(String nickName, IDataCallBack<Boolean> callBack) {
        UserApi.create().editNickname(nickName).enqueue(new AccountChangeCallback(callBack, info -> info.setNickName(nickName)));
    }

    /**
     * Binds or changes the phone number (accountType "1") or e-mail ("2").
     */
    public void bindAccount(String countryCode, String account, String accountType, String vcode, IDataCallBack<Boolean> callBack) {
        // Reports only success or failure; the stored account is not changed.
        UserApi.create().bindAccount(countryCode, account, accountType, vcode).enqueue(new DoneCallback(callBack));
    }

    public void editPassword(String oldPassword, String password, IDataCallBack<Boolean> callBack) {
        UserApi.create().editPassword(oldPassword, password).enqueue(new DoneCallback(callBack));
    }

    /**
     * A deleted account is logged out here.
     */
    public void deleteUser(IDataCallBack<Boolean> callBack) {
        UserApi.create().deleteUser().enqueue(new DoneCallback(callBack) {
            @Override
            void onData(JsonObject data) {
                // The local logout happens before the caller is told of success.
                LoginManager.getInstance().logout();
                super.onData(data);
            }
        });
    }

    /**
     * Hands data of a successful answer to onData, anything else to onFail.
     */
    private abstract static class ResultCallback<T> implements Callback<CommonResponse<T>> {
        /**
         * Held as a wildcard because only onFail is called on it here; subclasses keep their own
         * typed reference for onSuccess.
         */
        private final IDataCallBack<?> callBack;

        ResultCallback(IDataCallBack<?> callBack) {
            this.callBack = callBack;
        }

        abstract void onData(T data);

        @Override
        public void onResponse(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response) {
            CommonResponse<T> body = response.body();
            // Example: HTTP 200 with errorCode 1, or a null body, goes to onFail.
            if (response.isSuccessful() && body != null && body.getErrorCode() == 0) {
                onData(body.getData());
            } else {
                LogUtil.error(TAG, "request failed: " + response.code() + " " + body);
                callBack.onFail();
            }
        }

        @Override
        public void onFailure(Call<CommonResponse<T>> call, Throwable t) {
            LogUtil.error(TAG, "request error: " + t.getMessage());
            callBack.onFail();
        }
    }

    private static class DoneCallback extends ResultCallback<JsonObject> {
        /**
         * Typed as Boolean because the base class holds only a wildcard reference.
         */
        private final IDataCallBack<Boolean> callBack;

        DoneCallback(IDataCallBack<Boolean> callBack) {
            super(callBack);
            this.callBack = callBack;
        }

        @Override
        void onData(JsonObject data) {
            // The server's data is ignored, and success is reported as true.
            callBack.onSuccess(true);
        }
    }

    /** A DoneCallback whose success also applies the change to the stored account (LoginManager), if one is logged in. */
    private static class AccountChangeCallback extends DoneCallback {
        private final Consumer<UserInfo> change;

        AccountChangeCallback(IDataCallBack<Boolean> callBack, Consumer<UserInfo> change) {
            super(callBack);
            this.change = change;
        }

        @Override
        void onData(JsonObject data) {
            // Edits the stored account object and stores it again through login. With nobody
            // logged in, only the caller's callback runs.
            UserInfo info = LoginManager.getInstance().getUserInfo();
            if (info != null) {
                change.accept(info);
                LoginManager.getInstance().login(info);
            }
            super.onData(data);
        }
    }

    public interface IDataCallBack<T> {
        void onSuccess(T data);

        void onFail();
    }
}
