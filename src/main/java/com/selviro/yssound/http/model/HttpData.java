/*
 * Envelope of every app-server reply: a code, a message and the typed payload, all filled by JSON
 * parsing since there are no setters.
 */
package com.selviro.yssound.http.model;

/**
 * 统一接口数据结构（app 服务器）
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String message;
    /** 数据 */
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
}
