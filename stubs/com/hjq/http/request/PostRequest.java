/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST: the json(..) text as the body if given, else the api's fields as a form. */
public class PostRequest extends BaseRequest {

    private String mJson;

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    public PostRequest json(String json) {
        mJson = json;
        return this;
    }

    @Override
    Request createRequest(HttpUrl url, Map<String, String> params) {
        RequestBody body;
        if (mJson != null) {
            body = RequestBody.create(mJson, MediaType.get("application/json; charset=utf-8"));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
