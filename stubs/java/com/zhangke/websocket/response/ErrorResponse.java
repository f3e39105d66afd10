package com.zhangke.websocket.response;

/**
 * Stand-in for the zhangke WebSocket library (not served here): a text that could not be sent
 * and why. release() drops both once the listener is done with them.
 */
public class ErrorResponse {
    private String requestData;
    private Throwable cause;

    public ErrorResponse(String requestData, Throwable cause) {
        this.requestData = requestData;
        this.cause = cause;
    }

    public void release() {
        requestData = null;
        cause = null;
    }
}
