/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core.tts;

public class TTS {

    public static class TTSResult {
        private final byte[] data;
        private final int status;

        TTSResult(byte[] data, int status) {
            this.data = data;
            this.status = status;
        }

        public byte[] getData() {
            return data;
        }

        /** 2 = last part of the audio. */
        public int getStatus() {
            return status;
        }
    }

    public static class TTSError {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
