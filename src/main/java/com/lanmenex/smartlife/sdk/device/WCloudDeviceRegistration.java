/*
 * Wraps the device pairing, binding, command and status endpoints of the user-service HTTP client
 * behind a callback-based API. Each request method builds a parameter map, gets the MAIN-port
 * client, subscribes the returned observable on the RxJava io scheduler, and passes the
 * BaseObserver's success or failure straight to the caller's WCloudHttpCallback. Three methods
 * have retry variants that wrap the single-shot call, remember when they started, and reissue it
 * once per second after each failure until a timeout in seconds passes or the matching volatile
 * flag is cleared by a cancel method. CommandParams builds the nested map that sendCommand posts
 * as a device command.
 */
package com.lanmenex.smartlife.sdk.device;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.device.entity.ArgCreateDevice;
import com.lanmenex.smartlife.sdk.device.entity.ArgGateWayCandidateNode;
import com.lanmenex.smartlife.sdk.device.entity.ArgRegistrationCandidate;
import com.lanmenex.smartlife.sdk.device.entity.ArgSingleCreateDeviceInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCreateDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBindResult;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudParingToken;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds no per-request state except the three retry flags. One instance shares each flag among all
 * loops of the same kind, so a cancel stops every such loop on this instance, and starting a new
 * loop sets the flag back to true for any loop still running.
 */
public class WCloudDeviceRegistration {

    // 是否循环重试连接设备到服务器
    private volatile boolean isLooperCheckConnDeviceToService = false;
    // 是否循环重试单独连接设备到服务器
    private volatile boolean isLooperCheckConnectSingleDeviceToService = false;
    // 是否循环重试获取发现设备列表
    private volatile boolean isLooperCheckFetchCandidateList = false;

