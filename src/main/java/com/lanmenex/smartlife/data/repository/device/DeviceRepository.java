/*
 * Gives the app one entry point for device data by combining local reads and writes through the
 * database's device DAO with remote operations forwarded to a DeviceDataSource. Most remote
 * methods pass the caller's callback straight through. A few wrap it with the inherited
 * createCallback, which turns an OnViewStateCallback into the WCloudHttpCallback the data source
 * takes. fetchDeviceProperties is the one place where a server reply is checked against the
 * database: it first hands the reply to the caller, then compares switch and online status for
 * each stored device of the house, and writes the list back once only if something differed.
 */
package com.lanmenex.smartlife.data.repository.device;

import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.data.repository.BaseRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSource;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.WCloudDeviceRegistration;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudBackInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnDailyCount;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCreateDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBindResult;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudParingToken;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceRepository extends BaseRepository {

    /**
     * Handles every remote call except the two timer methods at the end, which go to WCloudDevice
     * directly.
     */
    private final DeviceDataSource mDataSource;
    /**
     * Backs the local reads and writes; the lookups below run synchronously on the calling thread,
     * except getDevice.
     */
    private final AppDatabase mDatabase;

    public DeviceRepository(DeviceDataSource dataSource, AppDatabase database) {
        mDataSource = dataSource;
        mDatabase = database;
    }

    /**
     * Always reports success and never produces an error state; whatever the DAO returns is
     * wrapped as the success value.
     */
    public void getDeviceById(String deviceId, OnViewStateCallback<DeviceDetail> callback) {
        DeviceDetail detail = mDatabase.deviceDao().getDeviceById(deviceId);
        callback.onCallback(ViewState.ofSuccess(detail));
    }

    /**
     * Same lookup as above, returned directly instead of through a callback.
     */
    public DeviceDetail getDeviceById(String deviceId) {
        return mDatabase.deviceDao().getDeviceById(deviceId);
    }

    /**
     * Unlike the two lookups above, the row is delivered through LiveData, so observers also
     * receive later changes to it.
     */
    public LiveData<DeviceDetail> getDevice(String deviceId) {
        return mDatabase.deviceDao().loadDeviceById(deviceId);
    }

    public void bindDevice(WCloudCreateDevice deviceParam, OnViewStateCallback<WCloudDevice> callback) {
        mDataSource.bindDevice(deviceParam, callback);
    }

    /**
     * Two overloads that unbind by entity or by id; both only delegate, and the local database is
     * not touched here.
     */
    public void unbindDevice(DeviceDetail device, OnViewStateCallback<Object> callback) {
        mDataSource.unbindDevice(device, callback);
    }
    public void unbindDevice(String deviceId, OnViewStateCallback<Object> callback) {
        mDataSource.unbindDevice(deviceId, callback);
    }

    /**
     * 从数据库加载家下所有的设备
     */
    public List<DeviceDetail> getDeviceList(int houseId) {
        // fetchDeviceProperties uses this as the full set of devices to reconcile, not just the
        // devices it asked the server about.
        return mDatabase.deviceDao().loadAllDevicesByHouseId(houseId);
    }

    /**
     * 从数据库加载云端的设备
     */
    public List<DeviceDetail> getCloudDeviceList(int houseId) {
        // Which rows count as cloud devices is decided by the DAO query.
        return mDatabase.deviceDao().loadCloudDevices(houseId);
    }

    /**
     * Writes back whatever list it is given; fetchDeviceProperties passes every device of the
     * house, whether or not it changed.
     */
    public void updateDeviceList(List<DeviceDetail> devices) {
        mDatabase.deviceDao().updateDevices(devices);
    }

    public void updateDevice(DeviceDetail deviceDetail) {
        mDatabase.deviceDao().updateDevice(deviceDetail);
    }

    public void modifyDeviceRoom(List<DeviceDetail> deviceList, RoomDetail roomDetail,
                                 OnViewStateCallback<Object> callback) {
        // Only the remote call happens here; the local room of each device is not updated by this
        // method.
        mDataSource.modifyDeviceRoom(deviceList, roomDetail, callback);
    }

    public void modifyDeviceName(DeviceDetail device, String newName,
                                 OnViewStateCallback<WCloudDeviceBasicInfo> callback) {
        mDataSource.modifyDeviceName(device, newName, callback);
    }

    public void shareDeviceByAccount(String deviceId, String account, OnViewStateCallback<Object> callback) {
        mDataSource.shareDeviceByAccount(deviceId, account, callback);
    }

    public void fetchDeviceShareCode(String deviceId, OnViewStateCallback<String> callback) {
        mDataSource.fetchDeviceShareCode(deviceId, callback);
    }

    /**
     * This and the next method take the raw WCloudHttpCallback, so the caller handles HTTP success
     * and failure itself.
     */
    public void shareDeviceByShareCode(String shareCode, WCloudHttpCallback<Object> callback) {
        mDataSource.shareDeviceByShareCode(shareCode, callback);
    }

    public void addVirtualDeviceByShareCode(String shareCode, WCloudHttpCallback<WCloudDevice> callback) {
        mDataSource.addVirtualDeviceByShareCode(shareCode, callback);
    }

    public void fetchDeviceBasicInfo(String deviceId, OnViewStateCallback<WCloudDeviceBasicInfo> callback) {
        mDataSource.fetchDeviceBasicInfo(deviceId, callback);
    }

    /**
     * callback may be null. On success the caller is notified before any database write, so it can
     * see the reply while the local rows still hold the old values. Errors are passed on with
     * their code and message only.
     */
    public void fetchDeviceProperties(int houseId, List<WCloudDeviceRequestInfo> devices,
                                      OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>> callback) {
        // 向服务器获取设备的开关状态和在线状态，与数据库中的值不同时更新数据库
        mDataSource.fetchDeviceProperties(devices, new OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>>() {
            @Override
            public void onCallback(ViewState<WCloudListInfo<WCloudDeviceProperty>> state) {
                state.onSuccess(new Consumer<WCloudListInfo<WCloudDeviceProperty>>() {
                    @Override
                    public void accept(WCloudListInfo<WCloudDeviceProperty> deviceListInfo) {
                        if(callback != null) {
                            callback.onCallback(ViewState.ofSuccess(deviceListInfo));
                        }
                        // An empty or null list ends the work here; the caller has already been
                        // notified and the database stays as it was.
                        if(deviceListInfo.getList() == null || deviceListInfo.getList().size() == 0) return;
                        // Loads every device of houseId, so devices missing from the reply also go
                        // through the loop and the -1 rule below.
                        List<DeviceDetail> localDevices = getDeviceList(houseId);
                        // Stays true until any field differs; it gates the single batch write at
                        // the end.
                        boolean noChanged = true;
                        if(localDevices != null && localDevices.size() != 0) {
                            for(DeviceDetail local : localDevices) {
                                // isSwitchDp records whether the reply had a switch key for this
                                // device, and inReply whether the device was in the reply at all.
                                boolean isSwitchDp = false;
                                boolean inReply = false;
                                for(WCloudDeviceProperty deviceProp : deviceListInfo.getList()) {
                                    // Devices are matched by id, and the break at 171 means only
                                    // the first matching entry in the reply is used.
                                    if(TextUtils.equals(local.getDeviceId(), deviceProp.getDevice_id())) {
                                        inReply = true;
                                        if(deviceProp.getDp_status() != null) {
                                            for(Map.Entry<String, Object> entry : deviceProp.getDp_status().entrySet()) {
                                                // Either key counts, and the break at 162 keeps only
                                                // the first one found; for example, dp_status
                                                // {"power_switch": 1.0} gives switch status 1.
                                                if(TextUtils.equals(entry.getKey(), "power_switch") ||
                                                        TextUtils.equals(entry.getKey(), "power_switch1")) {
                                                    isSwitchDp = true;
                                                    // intValue truncates the value, so 1.0 becomes 1
                                                    // before it is compared with the stored int status.
                                                    if(local.getSwitchStatus() != ((Double)entry.getValue()).intValue()) {
                                                        LogUtils.d(local.getName(), "开关发生改变:" + local.getSwitchStatus() + "->" + entry.getValue());
                                                        try {
                                                            local.setSwitchStatus(((Double)entry.getValue()).intValue());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        noChanged = false;
                                                    }
                                                    break;
                                                }
                                            }
                                            // Online status is compared as a string, so 1 becomes
                                            // "1". This check sits inside the dp_status null test,
                                            // so a device with null dp_status never has its online
                                            // value updated.
                                            if(!TextUtils.equals(local.getOnline(), deviceProp.getOnline_status() + "")) {
                                                LogUtils.d(local.getName() + ":" + local.getRoomName(), "在线状态发生改变:" + local.getOnline() + "->" + deviceProp.getOnline_status());
                                                local.setOnline(deviceProp.getOnline_status() + "");
                                                noChanged = false;
                                            }
                                        }
                                        break;
                                    }
                                }
                                // Devices with no power_switch entry, with null dp_status, or
                                // missing from the server reply are set to -1 here. A device in the
                                // reply whose stored status was not already -1 counts as changed,
                                // so the -1 is saved.
                                if(!isSwitchDp) {
                                    // A device missing from the reply gets -1 in memory but does
                                    // not clear noChanged, so that -1 reaches the database only if
                                    // another device's change triggers the write below.
                                    if(inReply && local.getSwitchStatus() != -1) {
                                        noChanged = false;
                                    }
                                    local.setSwitchStatus(-1); // 没有开关数据点的设备标记为-1
                                }
                            }
                        }
                        // One batch write of the whole local list, including devices whose values
                        // did not change.
                        if(!noChanged) {
                            LogUtils.w("推送过来的数据发生了变化，修改数据库");
                            updateDeviceList(localDevices);
                        }
                    }
                }).onError(new Consumer<ViewState.Error<WCloudListInfo<WCloudDeviceProperty>>>() {
                    @Override
                    public void accept(ViewState.Error<WCloudListInfo<WCloudDeviceProperty>> error) {
                        // With a null callback the error is dropped silently.
                        if(callback != null) {
                            callback.onCallback(ViewState.ofError(error.code, error.message));
                        }
                    }
                });
            }
        });
    }

    public void sendCommand(WCloudDeviceRegistration.CommandParams command,
                            OnViewStateCallback<Object> callback) {
        // createCallback turns the view-state callback into the HTTP callback the data source
        // expects.
        mDataSource.sendCommand(command, createCallback(callback));
    }

    /**
     * cmd must be a JSON object, for example {"power_switch":1}; Gson parses it into the value map
     * sent with the product key pk.
     */
    public void sendCommand(String deviceId, String pk, String cmd, WCloudHttpCallback<Object> callback) {
        try {
            Map<String, Object> values = GsonUtils.fromJson(cmd, new TypeToken<Map<String, Object>>(){}.getType());
            mDataSource.sendCommand(new WCloudDeviceRegistration.CommandParams(deviceId, values).setProductKey(pk), callback);
        } catch (Exception e) {
            // A parse failure, or anything the data source throws synchronously, is reported as a
            // WCloudHTTPError with code -1 and the exception message rather than rethrown;
            // callback is used without a null check.
            callback.argHttpFailureCallback(new WCloudHTTPError(-1, e.getMessage()));
        }
    }

    public void fetchDeviceStatus(String productKey, String deviceId, String scope,
                                  WCloudHttpCallback<WCloudDeviceStatus> callback) {
        mDataSource.fetchDeviceStatus(productKey, deviceId, scope, callback);
    }

    public void fetchDeviceParingToken(String productKey, String deviceId, String scope,
                                       WCloudHttpCallback<WCloudParingToken> callback) {
        mDataSource.fetchDeviceParingToken(productKey, deviceId, scope, callback);
    }

    public void checkDeviceInCloud(String deviceId, WCloudHttpCallback<WCloudDeviceBindResult> callback) {
        mDataSource.checkDeviceInCloud(deviceId, callback);
    }

    public void shareGroupByAccount(int groupId, String account,
                                    OnViewStateCallback<Object> callback) {
        // Unlike shareDeviceByAccount, which passes its callback through, group sharing goes
        // through createCallback because the data source takes an HTTP callback here.
        mDataSource.shareGroupByAccount(groupId, account, createCallback(callback));
    }

    public void fetchCameraWarnInfo(String deviceId,
                                    Map<String, Object> warnInfo,
                                    OnViewStateCallback<WCloudCameraWarnInfo> callback) {
        // The warnInfo map is passed on unchanged as the query values.
        mDataSource.fetchCameraWarnInfo(deviceId, warnInfo, callback);
    }

    public void fetchCameraCloudBackInfo(Map<String, Object> values,
                                         OnViewStateCallback<WCloudCameraCloudBackInfo> callback) {
        mDataSource.fetchCameraCloudBackInfo(values, callback);
    }

    public void getCameraWarnDailyNum(String deviceId,
                                      Map<String, Object> values,
                                      WCloudHttpCallback<WCloudCameraWarnDailyCount> callback) {
        mDataSource.getCameraWarnDailyNum(deviceId, values, callback);
    }

    public void getCameraCloudStatus(String deviceId, OnViewStateCallback<WCloudCameraCloudStatus> callback) {
        mDataSource.getCameraCloudStatus(deviceId, callback);
    }

    public void openCameraCloud(Map<String, Object> values,
                                OnViewStateCallback<Object> callback) {
        mDataSource.openCameraCloud(values, callback);
    }

    public void handleTimer(String timerId, WCloudHttpCallback<Object> callback) {
        // Bypasses mDataSource: a new WCloudDevice is created for each call and the HTTP callback
        // goes to it directly, as in fetchTimerList below.
        new WCloudDevice().handleTimer(timerId, callback);
    }

    public void fetchTimerList(String deviceId, WCloudHttpCallback<Object> callback) {
        new WCloudDevice().fetchTimerList(deviceId, callback);
    }
}
