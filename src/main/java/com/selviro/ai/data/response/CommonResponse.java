package com.selviro.ai.data.response;

/**
 * Account server answer: errorCode 0 on success (other codes: ResponseCode), msg, data.
 */
public class CommonResponse<T> {

    private int errorCode;
    private String msg;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommonResponse{errorCode=" + errorCode + ", msg='" + msg + "', data=" + data + "}";
    }
}
