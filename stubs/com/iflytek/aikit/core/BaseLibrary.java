/* Stand-in for the iFlytek AIKit SDK (cloud AI): only the members this app calls. */
package com.iflytek.aikit.core;

/**
 * Unlike the SDK, every builder setter here drops its argument, so build gives an empty Params.
 */
public class BaseLibrary {

    public static class Params {
        private Params() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            public Builder appId(String appId) {
                return this;
            }

            public Builder apiKey(String apiKey) {
                return this;
            }

            public Builder apiSecret(String apiSecret) {
                return this;
            }

            public Builder workDir(String workDir) {
                return this;
            }

            public Builder customDeviceId(String deviceId) {
                return this;
            }

            public Builder authInterval(int seconds) {
                return this;
            }

            public Params build() {
                return new Params();
            }
        }
    }
}
