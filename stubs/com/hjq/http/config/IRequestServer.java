/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.config;

/** An api that names its own server instead of the configured one. */
public interface IRequestServer {

    String getServer();
}
