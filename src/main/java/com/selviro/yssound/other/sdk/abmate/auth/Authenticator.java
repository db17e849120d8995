/*
 * Contract for producing and checking auth data and tracking pass state.
 */
package com.selviro.yssound.other.sdk.abmate.auth;

public interface Authenticator {

    byte[] getAuthData();

    boolean handleAuthData(byte[] data);

    boolean isAuthPassed();

    void reset();
}
