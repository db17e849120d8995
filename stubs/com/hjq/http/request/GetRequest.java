/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET: the api's fields go in the query string. */
public class GetRequest extends BaseRequest {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    Request createRequest(HttpUrl url, Map<String, String> params) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
