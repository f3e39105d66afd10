package com.lanmenex.smartlife.device.data;

/**
 * The state of one pairing step: its index (0 device, 1 cloud, 2 bind) and its state as the step
 * row shows it (0 default, 1 loading, 2 success, 3 failure), with the error of a failure.
 */
public class ConfigurationState {
    public static final int DEFAULT = 0;
    public static final int LOADING = 1;
    public static final int SUCCESS = 2;
    public static final int FAILURE = 3;

    private final int index;
    private final int state;
    private final int code;
    private final String msg;

    private ConfigurationState(int index, int state, int code, String msg) {
        this.index = index;
        this.state = state;
        this.code = code;
        this.msg = msg;
    }

    public static ConfigurationState loading(int index) {
        return new ConfigurationState(index, LOADING, 0, null);
    }

    public static ConfigurationState success(int index) {
        return new ConfigurationState(index, SUCCESS, 0, null);
    }

    public static ConfigurationState failure(int index) {
        return new ConfigurationState(index, FAILURE, -1, null);
    }

    public static ConfigurationState failure(int index, int code, String msg) {
        return new ConfigurationState(index, FAILURE, code, msg);
    }

    public int getIndex() {
        return index;
    }

    public int getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isFailure() {
        return state == FAILURE;
    }

    public boolean isLoading() {
        return state == LOADING;
    }
}
