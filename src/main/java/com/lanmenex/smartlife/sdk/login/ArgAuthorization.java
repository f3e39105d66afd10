package com.lanmenex.smartlife.sdk.login;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The login token: access and refresh token, the access token's lifetime in days, the user's
 * id (uid) and push topic id. updateAt is stamped by the client when the token arrives.
 */
public class ArgAuthorization {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expire_period")
    private String expirePeriod;
    private String uid;
    private String id;
    private Date updateAt;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpirePeriod() {
        return expirePeriod;
    }

    public String getUid() {
        return uid;
    }

    public String getId() {
        return id;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }
}
