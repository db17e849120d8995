/*
 * Sound-server reply envelope; it differs from HttpData only in naming the prompt msg, to match
 * that server's JSON key.
 */
package com.selviro.yssound.http.model;

/**
 * 统一接口数据结构（原声服务器）
 */
public class OriginalSoundHttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
