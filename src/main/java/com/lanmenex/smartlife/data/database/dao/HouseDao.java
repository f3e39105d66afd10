/*
 * Room queries over the houses table, found by house_id for one house or by user_id for a user's
 * houses.
 */
package com.lanmenex.smartlife.data.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenex.smartlife.data.database.entity.HouseDetail;

import java.util.List;

@Dao
public interface HouseDao {

    /**
     * Room re-runs the query and emits a new list whenever the houses table changes.
     */
    @Query("SELECT * FROM houses WHERE user_id = (:userId)")
    LiveData<List<HouseDetail>> loadAllHouseDetail(String userId);

    @Query("SELECT * FROM houses WHERE house_id = (:houseId) LIMIT 1")
    LiveData<HouseDetail> loadHouseDetailLiveData(int houseId);

    /**
     * Blocking read; returns null when no house has the id.
     */
    @Query("SELECT * FROM houses WHERE house_id = (:houseId) LIMIT 1")
    HouseDetail getHouseById(int houseId);

    /**
     * A row that conflicts with an existing one replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHouses(List<HouseDetail> houses);

    @Query("UPDATE houses SET room_num = (:roomNum) WHERE house_id = (:houseId)")
    void updateRoomNum(int houseId, int roomNum);

    @Query("UPDATE houses SET name = (:name), address = (:address) WHERE house_id = (:houseId)")
    void updateNameAndAddress(int houseId, String name, String address);

    @Query("DELETE FROM houses WHERE house_id = (:houseId)")
    void deleteHouse(int houseId);

    /**
     * Returns the number of rows deleted, 0 when the user has none.
     */
    @Query("DELETE FROM houses WHERE user_id = (:userId)")
    int clear(String userId);
}
