/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.config;

/** A request bean: its fields are the parameters, getApi() the path. */
public interface IRequestApi {

    String getApi();
}
