/*
 * Wraps the payment server calls. The list and link queries post their data to LiveData, while
 * order creation and the payment check answer through an IDataCallback. Every reply goes through
 * ResultCallback, which passes on data only for a successful HTTP answer whose body has errorCode
 * 0 and sends everything else to onError.
 */
package com.selviro.ai.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selviro.ai.api.PayApi;
import com.selviro.ai.data.response.AuthDeviceInfo;
import com.selviro.ai.data.response.ChargeInfo;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayDataInfo;
import com.selviro.ai.util.LogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activation plans, the demo video link and the paid orders, from the account server. An order
 * counts as paid only when the server reports payState 1.
 */
public class AuthPayViewModel extends ViewModel {
    private static final String TAG = "AuthPayViewModel";

    private final MutableLiveData<List<ChargeInfo>> chargeInfoListLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> videoDemoLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<AuthDeviceInfo>> authDeviceListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<ChargeInfo>> getChargeInfoListLiveData() {
        return chargeInfoListLiveData;
    }

    public MutableLiveData<String> getVideoDemoLiveData() {
        return videoDemoLiveData;
    }

    public MutableLiveData<List<AuthDeviceInfo>> getAuthDeviceListLiveData() {
        return authDeviceListLiveData;
    }

    /**
     * The devices activated by the logged-in account.
     */
    public void fetchAuthDeviceList() {
        PayApi.create().getAuthDeviceList().enqueue(new ResultCallback<List<AuthDeviceInfo>>() {
            @Override
            void onData(List<AuthDeviceInfo> data) {
                authDeviceListLiveData.postValue(data);
            }
        });
    }

    public void fetchChargeList(String bid, String pid) {
        PayApi.create().getChargeList(bid, pid).enqueue(new ResultCallback<List<ChargeInfo>>() {
            @Override
            void onData(List<ChargeInfo> data) {
                chargeInfoListLiveData.postValue(data);
            }
        });
    }

    public void fetchVideoDemoUrl() {
        PayApi.create().getVideoDemoUrl().enqueue(new ResultCallback<String>() {
            @Override
            void onData(String data) {
                videoDemoLiveData.postValue(data);
            }
        });
    }

    public void getPayData(String chargeId, String payType, String bid, String pid, String deviceMac, String deviceName, IDataCallback<PayDataInfo> callback) {
        PayApi.create().createOrder(chargeId, payType, bid, pid, deviceMac, deviceName).enqueue(new ResultCallback<PayDataInfo>() {
            @Override
            void onData(PayDataInfo data) {
                // A successful answer without data is still a failure for the caller.
                if (data == null) {
                    callback.onFail();
                } else {
                    callback.onResult(data);
                }
            }

            @Override
            void onError() {
                callback.onFail();
            }
        });
    }

    public void checkOrderPayState(String orderId, IDataCallback<OrderInfo> callback) {
        PayApi.create().getOrderState(orderId).enqueue(new ResultCallback<OrderInfo>() {
            @Override
            void onData(OrderInfo data) {
                // Any other payState, or missing data, ends in onFail, the same as a network
                // error, so the caller cannot tell these cases apart.
                if (data != null && data.getPayState() == 1) {
                    callback.onResult(data);
                } else {
                    callback.onFail();
                }
            }

            @Override
            void onError() {
                callback.onFail();
            }
        });
    }

    private abstract static class ResultCallback<T> implements Callback<CommonResponse<T>> {
        abstract void onData(T data);

        /**
         * Does nothing by default: the fetch methods post nothing on failure, so their LiveData
         * keeps its last value.
         */
        void onError() {
        }

        @Override
        public void onResponse(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response) {
            CommonResponse<T> body = response.body();
            // HTTP success alone is not enough; there must be a body with errorCode 0. Example:
            // HTTP 200 with errorCode 1 goes to onError.
            if (response.isSuccessful() && body != null && body.getErrorCode() == 0) {
                onData(body.getData());
            } else {
                // body may be null here, and then it logs as "null".
                LogUtil.error(TAG, "request failed: " + response.code() + " " + body);
                onError();
            }
        }

        @Override
        public void onFailure(Call<CommonResponse<T>> call, Throwable t) {
            // Network and parse failures also go to onError.
            LogUtil.error(TAG, "request error: " + t.getMessage());
            onError();
        }
    }

    public interface IDataCallback<T> {
        void onResult(T data);

        void onFail();
    }
}
