/*
 * Generic holder for the envelope. It has only getters, so code stays 0 and msg and data stay null
 * until it is filled from outside.
 */
package com.lanmenex.smartlife.sdk.network.entity;

/**
 * The cloud's JSON envelope: {"code":200,"msg":"...","data":...}. Code 200 means success.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public BaseResponse() {
    }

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
