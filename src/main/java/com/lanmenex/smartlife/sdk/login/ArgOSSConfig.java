/*
 * STS credentials for uploads, mapped from PascalCase JSON keys through SerializedName. Only
 * getters exist.
 */
package com.lanmenex.smartlife.sdk.login;

import com.google.gson.annotations.SerializedName;

/**
 * STS credentials for OSS uploads (sent without the cloud envelope; StatusCode 200 = success).
 * Expiration is "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
public class ArgOSSConfig {
    /**
     * StatusCode sits inside this object rather than in a response envelope, so success has to be
     * read from this field.
     */
    @SerializedName("StatusCode")
    private int statusCode;
    /**
     * msg has no annotation, so its JSON key is msg.
     */
    private String msg;
    @SerializedName("AccessKeyId")
    private String accessKeyId;
    @SerializedName("AccessKeySecret")
    private String accessKeySecret;
    @SerializedName("SecurityToken")
    private String securityToken;
    /**
     * Expiration is kept as a string, so a caller compares it only after parsing it with the
     * stated pattern in UTC.
     */
    @SerializedName("Expiration")
    private String expiration;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
