/*
 * Room access to the cached user profile: observe it by account name, replace it on insert and
 * wipe the table.
 */
package com.lanmenex.smartlife.data.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenex.smartlife.data.database.entity.UserDetail;

@Dao
public interface UserDao {

    @Query("SELECT * FROM users WHERE account_name = (:account) LIMIT 1")
    LiveData<UserDetail> queryUserInfo(String account);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(UserDetail user);

    /**
     * Deletes every user row and returns how many were removed.
     */
    @Query("DELETE FROM users")
    int clear();
}
