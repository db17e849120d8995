/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.model;

public enum HttpMethod {
    GET, POST
}