    /**
     * 连接设备到服务器(此接口调用一次，失败并不会多次重连，需要有外部的定时器或者一些策略去按一定频率调用来达到补偿机制的作用)
     *
     * @param argRegistrationCandidate
     * @param callback
     */
    public void connectDeviceToService(ArgRegistrationCandidate argRegistrationCandidate, WCloudHttpCallback callback) {

        // A null callback makes the method return silently without sending anything; the same
        // guard appears in most methods below.
        if (callback == null) {
            return;
        }

        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        // Only the deviceId from the candidate goes to the bind endpoint; its other fields are not
        // sent here.
        Map<String, Object> park = new HashMap<>();
        park.put("deviceId", argRegistrationCandidate.getDeviceId());

        // The method returns at once. The result arrives later through the callback, and no
        // observeOn is applied in this code, so the callback is not moved to the main thread here.
        userServiceClient.serverInstance.connectDeviceToService("/api/oem_app/device/user/bind", park).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 连接设备到服务器(失败后每秒重试，直到超时或被取消)
     *
     * @param argRegistrationCandidate
     * @param callback
     */
    public void connectDeviceToService(ArgRegistrationCandidate argRegistrationCandidate, int timeOut, WCloudHttpCallback callback) {

        if (callback == null) {
            return;
        }

        // Captured once per retry session. Every retry reuses the same anonymous callback, so
        // elapsed time is always measured from the first attempt.
        long curTime = System.currentTimeMillis();

        // Set before the first request so that a cancelConnectDevice call made during any later
        // attempt is seen by the next failure.
        isLooperCheckConnDeviceToService = true;

        // The wrapper forwards success at once, whichever attempt it comes from, and only decides
        // what to do when an attempt fails.
        connectDeviceToService(argRegistrationCandidate, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // 判断是否timeout (秒)
                long t = (System.currentTimeMillis() - curTime) / 1000;

                // Elapsed seconds are truncated by integer division. With timeOut 10, a failure at
                // 9.8 s gives t = 9 and triggers a retry, while a failure at 10.2 s gives t = 10
                // and is reported. A timeOut of 0 or less reports the first failure at once.
                if (t < timeOut && isLooperCheckConnDeviceToService) {
                    // The one-second sleep blocks whichever thread delivered the failure, so
                    // attempts are spaced at least a second apart plus the request time.
                    try {
                        // 每一次请求一定要间隔一段时间
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace and clears the interrupt status; the
                        // retry still goes out right away.
                        e.printStackTrace();
                    }
                    // 继续递归调用
                    connectDeviceToService(argRegistrationCandidate, this);
                } else {
                    // Only the last error reaches the caller, either after the timeout or after
                    // cancellation; earlier errors are dropped.
                    callback.argHttpFailureCallback(error);
                }
            }
        });
    }

    /**
     * Does not abort a request that is already in flight. It only stops the loop at the next
     * failure, and a later success is still delivered.
     */
    public void cancelConnectDevice() {
        isLooperCheckConnDeviceToService = false;
    }


    /**
     * 连接单个设备到服务器
     *
     * @param argRegistrationCandidate 配网的设备信息
     * @param callback                 回调函数
     */
    public void connectSingleDeviceToService(ArgRegistrationCandidate argRegistrationCandidate, WCloudHttpCallback callback) {
        if (callback == null) {
            return;
        }

        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        // Unlike the plain bind call, this request sends the full candidate identity: deviceId,
        // productKey, mac and version.
        Map<String, Object> args = new HashMap<>();
        args.put("deviceId", argRegistrationCandidate.getDeviceId());
        args.put("productKey", argRegistrationCandidate.getProductKey());
        args.put("mac", argRegistrationCandidate.getMac());
        args.put("version", argRegistrationCandidate.getVersion());

        // On success the callback receives the server's ArgSingleCreateDeviceInfo.
        userServiceClient.serverInstance.connectSingleDeviceToService("/api/v2/gateway/device/create_single_device", args)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgSingleCreateDeviceInfo>() {
                    @Override
                    public void onSuccess(ArgSingleCreateDeviceInfo argSingleCreateDeviceInfo) {
                        callback.argHttpSuccessCallback(argSingleCreateDeviceInfo);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 连接单个设备到服务器
     *
     * @param argRegistrationCandidate 配网的设备信息
     * @param callback                 回调函数
     */
    public void connectSingleDeviceToService(ArgRegistrationCandidate argRegistrationCandidate, int timeOut, WCloudHttpCallback callback) {

        if (callback == null) {
            return;
        }

        long curTime = System.currentTimeMillis();

        // Uses its own flag, so cancelConnectSingleDevice does not affect the other two retry
        // loops.
        isLooperCheckConnectSingleDeviceToService = true;

        connectSingleDeviceToService(argRegistrationCandidate, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // 判断是否timeout
                long t = (System.currentTimeMillis() - curTime) / 1000;

                // Same seconds check as the other loops: it retries while the truncated elapsed
                // time is below timeOut and cancellation has not happened.
                if (t < timeOut && isLooperCheckConnectSingleDeviceToService) {
                    try {
                        // 每一次请求一定要间隔一段时间
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 继续递归调用
                    connectSingleDeviceToService(argRegistrationCandidate, this);
                } else {
                    callback.argHttpFailureCallback(error);
                }

            }
        });
    }

    /**
     * 取消连接单个设备到服务器
     */
    public void cancelConnectSingleDevice() {
        // Takes effect only at the next failed attempt of a running loop.
        isLooperCheckConnectSingleDeviceToService = false;
    }

    /**
     * 将配网类型的设备绑定到服务器上
     *
     * @param argCreateDevice 设备信息
     * @param callback        绑定返回的设备信息
     */
    public void reigsterDevice(ArgCreateDevice argCreateDevice, WCloudHttpCallback callback) {
        // A null argument object also skips the request, since every parameter below is read from
        // it.
        if (callback == null || argCreateDevice == null) {
            return;
        }
        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        Map<String, Object> args = new HashMap<>();

        // deviceId, roomId and token are sent only when non-empty, so blank values are left out of
        // the request instead of being sent as empty strings.
        if (!TextUtils.isEmpty(argCreateDevice.getDeviceId())) {
            args.put("deviceId", argCreateDevice.getDeviceId());
        }

        if (!TextUtils.isEmpty(argCreateDevice.getRoomId())) {
            args.put("roomId", argCreateDevice.getRoomId());
        }
        // houseId, name and nodeType are always put, even when null.
        args.put("houseId", argCreateDevice.getHouseId());
        args.put("name", argCreateDevice.getName());
        args.put("nodeType", argCreateDevice.getNodeType());

        if (!TextUtils.isEmpty(argCreateDevice.getToken())) {
            args.put("token", argCreateDevice.getToken());
        }

        // The flag is sent as the string "1" or "0".
        args.put("isCommonDevice", argCreateDevice.isCommonDevice() ? "1" : "0");


        userServiceClient.serverInstance.reigsterDevice("/api/oem_app/show/device/bind", args).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<WCloudDevice>() {
            @Override
            public void onSuccess(WCloudDevice device) {
                callback.argHttpSuccessCallback(device);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 将网关绑定到服务器上
     *
     * @param argCreateDevice 设备信息
     * @param callback        绑定结果
     */
    public void registerGateWayDevice(ArgCreateDevice argCreateDevice, WCloudHttpCallback callback) {

        if (callback == null || argCreateDevice == null) {
            return;
        }
        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        // Raw Map, so values of any type go in without generic checks.
        Map args = new HashMap<>();
        if (!TextUtils.isEmpty(argCreateDevice.getDeviceId())) {
            args.put("deviceId", argCreateDevice.getDeviceId());
        }

        if (!TextUtils.isEmpty(argCreateDevice.getRoomId())) {
            args.put("roomId", argCreateDevice.getRoomId());
        }

        args.put("houseId", argCreateDevice.getHouseId());
        args.put("name", argCreateDevice.getName());
        args.put("nodeType", argCreateDevice.getNodeType());

        if (!TextUtils.isEmpty(argCreateDevice.getToken())) {
            args.put("token", argCreateDevice.getToken());
        }

        // String concatenation turns the flag into "true" or "false", unlike the "1"/"0" encoding
        // used by reigsterDevice.
        args.put("isCommonDevice", "" + argCreateDevice.isCommonDevice());

        userServiceClient.serverInstance.reigsterGatewayDevice("/api/oem_app/gateway/create", args).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 开始网关设备绑定
     *
     * @param deviceId   设备id
     * @param gatewayId  网关id
     * @param productKey 产品id
     * @param timeOut    开始绑定的超时时间(秒)
     * @param callback   回调
     */
    public void startGateWayDeviceBinding(String deviceId, String gatewayId, String productKey, String timeOut, WCloudHttpCallback callback) {
        if (callback == null) {
            return;
        }

        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        Map<String, Object> args = new HashMap<>();

        args.put("deviceId", deviceId);
        args.put("gatewayId", gatewayId);
        args.put("productKey", productKey);
        // timeOut is passed through as the caller's string without parsing or range checking.
        args.put("timeOut", timeOut);


        userServiceClient.serverInstance.startGateWayDeviceBinding("/api/v1/sds/bindingService", args).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 获取发现的候选列表（失败后每秒重试，直到超时或被取消）
     *
     * @param gatewayId 网关id
     * @param timeOut   超时时间(秒)
     * @param callback  回调
     */
    public void fetchCandidateList(String gatewayId, int timeOut, WCloudHttpCallback callback) {

        if (callback == null) {
            return;
        }

        // Set before the first request, for the same reason as in the connect loop.
        isLooperCheckFetchCandidateList = true;

        long curTime = System.currentTimeMillis();
        // Success delivers the candidate node list produced by the two-argument
        // fetchCandidateList.
        fetchCandidateList(gatewayId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // 判断是否timeout (秒)
                long t = (System.currentTimeMillis() - curTime) / 1000;

                // With timeOut 30 and failures every second or so, about 30 attempts go out before
                // the last error is reported.
                if (t < timeOut && isLooperCheckFetchCandidateList) {
                    try {
                        // 每一次请求一定要间隔一段时间
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 继续递归调用
                    fetchCandidateList(gatewayId, this);
                } else {
                    callback.argHttpFailureCallback(error);
                }
            }
        });
    }

    /**
     * 获取发现的候选列表
     *
     * @param gatewayId 网关id
     * @param callback  回调
     */
    public void fetchCandidateList(String gatewayId, WCloudHttpCallback callback) {

        if (callback == null) {
            return;
        }

        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);
        Map<String, Object> args = new HashMap<>();
        // The gateway id is sent under the key gwDeviceId.
        args.put("gwDeviceId", gatewayId);

        userServiceClient.serverInstance.fetchCandidateList("/api/oem_app/device/gateway_create_device/list", args)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ArgGateWayCandidateNode>>() {
                    @Override
                    public void onSuccess(List<ArgGateWayCandidateNode> argGateWayCandidateNodes) {
                        callback.argHttpSuccessCallback(argGateWayCandidateNodes);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 设置设备时区
     *
     * @param deviceId 设备id
     * @param timeZone 时区
     * @param callback 回调
     */
    public void deviceTimerZoneSetting(String deviceId, String timeZone, WCloudHttpCallback callback) {

        if (callback == null) {
            return;
        }

        // Both values are sent exactly as given, with no format check on the time zone string.
        Map<String, Object> args = new HashMap<>();
        args.put("deviceId", deviceId);
        args.put("timeZone", timeZone);

        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        userServiceClient.serverInstance.deviceTimerZoneSetting("/api/oem_app/device/timer/time_zone/update", args).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 取消不断的获取候选设备列表列表
     */
    public void cancelFetchCandidateList() {
        // Stops the candidate polling at its next failure; a request already in flight still
        // completes and its result is delivered.
        isLooperCheckFetchCandidateList = false;
    }

    /**
     * 绑定设备
     *
     * @param createDevice 设备信息
     * @param callback     绑定设备回调
     */
    public void bindDevice(WCloudCreateDevice createDevice, WCloudHttpCallback<WCloudDevice> callback) {

        // The device object is passed whole to the client call rather than copied into a map like
        // the other requests.
        if (callback == null || createDevice == null) {
            return;
        }

        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        userServiceClient.serverInstance.bindDevice(createDevice).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<WCloudDevice>() {
            @Override
            public void onSuccess(WCloudDevice device) {
                callback.argHttpSuccessCallback(device);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 解绑设备
     *
     * @param deviceId 设备id
     * @param callback 解绑后返回信息
     */
    public void unbindDevice(String deviceId, WCloudHttpCallback<Object> callback) {

        if (callback == null) {
            return;
        }

        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        userServiceClient.serverInstance.unbindDevice(deviceId).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 向设备发送指令
     * @param params   指令
     * @param callback 结果回调
     */
    public void sendCommand(CommandParams params, WCloudHttpCallback<Object> callback) {

        // There is no null guard here, so both params and callback must be non-null;
        // params.toParams() is evaluated before the request is built.
        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        userServiceClient.serverInstance.sendDeviceCommand(params.toParams()).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 获取设备当前状态信息
     *
     * @param deviceId 设备唯一标识
     * @param callback 回调
     */
    @SuppressWarnings("unchecked")
    public void fetchDeviceStatus(String deviceId, WCloudHttpCallback<Object> callback) {
        // The raw cast lets the Object-typed callback stand in for the WCloudDeviceStatus-typed
        // overload. With both optional values null, the query map stays empty.
        fetchDeviceStatus(deviceId, null, null, (WCloudHttpCallback) callback);
    }

    /**
     * 获取设备当前状态信息
     *
     * @param deviceId   设备唯一标识
     * @param productKey 产品标识
     * @param token      配网token
     * @param callback   回调
     */
    public void fetchDeviceStatus(String deviceId, String productKey, String token, WCloudHttpCallback<WCloudDeviceStatus> callback) {
        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        Map<String, Object> params = new HashMap<>();

        // product_key and token are added only when non-empty, so a status check can be sent with
        // neither, either or both.
        if (!TextUtils.isEmpty(productKey)) {
            params.put("product_key", productKey);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        userServiceClient.serverInstance.fetchDeviceStatus(deviceId, params).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<WCloudDeviceStatus>() {
            @Override
            public void onSuccess(WCloudDeviceStatus status) {
                callback.argHttpSuccessCallback(status);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 获取配网token
     *
     * @param productKey 产品标识
     * @param pairingType 配网类型
     * @param region 区域
     * @param callback 回调
     */
    public void fetchDeviceParingToken(String productKey, String pairingType, String region, WCloudHttpCallback<WCloudParingToken> callback) {
        // Defaults to an expireTime of 5 and the device's default time zone ID, such as the value
        // TimeZone.getDefault().getID() returns on the running system.
        fetchDeviceParingToken(5, productKey, pairingType, region, TimeZone.getDefault().getID(), callback);
    }

    /**
     * 获取配网 token
     *
     * @param expireTime  token有效期
     * @param productKey  产品标识
     * @param pairingType 配网类型
     * @param region 区域
     * @param callback 回调
     */
    public void fetchDeviceParingToken(int expireTime, String productKey, String pairingType, String region, WCloudHttpCallback<WCloudParingToken> callback) {
        // Same as the shorter overload, except the caller picks expireTime; the time zone still
        // comes from the device default.
        fetchDeviceParingToken(expireTime, productKey, pairingType, region, TimeZone.getDefault().getID(), callback);
    }

    /**
     * 获取配网 token
     *
     * @param expireTime  token有效期
     * @param productKey  产品标识
     * @param pairingType 配网类型
     * @param region 区域
     * @param timeZoneId 时区id
     * @param callback 回调
     */
    @SuppressWarnings("WeakerAccess")
    public void fetchDeviceParingToken(int expireTime, String productKey, String pairingType, String region, String timeZoneId, WCloudHttpCallback<WCloudParingToken> callback) {
        // 获取配网的token
        Map<String, Object> args = new HashMap<>();
        // The key is spelled paring_type and the time zone goes as time_zone_id; these map keys
        // are what the server receives.
        args.put("expire_time", expireTime);
        args.put("paring_type", pairingType);
        args.put("region", region);
        args.put("time_zone_id", timeZoneId);
        args.put("product_key", productKey);

        fetchDeviceParingToken(args, callback);
    }

    /**
     * 获取多设备配网token
     * @param expireTime token有效期
     * @param houseId house id
     * @param pairingType 配网类型
     * @param region 地区
     * @param callback 回调
     */
    public void fetchMultiDeviceParingToken(int expireTime, int houseId, String pairingType, String region, WCloudHttpCallback<WCloudParingToken> callback) {
        // Fills in the device's default time zone and keeps the caller's other values.
        fetchMultiDeviceParingToken(expireTime, houseId, pairingType, region, TimeZone.getDefault().getID(), callback);
    }


    /**
     * 获取多设备配网token
     * @param expireTime token有效期
     * @param houseId house id
     * @param pairingType 配网类型
     * @param region 地区
     * @param timeZoneId 时区id
     * @param callback 回调
     */
    @SuppressWarnings("unused")
    public void fetchMultiDeviceParingToken(int expireTime, int houseId, String pairingType, String region, String timeZoneId, WCloudHttpCallback<WCloudParingToken> callback) {
        Map<String, Object> args = new HashMap<>();
        args.put("expire_time", expireTime);
        args.put("paring_type", pairingType);
        args.put("region", region);
        args.put("time_zone_id", timeZoneId);
        // Sends house_id where the single-device form sends product_key, and both forms share the
        // private request method below.
        args.put("house_id", houseId);

        fetchDeviceParingToken(args, callback);
    }

    /**
     * Common sink for every paring-token overload. It does no null checks, so a null callback
     * fails only when the response is delivered.
     */
    private void fetchDeviceParingToken(Map<String, Object> params, WCloudHttpCallback<WCloudParingToken> callback) {
        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);
        userServiceClient.serverInstance.fetchDeviceParingToken(params).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<WCloudParingToken>() {
            @Override
            public void onSuccess(WCloudParingToken wCloudParingToken) {
                callback.argHttpSuccessCallback(wCloudParingToken);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 检测云侧是否存在该设备
     */
    public void checkDeviceInCloud(String deviceId, WCloudHttpCallback<WCloudDeviceBindResult> callback) {
        // No null guard; the device id goes straight to the client method.
        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);
        userServiceClient.serverInstance.checkDeviceInCloud(deviceId).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<WCloudDeviceBindResult>() {
            @Override
            public void onSuccess(WCloudDeviceBindResult wCloudDeviceBindResult) {
                callback.argHttpSuccessCallback(wCloudDeviceBindResult);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 使用 share code 添加虚拟设备
     * @param shareCode share code
     * @param callback 回调
     */
    public void addVirtualDevice(String shareCode, WCloudHttpCallback<WCloudDevice> callback) {
        // TextUtils.isEmpty also treats null as empty, so a missing share code skips the request
        // without calling back.
        if (callback == null || TextUtils.isEmpty(shareCode)) {
            return;
        }

        Map<String, Object> args = new HashMap<>();
        args.put("share_code", shareCode);

        WCloudHTTPClient userServiceClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        userServiceClient.serverInstance.addVirtualDevice(args).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<WCloudDevice>() {
            @Override
            public void onSuccess(WCloudDevice wCloudDevice) {
                callback.argHttpSuccessCallback(wCloudDevice);

            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * Builds the body sent by sendCommand: cmd_type, device_id, product_key, user_id and a payload
     * map. Setters return this, so calls can be chained.
     */
    public static class CommandParams {

        private final int cmdType;

        private final String deviceId;

        /**
         * Not final, so the map-taking constructors can replace it with the caller's map.
         */
        private Map<String, Object> payload = new HashMap<>();

        /**
         * Command properties added through addProperty; it is linked into payload only by the
         * int-command constructor.
         */
        private final Map<String, Object> data = new HashMap<>();

        private String userId;

        private String productKey;

        /**
         * The other convenience constructors pass cmdType 2 through this constructor or the
         * map-taking one.
         */
        public CommandParams(int cmdType, String productKey, String deviceId, int cmd) {
            this.cmdType = cmdType;
            this.deviceId = deviceId;
            this.productKey = productKey;
            final long ts = Calendar.getInstance().getTimeInMillis();
            // The random factor lies in [1, 10), so (int)(r * 10000) is always a five-digit number
            // from 10000 to 99999.
            final double randomPercentage = Math.random() * 9 + 1;
            // msg_id is the millisecond timestamp followed by those five digits. For example, ts =
            // 1234567 and r = 3.14159 give 31415, so the id is "123456731415".
            final String msgId = ts + "" + (int) (randomPercentage * 10000);
            payload.put("command", cmd);
            payload.put("timestamp", ts);
            payload.put("msg_id", msgId);
            // The same data instance is stored in payload, so properties added later with
            // addProperty still appear in the payload that toParams returns.
            payload.put("data", data);
        }
        
        /**
         * Leaves productKey null unless setProductKey is called afterwards.
         */
        public CommandParams(String deviceId, int cmd) {
            this(2, null, deviceId, cmd);
        }

        /**
         * Uses the caller's payload as given, with no command, timestamp or msg_id added.
         * productKey stays null until it is set.
         */
        public CommandParams(int cmdType, String deviceId, Map<String, Object> payload) {
            this.cmdType = cmdType;
            this.deviceId = deviceId;
            this.payload = payload;
        }

        public CommandParams(String deviceId, Map<String, Object> payload) {
            this(2, deviceId, payload);
        }
        
        /**
         * Same as the four-argument int-command constructor with cmdType fixed at 2.
         */
        public CommandParams(String productKey, String deviceId, int cmd) {
            this(2, productKey, deviceId, cmd);
        }
        
        /**
         * Replaces any productKey given to a constructor.
         */
        public CommandParams setProductKey(String productKey) {
            this.productKey = productKey;
            return this;
        }

        @SuppressWarnings("unused")
        public CommandParams setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Puts into the data map; an existing key is overwritten.
         */
        public CommandParams addProperty(String key, Object value) {
            this.data.put(key, value);
            return this;
        }

        /**
         * Returns the live map, not a copy, so changes made through it reach the payload built by
         * the int-command constructor.
         */
        public Map<String, Object> getData() {
            return data;
        }

        /**
         * Package-private and only read by sendCommand. Each call builds a fresh outer map, but
         * payload is put by reference rather than copied.
         */
        Map<String, Object> toParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("cmd_type", cmdType);
            params.put("device_id", deviceId);
            params.put("product_key", productKey);
            // userId and productKey are put even when null, so the map always holds all five keys.
            params.put("user_id", userId);
            params.put("payload", payload);
            return params;
        }
    }
}
