/*
 * Reacts to commands pushed over the websocket by re-fetching the affected house, room, device or
 * user data through repositories that all share one `AppDatabase` instance. A caller passes a
 * command code and its parameter map to `existMsgCommandRefreshData`, which reads `house_id` and
 * picks a refresh in a switch. House-level commands re-fetch the house list, often followed by
 * that house's rooms and devices. Device commands then call `fetchDeviceProperties`, which
 * requests properties for the devices now cached for the house. Some branches also leave the
 * current house screen, end the session, or post a `WebsocketRefreshEvent` on EventBus so views
 * can react to a removed device or group.
 */
package com.lanmenex.smartlife.common.ws;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.UserDetail;
import com.lanmenex.smartlife.data.repository.data.SPUtils;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.house.HouseRepository;
import com.lanmenex.smartlife.data.repository.house.source.HouseDataSourceImpl;
import com.lanmenex.smartlife.data.repository.room.RoomRepository;
import com.lanmenex.smartlife.data.repository.room.source.RoomDataSourceImpl;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;
import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Model that turns one pushed command into repository refreshes, navigation or EventBus posts; it
 * keeps no per-message state, so each call of `existMsgCommandRefreshData` stands alone.
 */
public class WSMessageHandleModel extends BaseModel {
    /**
     * The four repositories are built once per model instance and reused by every command handled
     * through it.
     */
    private final HouseRepository mHouseRepository;
    private final RoomRepository mRoomRepository;
    private final DeviceRepository mDeviceRepository;
    private final UserRepository mUserRepository;

