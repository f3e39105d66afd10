package com.lanmenex.smartlife.sdk.network;

import java.io.IOException;

import okhttp3.RequestBody;
import okio.Buffer;

public class HttpUtils {

    /**
     * The body's bytes as UTF-8 text; "" for no body or one that can't be written.
     */
    public static String requestBody2String(RequestBody body) {
        if (body == null) return "";
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
