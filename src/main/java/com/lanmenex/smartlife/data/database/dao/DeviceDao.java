/*
 * Room data-access interface over the devices table. Reads filter by house id, and every list
 * query sorts by online_status descending, then sub_index ascending. The product_id constants from
 * Product separate group rows and local BLE rows from the rest. LiveData return types re-emit
 * whenever the table changes. Plain return types run synchronously, so Room by default rejects
 * them on the main thread.
 */
package com.lanmenex.smartlife.data.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.entity.Product;

import java.util.List;

@Dao
public interface DeviceDao {

    /**
     * COUNT(dev_id) counts only rows whose dev_id is not NULL. The LiveData emits a new count
     * after each change to the table.
     */
    @Query("SELECT COUNT(dev_id) FROM devices WHERE house_id = (:houseId)")
    LiveData<Integer> getDeviceCount(int houseId);

    /**
     * Room returns null when no row matches.
     */
    @Query("SELECT * FROM devices WHERE dev_id = (:deviceId) LIMIT 1")
    DeviceDetail getDeviceById(String deviceId);

    @Query("SELECT * FROM devices WHERE dev_id = (:deviceId) LIMIT 1")
    LiveData<DeviceDetail> loadDeviceById(String deviceId);

    @Query("SELECT * FROM devices WHERE house_id = (:houseId) AND room_id = (:roomId) ORDER BY online_status DESC, sub_index ASC")
    LiveData<List<DeviceDetail>> loadAllDeviceByRoomId(int houseId, int roomId);

    @Query("SELECT * FROM devices WHERE house_id = (:houseId) ORDER BY online_status DESC, sub_index ASC")
    LiveData<List<DeviceDetail>> loadLiveDataAllDevicesByHouseId(int houseId);

    /**
     * In SQL, != against a NULL product_id yields NULL, so rows with no product_id are dropped
     * along with group rows and rows in the given room.
     */
    @Query("SELECT * FROM devices WHERE house_id = (:houseId) AND room_id != (:roomId) AND product_id != '" + Product.TYPE_GROUP + "' ORDER BY online_status DESC, sub_index ASC")
    LiveData<List<DeviceDetail>> loadAllOtherDeviceByRoomId(int houseId, int roomId);

    /**
     * Despite the name, no room filter is applied. Only rows with a non-NULL gateway_id that is
     * not the empty string are kept.
     */
    @Query("SELECT * FROM devices WHERE house_id = (:houseId) AND gateway_id != '' ORDER BY online_status DESC, sub_index ASC")
    LiveData<List<DeviceDetail>> loadAllDeviceByRoomIdOrder(int houseId);

    @Query("SELECT * FROM devices WHERE house_id = (:houseId) ORDER BY online_status DESC, sub_index ASC")
    List<DeviceDetail> loadAllDevicesByHouseId(int houseId);

    /**
     * Everything in the house except local BLE rows, including group rows.
     */
    @Query("SELECT * FROM devices WHERE house_id = (:houseId) AND product_id != '" + Product.TYPE_LOCAL_BLE + "' ORDER BY online_status DESC, sub_index ASC")
    List<DeviceDetail> loadCloudDevices(int houseId);

    /**
     * Room expands the list into IN (...), so an empty list matches no rows.
     */
    @Query("SELECT * FROM devices WHERE house_id = (:houseId) AND product_key in (:productKeys) AND product_id != '" + Product.TYPE_GROUP + "' ORDER BY online_status DESC, sub_index ASC")
    List<DeviceDetail> loadCloudDevicesByProductKey(int houseId, List<String> productKeys);

    @Query("SELECT * FROM devices WHERE house_id = (:houseId) AND product_id = '" + Product.TYPE_LOCAL_BLE + "' ORDER BY online_status DESC, sub_index ASC")
    List<DeviceDetail> loadLocalBleDevices(int houseId);

    /**
     * REPLACE deletes any row with a conflicting key and then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevice(DeviceDetail device);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevices(List<DeviceDetail> devices);

    /**
     * Matches by primary key; a device with no stored row changes nothing.
     */
    @Update
    void updateDevice(DeviceDetail device);

    @Query("UPDATE devices SET dev_name = (:newName) WHERE dev_id = (:deviceId)")
    void updateDeviceName(String deviceId, String newName);

    @Update
    void updateDevices(List<DeviceDetail> deviceDetails);

    /**
     * No house_id filter, so every row with this room_id is renamed, whichever house it belongs
     * to.
     */
    @Query("UPDATE devices SET room_name = (:newName) WHERE room_id = (:roomId)")
    void updateRoomName(String newName, int roomId);

    /**
     * Returns the number of rows deleted.
     */
    @Query("DELETE FROM devices WHERE house_id = (:houseId)")
    int clear(int houseId);

    @Query("DELETE FROM devices WHERE house_id = (:houseId) AND product_id = '" + Product.TYPE_GROUP + "'")
    int clearGroup(int houseId);

    /**
     * Removes group and cloud rows of the house but keeps its local BLE rows.
     */
    @Query("DELETE FROM devices WHERE house_id = (:houseId) AND product_id != '" + Product.TYPE_LOCAL_BLE + "'")
    int clearCloudDevice(int houseId);

    /**
     * Deletes rows of every house.
     */
    @Query("DELETE FROM devices")
    int clear();

    @Delete
    void deleteDeviceList(List<DeviceDetail> deviceList);

    /**
     * Returns 0 when no row has this id.
     */
    @Query("DELETE FROM devices WHERE dev_id = (:devId)")
    int deleteById(String devId); // todo 分组开发后，如果删除一个设备，需要从关联的分组中删除并保存到数据库当中
}
