/*
 * Gson-mapped device command message. The constructor stamps the current time and a message id.
 * The data payload and the response code are set afterwards through chained or plain setters.
 */
package com.lanmenex.smartlife.data.event;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class DeviceTopicMessage<T> {

    @SerializedName("msg_id")
    private String msgId;
    private int command;
    @SerializedName("device_id")
    private String deviceId;
    private T data;
    private Long timestamp;
    private Integer code;

    public DeviceTopicMessage(int cmd) {
        this(cmd, null);
    }

    public DeviceTopicMessage(int cmd, String deviceId) {
        this.command = cmd;
        this.deviceId = deviceId;
        this.timestamp = Calendar.getInstance().getTimeInMillis();
        // The id is the millisecond timestamp followed by five digits. Math.random() lies in
        // [0,1), so (r*9+1)*10000 lies in [10000,100000); for example, r=0.5 gives 55000.
        msgId = timestamp + "" +   (int) ((Math.random() * 9 + 1) * 10000);
    }

    public DeviceTopicMessage<T> setData(T data) {
        this.data = data;
        return this;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getCommand() {
        return command;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public T getData() {
        return data;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Returns -1 when no code has been set.
     */
    public int getCodeIntValue() {
        return code != null ? code :-1;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

}
