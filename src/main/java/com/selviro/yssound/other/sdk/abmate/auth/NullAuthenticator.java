/*
 * Authenticator that skips the exchange: it sends no data and rejects every reply, yet always
 * reports the check as passed.
 */
package com.selviro.yssound.other.sdk.abmate.auth;

public final class NullAuthenticator implements Authenticator {

    @Override
    public byte[] getAuthData() {
        return null;
    }

    @Override
    public boolean handleAuthData(byte[] data) {
        return false;
    }

    @Override
    public boolean isAuthPassed() {
        return true;
    }

    @Override
    public void reset() {

    }
}
