/*
 * Declares the cloud room calls: fetching a house's rooms with their devices, creating a room in a
 * house, and deleting or renaming a room by its id.
 */
package com.lanmenex.smartlife.data.repository.room.source;

import com.lanmenex.smartlife.sdk.family.entity.WCloudRoomInfoList;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

public interface RoomDataSource {
    void fetchHouseRoomListAndDevices(int houseId, WCloudHttpCallback<WCloudRoomInfoList> callback);

    void createNewRoom(int houseId, String name, WCloudHttpCallback<WCloudRoomInfoList.WCloudRoomInfo> callback);

    void deleteRoom(int roomId, WCloudHttpCallback<Object> callback);

    void modifyRoomName(int roomId, String name, WCloudHttpCallback<Object> callback);
}
