/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {}
}
