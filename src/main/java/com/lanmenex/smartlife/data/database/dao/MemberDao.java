package com.lanmenex.smartlife.data.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Update;

import com.lanmenex.smartlife.data.database.entity.MemberDetail;

@Dao
public interface MemberDao {

    @Update
    void update(MemberDetail member);

    @Delete
    void delete(MemberDetail member);
}