    public WSMessageHandleModel(Application application) {
        super(application);
        // Each repository gets its own freshly built remote data source but the same
        // `AppDatabase.getInstance(application)` database, so data fetched by one repository is
        // visible to reads made through the others.
        mHouseRepository = new HouseRepository(new HouseDataSourceImpl(application), AppDatabase.getInstance(application));
        mRoomRepository = new RoomRepository(new RoomDataSourceImpl(application), AppDatabase.getInstance(application));
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), AppDatabase.getInstance(application));
        mUserRepository = new UserRepository(new UserDataSourceImpl(), AppDatabase.getInstance(application));
    }

    /**
     * Dispatches on `cmd`, mostly to re-fetch data and rarely to act at once; results come back
     * later through the repository callbacks, so this method returns before any refresh has
     * finished. `params` is read here for `house_id`, and some lambdas read it again later for
     * `device_id` or `group_id`, so the map must stay unchanged until those callbacks run.
     */
    public void existMsgCommandRefreshData(int cmd, Map<String, Object> params) {
        // Only a `Double` value is accepted, so any other type or a missing key leaves the id at
        // 0. For example 12.0 becomes 12, 12.7 is truncated to 12, and the string "12" gives 0,
        // which is then passed on as the house to refresh.
        Object houseIdObj = params.get("house_id");
        int mHouseId = 0;
        if (houseIdObj instanceof Double) {
            mHouseId = ((Double) houseIdObj).intValue();
        }
        // Refresh the locally cached data according to the pushed message command
        switch (cmd) {
            // A new house only changes the house list; the callback ignores the result.
            case WSMessageCommand.HOUSE_CREATE:
                mHouseRepository.fetchHouseList(state -> {
                });
                break;
            case WSMessageCommand.HOUSE_MODIFY_NOTIFY_CURRENT_USER:
                mHouseRepository.fetchHouseList(state -> {});
                break;
            case WSMessageCommand.HOUSE_MODIFY_NOTIFY_OTHER_USER:
                mHouseRepository.fetchHouseList(state -> {});
                break;
            // The id is copied into a final local because `mHouseId` is reassigned above and so
            // cannot be captured by the lambda. The check runs only after the house list has been
            // re-fetched and compares against the current house at that moment. If the deleted
            // house is the one on screen, the app routes to the main index once the list no longer
            // holds it.
            case WSMessageCommand.HOUSE_DELETE_NOTIFY_CURRENT_USER:
                final int houseId = mHouseId;
                mHouseRepository.fetchHouseList(state -> {
                    if (houseId == getHouseId()) {
                        ARouter.getInstance().build("/main/index").navigation();
                    }
                });
                break;
            case WSMessageCommand.HOUSE_DELETE_NOTIFY_OTHER_USER:
                final int houseId1 = mHouseId;
                mHouseRepository.fetchHouseList(state -> {
                    if (houseId1 == getHouseId()) {
                        ARouter.getInstance().build("/main/index").navigation();
                    }
                });
                break;
            // The room and device fetch starts inside the house-list callback, so it runs after
            // the list refresh and whatever state that refresh reports, because the state is not
            // inspected.
            case WSMessageCommand.HOUSE_SHARE_NOTIFY_CURRENT_USER:
                final int houseId5 = mHouseId;
                mHouseRepository.fetchHouseList(state -> mRoomRepository.fetchHouseAllRoomAndDevices(houseId5, state1 -> {}));
                break;
            case WSMessageCommand.HOUSE_SHARE_NOTIFY_RECEIVER:
                final int houseId2 = mHouseId;
                mHouseRepository.fetchHouseList(state -> mRoomRepository.fetchHouseAllRoomAndDevices(houseId2, state1 -> {
                }));
                break;
            case WSMessageCommand.HOUSE_SHARE_REMOVE_NOTIFY_CURRENT_USER:
                final int houseId3 = mHouseId;
                mHouseRepository.fetchHouseList(state -> mRoomRepository.fetchHouseAllRoomAndDevices(houseId3, state1 -> {
                }));
                break;
            // Unlike the delete cases, navigation here happens at once, before the house list
            // refresh starts, so the main screen may open while the list still holds the house
            // that is no longer shared.
            case WSMessageCommand.HOUSE_SHARE_REMOVE_NOTIFY_SHARED_USER:
                if (mHouseId == getHouseId()) {
                    ARouter.getInstance().build("/main/index").navigation();
                }
                mHouseRepository.fetchHouseList(state -> {});
                break;
            case WSMessageCommand.HOUSE_SHARED_USER_DELETE_NOTIFY_CURRENT_USER:
                if (mHouseId == getHouseId()) {
                    ARouter.getInstance().build("/main/index").navigation();
                }
                mHouseRepository.fetchHouseList(state -> {
                });
                break;
            case WSMessageCommand.HOUSE_SHARED_USER_DELETE_NOTIFY_OWNER_USER:
                final int houseId6 = mHouseId;
                mHouseRepository.fetchHouseList(state -> mRoomRepository.fetchHouseAllRoomAndDevices(houseId6, state1 -> {
                }));
                break;
            // Room changes touch only the rooms and devices of the pushed house; the house list is
            // left as cached.
            case WSMessageCommand.ROOM_CREATE_NOTIFY_CURRENT_USER:
                final int houseId7 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId7, state -> {
                });
                break;
            case WSMessageCommand.ROOM_CREATE_NOTIFY_OTHER_USER:
                final int houseId8 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId8, state -> {});
                break;
            case WSMessageCommand.ROOM_MODIFY_NOTIFY_CURRENT_USER:
                final int houseId9 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId9, state -> {});
                break;
            case WSMessageCommand.ROOM_MODIFY_NOTIFY_OTHER_USER:
                final int houseId10 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId10, state -> {});
                break;
            case WSMessageCommand.ROOM_DELETE_NOTIFY_CURRENT_USER:
                final int houseId11 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId11, state -> {});
                break;
            case WSMessageCommand.ROOM_DELETE_NOTIFY_OTHER_USER:
                final int houseId12 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId12, state -> {});
                break;
            // On success the cached user row is replaced inside one transaction, so the clear and
            // the insert are applied together. A failed fetch is ignored and leaves the old cached
            // row in place.
            case WSMessageCommand.USER_INFO_MODIFY_NOTIFY_CURRENT_USER:
                mUserRepository.fetchUserProfile(new AuthProviderListener<ArgUser>() {
                    @Override
                    public void argHttpSuccessCallback(ArgUser result) {
                        AppDatabase.getInstance(mApplication).runInTransaction(() -> {
                            AppDatabase.getInstance(mApplication).userDao().clear();
                            AppDatabase.getInstance(mApplication).userDao().insertUser(new UserDetail().convert(result));
                        });
                    }

                    @Override
                    public void argHttpFailureCallback(WCloudHTTPError error) {}
                });
                break;
            // Ends the session at once, in this order: uninitialize the control service, start
            // unbinding the push account (its result is only logged), drop the stored `topic_id`
            // and `auth` keys, clear the cached user, then route to login with
            // `FLAG_ACTIVITY_CLEAR_TASK`. None of this waits for the unbind callback.
            case WSMessageCommand.USER_PWD_MODIFY_NOTIFY_CURRENT_USER:
                ControlDelegateService.getInstance().unInitialize();
                SmartLifeApplication.getMainApplication().unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("alipush unbind success");
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        LogUtils.d("alipush unbind fail");
                    }
                });
                SPUtils.get().remove("topic_id");
                SPUtils.get().remove("auth");
                AppDatabase.getInstance(mApplication).userDao().clear();
                ARouter.getInstance().build("/login/login").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                break;
            // Both labels share one body. `fetchDeviceProperties` is only called through
            // `state.onSuccess`, after the room and device refresh, so the property request covers
            // the device list as just stored, including the new device.
            case WSMessageCommand.DEVICE_CREATE_NOTIFY_CURRENT_USER:
            case WSMessageCommand.DEVICE_CREATE_NOTIFY_OTHER_USER:
                final int houseId14 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId14, state -> state.onSuccess(dbRoomList -> fetchDeviceProperties(houseId14)));
                break;
            case WSMessageCommand.DEVICE_CREATE_NOTIFY_ORIGINAL_USER:
                final int houseId16 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId16, state -> state.onSuccess(dbRoomList -> fetchDeviceProperties(houseId16)));
                break;
            // After the refresh, a type 1 event names the removed device so subscribers can drop
            // it. If `device_id` is missing or not a String, the event is still posted with no
            // device id set.
            case WSMessageCommand.DEVICE_DELETE_NOTIFY_CURRENT_USER:
                final int houseId20 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId20, state -> state.onSuccess(dbRoomList -> {
                    WebsocketRefreshEvent event = new WebsocketRefreshEvent();
                    event.setType(1);
                    if (params.get("device_id") instanceof String) {
                        event.setDeviceId((String) params.get("device_id"));
                    }
                    EventBus.getDefault().post(event);
                }));
                break;
            case WSMessageCommand.DEVICE_DELETE_NOTIFY_OTHER_USER:
                final int houseId21 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId21, state -> state.onSuccess(dbRoomList -> {
                    WebsocketRefreshEvent event = new WebsocketRefreshEvent();
                    event.setType(1);
                    if (params.get("device_id") instanceof String) {
                        event.setDeviceId((String) params.get("device_id"));
                    }
                    EventBus.getDefault().post(event);
                }));
                break;
            // Modified devices follow the same chain as created ones: refresh rooms and devices,
            // then re-request properties for every cached device of the house.
            case WSMessageCommand.DEVICE_MODIFY_NOTIFY_CURRENT_USER:
                final int houseId24 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId24, state -> state.onSuccess(dbRoomList -> fetchDeviceProperties(houseId24)));
                break;
            case WSMessageCommand.DEVICE_MODIFY_NOTIFY_OTHER_USER:
                final int houseId25 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId25, state -> state.onSuccess(dbRoomList -> fetchDeviceProperties(houseId25)));
                break;
            // An address change uses the same refresh-then-properties chain as the other device
            // modifications.
            case WSMessageCommand.DEVICE_ADDRESS_MODIFY_NOTIFY_CURRENT_USER:
                final int houseId26 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId26, state -> state.onSuccess(dbRoomList -> fetchDeviceProperties(houseId26)));
                break;
            case WSMessageCommand.DEVICE_ADDRESS_MODIFY_NOTIFY_OTHER_USER:
                final int houseId27 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId27, state -> state.onSuccess(dbRoomList -> fetchDeviceProperties(houseId27)));
                break;
            // Sharing a device re-fetches the house's rooms and devices, then requests properties
            // for the resulting device list.
            case WSMessageCommand.DEVICE_SHARE_NOTIFY_OWNER:
                final int houseId28 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId28, state -> state.onSuccess(dbRoomList -> fetchDeviceProperties(houseId28)));
                break;
            case WSMessageCommand.DEVICE_SHARE_NOTIFY_OTHER_USER:
                final int houseId29 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId29, state -> state.onSuccess(dbRoomList -> fetchDeviceProperties(houseId29)));
                break;
            // The success handler is empty, so the owner gets the refreshed room and device cache
            // without a property request or an event.
            case WSMessageCommand.DEVICE_SHARE_REMOVE_NOTIFY_OWNER:
                final int houseId30 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId30, state -> state.onSuccess(dbRoomList -> {
                }));
                break;
            // The shared user loses the device, so it gets the same type 1 removal event as a
            // delete once the refresh succeeds.
            case WSMessageCommand.DEVICE_SHARE_REMOVE_NOTIFY_SHARED_USER:
                final int houseId31 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId31, state -> state.onSuccess(dbRoomList -> {
                    WebsocketRefreshEvent event = new WebsocketRefreshEvent();
                    event.setType(1);
                    if (params.get("device_id") instanceof String) {
                        event.setDeviceId((String) params.get("device_id"));
                    }
                    EventBus.getDefault().post(event);
                }));
                break;
            // Group creation and modification for the current user only refresh the cached rooms
            // and devices.
            case WSMessageCommand.GROUP_CREATE_NOTIFY_CURRENT_USER:
                final int houseId35 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId35, state -> {});
                break;
            case WSMessageCommand.GROUP_MODIFY_NOTIFY_CURRENT_USER:
                final int houseId36 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId36, state -> {});
                break;
            // Here the event is posted directly in the callback, not through `state.onSuccess`, so
            // the type 2 event goes out whatever state the refresh reports. The group id travels
            // in the event's device id field.
            case WSMessageCommand.GROUP_MODIFY_NOTIFY_OTHER_USER:
                final int houseId37 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId37, state -> {
                    WebsocketRefreshEvent event = new WebsocketRefreshEvent();
                    event.setType(2);
                    if (params.get("group_id") instanceof String) {
                        event.setDeviceId((String) params.get("group_id"));
                    }
                    EventBus.getDefault().post(event);
                });
                break;
            // Like the case above, this type 2 event is posted without checking the refresh state.
            case WSMessageCommand.GROUP_DELETE_NOTIFY_CURRENT_USER:
                final int houseId38 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId38, state -> {
                    WebsocketRefreshEvent event = new WebsocketRefreshEvent();
                    event.setType(2);
                    if (params.get("group_id") instanceof String) {
                        event.setDeviceId((String) params.get("group_id"));
                    }
                    EventBus.getDefault().post(event);
                });
                break;
            case WSMessageCommand.GROUP_DELETE_NOTIFY_OTHER_USER:
                final int houseId39 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId39, state -> {});
                break;
            // No data is re-fetched. A type 3 event carrying the group id is posted at once on the
            // calling thread, leaving subscribers to reload the group's device list.
            case WSMessageCommand.GROUP_DEVICE_LIST_MODIFY_NOTIFY_CURRENT_USER:
                WebsocketRefreshEvent event1 = new WebsocketRefreshEvent();
                event1.setType(3);
                if (params.get("group_id") instanceof String) {
                    event1.setDeviceId((String) params.get("group_id"));
                }
                EventBus.getDefault().post(event1);
                break;
            case WSMessageCommand.GROUP_DEVICE_LIST_MODIFY_NOTIFY_OTHER_USER:
                WebsocketRefreshEvent event2 = new WebsocketRefreshEvent();
                event2.setType(3);
                if (params.get("group_id") instanceof String) {
                    event2.setDeviceId((String) params.get("group_id"));
                }
                EventBus.getDefault().post(event2);
                break;
            // A type 2 group event is posted only through `state.onSuccess`, after the rooms and
            // devices are refreshed.
            case WSMessageCommand.GROUP_DEVICE_QUIT_NOTIFY_CURRENT_USER:
                final int houseId40 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId40, state -> state.onSuccess(dbRoomList -> {
                    WebsocketRefreshEvent event = new WebsocketRefreshEvent();
                    event.setType(2);
                    if (params.get("group_id") instanceof String) {
                        event.setDeviceId((String) params.get("group_id"));
                    }
                    EventBus.getDefault().post(event);
                }));
                break;
            case WSMessageCommand.GROUP_DEVICE_QUIT_NOTIFY_OTHER_USER:
                final int houseId41 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId41, state -> state.onSuccess(dbRoomList -> {
                    WebsocketRefreshEvent event = new WebsocketRefreshEvent();
                    event.setType(2);
                    if (params.get("group_id") instanceof String) {
                        event.setDeviceId((String) params.get("group_id"));
                    }
                    EventBus.getDefault().post(event);
                }));
                break;
            // Sharing a group to either side only refreshes the house's rooms and devices; no
            // event is posted.
            case WSMessageCommand.GROUP_SHARE_NOTIFY_CURRENT_USER:
                final int houseId42 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId42, state -> {});
                break;
            case WSMessageCommand.GROUP_SHARE_NOTIFY_SHARED_USER:
                final int houseId43 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId43, state -> {});
                break;
            // Removing a group share posts a type 2 event to both sides, only after a successful
            // refresh.
            case WSMessageCommand.GROUP_SHARE_REMOVE_NOTIFY_CURRENT_USER:
                final int houseId44 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId44, state -> state.onSuccess(dbRoomList -> {
                    WebsocketRefreshEvent event = new WebsocketRefreshEvent();
                    event.setType(2);
                    if (params.get("group_id") instanceof String) {
                        event.setDeviceId((String) params.get("group_id"));
                    }
                    EventBus.getDefault().post(event);
                }));
                break;
            case WSMessageCommand.GROUP_SHARE_REMOVE_NOTIFY_SHARED_USER:
                final int houseId45 = mHouseId;
                mRoomRepository.fetchHouseAllRoomAndDevices(houseId45, state -> state.onSuccess(dbRoomList -> {
                    WebsocketRefreshEvent event = new WebsocketRefreshEvent();
                    event.setType(2);
                    if (params.get("group_id") instanceof String) {
                        event.setDeviceId((String) params.get("group_id"));
                    }
                    EventBus.getDefault().post(event);
                }));
                break;
            // Unrecognised commands are ignored, and nothing is re-fetched.
            default:
                break;
        }
    }

    /**
     * Builds one request entry (device id and product key) per device the repository returns for
     * the house, keeping list order, and sends them all in a single property fetch. For example,
     * three cached devices give three entries. A null or empty list returns early, so no request
     * is made. The null callback means the outcome is not observed here.
     */
    public void fetchDeviceProperties(int houseId) {
        List<DeviceDetail> deviceDetails = mDeviceRepository.getDeviceList(houseId);
        if (deviceDetails == null || deviceDetails.size() == 0) {
            return;
        }
        List<WCloudDeviceRequestInfo> requestInfo = new ArrayList<>();
        for (DeviceDetail detail : deviceDetails) {
            WCloudDeviceRequestInfo deviceInfo = new WCloudDeviceRequestInfo();
            deviceInfo.setDevice_id(detail.getDeviceId());
            deviceInfo.setProduct_key(detail.getProductKey());
            requestInfo.add(deviceInfo);
        }
        mDeviceRepository.fetchDeviceProperties(houseId, requestInfo, null);
    }
}
