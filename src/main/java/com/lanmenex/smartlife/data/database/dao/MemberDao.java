/*
 * Room access to the members table, keyed by house: two observable reads, a bulk insert that
 * replaces rows whose house and username already exist, single-row update and delete, and a
 * per-house clear.
 */
package com.lanmenex.smartlife.data.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lanmenex.smartlife.data.database.entity.MemberDetail;

import java.util.List;

@Dao
public interface MemberDao {

    @Query("SELECT * FROM members WHERE house_id = (:houseId)")
    LiveData<List<MemberDetail>> loadAllMember(int houseId);

    /**
     * LIMIT 1 makes this a single-row read, and the LiveData holds null while no member of that
     * u_id is cached for the house.
     */
    @Query("SELECT * FROM members WHERE u_id = (:uId) AND house_id = (:houseId) LIMIT 1")
    LiveData<MemberDetail> loadMemberById(String uId, int houseId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMembers(List<MemberDetail> members);

    @Update
    void update(MemberDetail member);

    @Delete
    void delete(MemberDetail member);

    /**
     * Returns how many member rows of that house were deleted, and 0 when none were cached.
     */
    @Query("DELETE FROM members WHERE house_id = (:houseId)")
    int clear(int houseId);
}
