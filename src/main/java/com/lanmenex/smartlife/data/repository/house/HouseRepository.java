/*
 * Keeps the user's houses and their members in step with the cloud. Fetches go through the data
 * source, and on success the results are converted to Room rows. They are written in transactions
 * that first clear the old rows of that user or house, and then the caller gets a ViewState. Reads
 * return LiveData straight from the DAOs, so screens see later writes. Room counts are filled
 * separately by fetchRoomNums and carried across list refreshes, and deleting a house also clears
 * its members, devices and rooms.
 */
package com.lanmenex.smartlife.data.repository.house;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;
import com.lanmenex.smartlife.data.repository.BaseRepository;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.data.repository.house.source.HouseDataSource;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseDetail;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Houses of the signed-in user: fetched from the cloud into the houses table, read from there.
 */
public class HouseRepository extends BaseRepository {
    private final HouseDataSource mDataSource;
    private final AppDatabase mDatabase;

    public HouseRepository(HouseDataSource dataSource, AppDatabase database) {
        mDataSource = dataSource;
        mDatabase = database;
    }

    /**
     * Replaces the cached houses of the current user with the cloud's list, then reports it.
     */
    public void fetchHouseList(OnViewStateCallback<List<HouseDetail>> callback) {
        mDataSource.fetchHouseList(new WCloudHttpCallback<List<ArgHouseInfo>>() {
            @Override
            public void argHttpSuccessCallback(List<ArgHouseInfo> list) {
                // The user id is read when the answer arrives, not when the request was made, so
                // the rows are tagged with whoever is signed in at that moment.
                String userId = AppDataRepository.getUserId();
                List<HouseDetail> houses = new ArrayList<>();
                // A null list is treated as empty, so the transaction below still runs clear for
                // the user and inserts nothing.
                if (list != null) {
                    for (ArgHouseInfo info : list) {
                        // convert leaves roomNum at 0; the cached count, if there is one, is
                        // copied in below.
                        HouseDetail detail = new HouseDetail().convert(info);
                        detail.setUserId(userId);
                        houses.add(detail);
                    }
                }
                mDatabase.runInTransaction(() -> {
                    // the room count is learnt from the house's room list, so it is kept
                    for (HouseDetail house : houses) {
                        // Each count is read before clear runs in the same transaction. A house
                        // cached with 4 rooms is inserted again with 4, while a house new to the
                        // cache keeps 0 until fetchRoomNums reports.
                        HouseDetail cached = mDatabase.houseDao().getHouseById(house.getHouseId());
                        if (cached != null) house.setRoomNum(cached.getRoomNum());
                    }
                    mDatabase.houseDao().clear(userId);
                    mDatabase.houseDao().insertHouses(houses);
                });
                // The caller gets the same list that was written, with the kept room counts, and
                // only after the transaction has finished.
                callback.onCallback(ViewState.ofSuccess(houses));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /** Asks for each house's room list and keeps its room count (the lists that show the count). */
    public void fetchRoomNums(List<HouseDetail> houses) {
        // Sends one independent request per house, and no callback reports when all of them are
        // done. A house whose room list holds three rooms is stored with count 3. A failure, a
        // null detail or a null room list leaves the cached count as it was.
        for (HouseDetail house : houses) {
            mDataSource.fetchHouseDetail(house.getHouseId(), new WCloudHttpCallback<ArgHouseDetail>() {
                @Override
                public void argHttpSuccessCallback(ArgHouseDetail detail) {
                    if (detail != null && detail.getRoomList() != null) {
                        // in a transaction, as the room fetch writes it: Room prepares a shared
                        // statement under a lock and needs the connection for it
                        mDatabase.runInTransaction(() -> mDatabase.houseDao().updateRoomNum(house.getHouseId(), detail.getRoomList().size()));
                    }
                }

                @Override
                public void argHttpFailureCallback(WCloudHTTPError error) {
                }
            });
        }
    }

    /**
     * Room re-emits this LiveData after writes to the houses table, so it reflects each
     * fetchHouseList refresh.
     */
    public LiveData<List<HouseDetail>> loadAllHouseDetail(String userId) {
        return mDatabase.houseDao().loadAllHouseDetail(userId);
    }

    public LiveData<HouseDetail> loadHouseDetailLiveData(int houseId) {
        return mDatabase.houseDao().loadHouseDetailLiveData(houseId);
    }

    /**
     * Replaces the cached members of the house with the cloud's and reports them.
     */
    public void fetchHouseMembers(int houseId, OnViewStateCallback<List<MemberDetail>> callback) {
        mDataSource.fetchHouseDetail(houseId, new WCloudHttpCallback<ArgHouseDetail>() {
            @Override
            public void argHttpSuccessCallback(ArgHouseDetail detail) {
                List<MemberDetail> members = new ArrayList<>();
                // A null detail or user list yields an empty list, and the transaction still
                // clears the house's members.
                if (detail != null && detail.getUserList() != null) {
                    for (ArgHouseDetail.ArgHouseUser user : detail.getUserList()) {
                        members.add(new MemberDetail().convert(houseId, user));
                    }
                }
                // The clear and the insert share one transaction, so both land together or neither
                // does.
                mDatabase.runInTransaction(() -> {
                    mDatabase.memberDao().clear(houseId);
                    mDatabase.memberDao().insertMembers(members);
                });
                // Users sharing a username in the list collapse to one row in the table, but the
                // callback still receives the full list.
                callback.onCallback(ViewState.ofSuccess(members));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /**
     * Both edits share houseInfoCallback, which caches the name and address the cloud sends back
     * rather than the requested values.
     */
    public void modifyHouseName(int houseId, String name, OnViewStateCallback<ArgHouseInfo> callback) {
        mDataSource.modifyHouseName(houseId, name, houseInfoCallback(houseId, callback));
    }

    public void modifyHouseAddress(int houseId, String address, OnViewStateCallback<ArgHouseInfo> callback) {
        mDataSource.modifyHouseAddress(houseId, address, houseInfoCallback(houseId, callback));
    }

    /** The cloud's answer (the edited house) is written to the cached house. */
    private WCloudHttpCallback<ArgHouseInfo> houseInfoCallback(int houseId, OnViewStateCallback<ArgHouseInfo> callback) {
        return new WCloudHttpCallback<ArgHouseInfo>() {
            @Override
            public void argHttpSuccessCallback(ArgHouseInfo info) {
                // A null answer skips the cache write but is still reported as success, with null
                // data.
                if (info != null) {
                    mDatabase.houseDao().updateNameAndAddress(houseId, info.getName(), info.getAddress());
                }
                callback.onCallback(ViewState.ofSuccess(info));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        };
    }

    /**
     * Deletes the house (its owner) or leaves it (a member); either way it leaves the cache with
     * its rooms, devices and members.
     */
    public void deleteHouse(int houseId, OnViewStateCallback<Object> callback) {
        mDataSource.deleteHouse(houseId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                // Members, devices and rooms are removed before the house row, all in one
                // transaction, so an exception part way rolls the cache back to how it was.
                mDatabase.runInTransaction(() -> {
                    mDatabase.memberDao().clear(houseId);
                    mDatabase.deviceDao().clear(houseId);
                    mDatabase.roomDao().clear(houseId);
                    mDatabase.houseDao().deleteHouse(houseId);
                });
                // The cloud's payload is passed on unchanged.
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public LiveData<List<MemberDetail>> loadAllMember(int houseId) {
        return mDatabase.memberDao().loadAllMember(houseId);
    }

    /**
     * Looks the member up by u_id within one house.
     */
    public LiveData<MemberDetail> loadMember(String uId, int houseId) {
        return mDatabase.memberDao().loadMemberById(uId, houseId);
    }

    /** Creates a house with the named rooms, then refreshes the cached houses (reported). */
    public void createHouse(String name, String address, List<String> rooms, OnViewStateCallback<List<HouseDetail>> callback) {
        mDataSource.createNewHouse(name, address, rooms, new WCloudHttpCallback<ArgHouseInfo>() {
            @Override
            public void argHttpSuccessCallback(ArgHouseInfo info) {
                // The new house's info is not used. The refreshed list, or that fetch's error,
                // reaches the same callback, so an error can be reported even though the house was
                // created.
                fetchHouseList(callback);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // A creation error is reported with the cloud's code and message, and no list is
                // fetched.
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }
}
