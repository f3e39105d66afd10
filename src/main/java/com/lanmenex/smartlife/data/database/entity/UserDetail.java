/*
 * Room row of the users table, built from the SDK user bean by convert and found by UserDao
 * through its account name.
 */
package com.lanmenex.smartlife.data.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lanmenex.smartlife.data.entity.EntityConverter;
import com.lanmenex.smartlife.sdk.ArgUser;

/**
 * Profile of the signed-in user.
 */
@Entity(tableName = "users")
public class UserDetail implements EntityConverter<UserDetail, ArgUser> {
    /**
     * It is a non-null key, so it defaults to "" and the row is never keyed by null before convert
     * runs.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "account_name")
    private String accountName = "";
    @ColumnInfo(name = "nick_name")
    private String nickName;
    private String icon;

    @Override
    public UserDetail convert(ArgUser user) {
        accountName = user.getUsername();
        nickName = user.getNickname();
        icon = user.getIcon();
        return this;
    }

    @NonNull
    public String getAccountName() { return accountName; }
    public void setAccountName(@NonNull String accountName) { this.accountName = accountName; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
