package com.selviro.ai.data.response;

/**
 * Answer of the iFlytek AI solution service: code 0 on success.
 */
public class IflySummaryResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "IflySummaryResponse{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
