/*
 * Room access to the rooms table: a house's rooms either observed or returned at once, rooms
 * joined with their devices, inserts that replace rows with the same room id, and a per-house
 * clear.
 */
package com.lanmenex.smartlife.data.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;

import java.util.List;

@Dao
public interface RoomDao {

    @Query("SELECT * FROM rooms WHERE house_id = (:houseId)")
    LiveData<List<RoomDetail>> loadAllRoomByHouseId(int houseId);

    /**
     * Unlike the LiveData variant above, this runs the query synchronously on the calling thread
     * and returns the list directly.
     */
    @Query("SELECT * FROM rooms WHERE house_id = (:houseId)")
    List<RoomDetail> getAllRoomByHouseId(int houseId);

    @Query("SELECT * FROM rooms WHERE room_id = (:roomId) LIMIT 1")
    LiveData<RoomDetail> loadRoomById(int roomId);

    /**
     * The device relation is loaded by a second query, and the transaction makes the room and its
     * device list come from the same database state.
     */
    @Transaction
    @Query("SELECT * FROM rooms WHERE room_id = (:roomId) AND house_id = (:houseId) LIMIT 1")
    LiveData<RoomAndDeviceList> loadRoomAndDeviceList(int roomId, int houseId);

    @Transaction
    @Query("SELECT * FROM rooms WHERE house_id = (:houseId)")
    LiveData<List<RoomAndDeviceList>> loadAllRoomAndDeviceList(int houseId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRooms(List<RoomDetail> rooms);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRoom(RoomDetail room);

    @Query("DELETE FROM rooms WHERE house_id = (:houseId)")
    int clear(int houseId);
}
