package com.lanmenex.smartlife.sdk.network;

/**
 * An SDK error: the server's code and message, or one of the client-side {@link ErrorType}s.
 * It is a Throwable so that it can travel through Rx error paths.
 */
public class WCloudHTTPError extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public WCloudHTTPError(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * A code that is not a number becomes DATA_ERROR's code.
     */
    public WCloudHTTPError(String errorCode, String errorMsg) {
        this(parse(errorCode), errorMsg);
    }

    private static int parse(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return ErrorType.DATA_ERROR.getErrorCode();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public enum ErrorType {
        DATA_ERROR(-2, "data error"),
        NETWORK_UNAVAILABLE(-3, "network unavailable");

        private final int errorCode;
        private final String errorMsg;

        ErrorType(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
