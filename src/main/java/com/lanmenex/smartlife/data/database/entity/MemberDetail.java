/*
 * Room row of the members table, one per user per house, built from an SDK house user plus the
 * house id that bean lacks. Because it needs two inputs, it is not an EntityConverter.
 */
package com.lanmenex.smartlife.data.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.lanmenex.smartlife.sdk.family.entity.ArgHouseDetail;

/**
 * A member of a house: its owner (type 1) or a user it is shared with.
 */
@Entity(tableName = "members", primaryKeys = {"house_id", "username"})
public class MemberDetail {
    // This is one half of the composite key, with username as the other, so the same user in two
    // houses gives two rows.
    @ColumnInfo(name = "house_id")
    private int houseId;
    // Defaults to "" because it is part of the non-null primary key.
    @NonNull
    private String username = "";
    // This is the id that loadMemberById matches, together with the house id.
    @ColumnInfo(name = "u_id")
    private String uId;
    private String nickname;
    @ColumnInfo(name = "share_nick_name")
    private String shareNickName;
    private String mobile;
    private String icon;
    private int type;

    // The house id comes from the argument and every other field from the bean, and the method
    // returns this for chaining. If two users in one list share a username for the same house,
    // insertMembers keeps only the later one, because it replaces on the key.
    public MemberDetail convert(int houseId, ArgHouseDetail.ArgHouseUser user) {
        this.houseId = houseId;
        username = user.getUsername();
        uId = user.getUid();
        nickname = user.getNickname();
        shareNickName = user.getShareNickname();
        mobile = user.getMobile();
        icon = user.getIcon();
        type = user.getType();
        return this;
    }

    public int getHouseId() { return houseId; }
    public void setHouseId(int houseId) { this.houseId = houseId; }
    @NonNull
    public String getUsername() { return username; }
    public void setUsername(@NonNull String username) { this.username = username; }
    public String getUId() { return uId; }
    public void setUId(String uId) { this.uId = uId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getShareNickName() { return shareNickName; }
    public void setShareNickName(String shareNickName) { this.shareNickName = shareNickName; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
