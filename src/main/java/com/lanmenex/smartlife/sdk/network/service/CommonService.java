/*
 * Declares the app's HTTP API as a Retrofit interface covering accounts, houses and rooms,
 * products, devices, sharing, gateways, scenes, camera cloud storage, push messages, upgrades,
 * schedules and device groups. Retrofit builds the implementation, so each method only maps its
 * arguments to a request: @Path for URL segments, @Body for a JSON-style body, @FieldMap for form
 * fields, @QueryMap or @Query for query strings, and @Part or @PartMap for multipart uploads.
 * Nearly every call returns an RxJava Observable of a BaseResponse wrapper around the typed
 * payload. The OSS token, weather and synchronous token-refresh calls are the exceptions.
 */
package com.lanmenex.smartlife.sdk.network.service;

import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.common.entity.WCloudNasFile;
import com.lanmenex.smartlife.sdk.common.entity.WCloudUpgradeInfo;
import com.lanmenex.smartlife.sdk.common.entity.WCloudVoiceSkillsConfigInfo;
import com.lanmenex.smartlife.sdk.common.entity.WCloudWeatherInfo;
import com.lanmenex.smartlife.sdk.device.entity.ArgGateWayCandidateNode;
import com.lanmenex.smartlife.sdk.device.entity.ArgGateWayDetail;
import com.lanmenex.smartlife.sdk.device.entity.ArgSingleCreateDeviceInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudBackInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnDailyCount;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCreateDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBindResult;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudParingToken;
import com.lanmenex.smartlife.sdk.device.entity.timer.ArgScheduleDetail;
import com.lanmenex.smartlife.sdk.device.entity.upgrade.ArgDeviceUpgradeStatus;
import com.lanmenex.smartlife.sdk.device.entity.upgrade.ArgDeviceVersion;
import com.lanmenex.smartlife.sdk.family.entity.ArgFrequentDevice;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseDetail;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseInfo;
import com.lanmenex.smartlife.sdk.family.entity.WCloudRoomInfoList;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.login.ArgOSSConfig;
import com.lanmenex.smartlife.sdk.message.entity.ArgPushDeviceMessage;
import com.lanmenex.smartlife.sdk.message.entity.WCloudParentPushMessage;
import com.lanmenex.smartlife.sdk.message.entity.WCloudPushMessage;
import com.lanmenex.smartlife.sdk.message.entity.WCloudPushSwitchStatus;
import com.lanmenex.smartlife.sdk.message.entity.WCloudTaskLogList;
import com.lanmenex.smartlife.sdk.network.entity.BaseResponse;
import com.lanmenex.smartlife.sdk.product.entity.ArgProductInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudArrayProductSimpleInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureParentInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDevicePanelInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudProductGuide;
import com.lanmenex.smartlife.sdk.product.entity.WCloudSpec;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCreateInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;
import com.lanmenex.smartlife.sdk.share.entity.WCloudDeviceShareCode;
import com.lanmenex.smartlife.sdk.user.WCloudUserShareAndAcceptPlus;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CommonService {


    /**
     * 创建一个新家庭
     */
    @POST("/api/v1/house")
    Observable<BaseResponse<ArgHouseInfo>> createNewHouse(@Body Map params);

    /**
     * 初始化新家庭房间和场景
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> initNewHouse(@Path(value = "xxxUrl", encoded = true) String url, @FieldMap Map<String, Object> params);

    /**
     * 发送验证码
     */
    @POST("/api/v1/user/auth_code")
    Observable<BaseResponse<Object>> userAuthCode(@Body Map params);

    /**
     * 注册
     */
    @POST("/api/v1/user/registered")
    Observable<BaseResponse<ArgAuthorization>> userRegister(@Body Map params);

    /**
     * 重置密码
     */
    @PUT("/api/v1/user/reset_password")
    Observable<BaseResponse<Object>> resetPwd(@Body Map params);

    /**
     * 登录
     */
    @POST("/api/v1/user/login")
    Observable<BaseResponse<ArgAuthorization>> login(@Body Map params);

    /**
     * 退出登录
     */
    @DELETE("/api/v1/user/logout")
    Observable<BaseResponse<Object>> loginOut();

    /**
     * 获取用户信息
     */
    @GET("/api/v1/user/get")
    Observable<BaseResponse<ArgUser>> fetchUserInfo();

    /**
     * 刷新Token
     */
    @GET("/api/v1/user/refresh_token")
    Observable<BaseResponse<ArgAuthorization>> refreshToken();

    /**
     * 刷新Token（同步）
     */
    @GET("/api/v1/user/refresh_token")
    Call<BaseResponse<ArgAuthorization>> refreshTokenEx();

    /**
     * 更新用户信息
     */
    @Multipart
    @PUT("/api/v1/user/modify")
    Observable<BaseResponse<ArgUser>> updateUserInfo(@PartMap Map<String, RequestBody> params);

    /**
     * 更新用户头像
     */
    @Multipart
    @PUT("/api/v1/user/modify")
    Observable<BaseResponse<ArgUser>> updateUserAvatar(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    /**
     * 获取OSS Token
     */
    @GET("{xxxUrl}")
    Observable<ArgOSSConfig> fetchOSSToken(@Path(value = "xxxUrl", encoded = true) String url, @QueryMap Map<String, Object> params);

    /**
     * 获取家庭列表info
     */
    @GET("/api/v1/house")
    Observable<BaseResponse<WCloudListInfo<ArgHouseInfo>>> fetchHouseList();

    /**
     * 获取家庭详情
     */
    @GET("/api/v1/house/{id}/room")
    Observable<BaseResponse<ArgHouseDetail>> fetchHouseDetailInfo(@Path(value = "id", encoded = true) String houseId);

    /**
     * 删除家庭
     */
    @DELETE("/api/v1/house/{id}")
    Observable<BaseResponse<Object>> deleteHouse(@Path(value = "id", encoded = true) String houseId);

    /**
     * 修改默认家庭
     */
    @PUT("/api/v1/house/{id}")
    Observable<BaseResponse<ArgHouseInfo>> modifyHouseInfo(@Path(value = "id", encoded = true) String houseId, @Body Map<String, Object> params);


    /**
     * 创建房间
     */
    @POST("/api/v1/house/{id}/room")
    Observable<BaseResponse<WCloudRoomInfoList.WCloudRoomInfo>> createNewRoom(@Path(value = "id", encoded = true) String houseId, @Body Map<String, Object> params);


    /**
     * 获取房间列表
     */
    @GET("/api/v1/house/{id}/room")
    Observable<BaseResponse<WCloudRoomInfoList>> roomList(@Path(value = "id", encoded = true) String houseId);


    /**
     * 删除房间
     */
    @DELETE("/api/v1/room/{id}")
    Observable<BaseResponse<Object>> deleteRoom(@Path(value = "id", encoded = true) String roomId);


    /**
     * 修改房间名称
     */
    @PUT("/api/v1/room/{id}")
    Observable<BaseResponse<Object>> roomModify(@Path(value = "id", encoded = true) String roomId, @Body Map name);


    /**
     * 房间排序
     */
    @PUT("/api/v1/order/room")
    Observable<BaseResponse<Object>> modifyRoomOrder(@Body Map params);

    /**
     * 房间排序（表单）
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> modifyRoomSort(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);


    /*********************** 产品 ************************/

    @GET("api/v1/product")
    Observable<BaseResponse<WCloudListInfo<ArgProductInfo>>> fetchProductList();



    /**
     * 根据由productKey 获取产品信息
     */
    @GET("/api/v1/product/{product_key}/icon")
    Observable<BaseResponse<WCloudArrayProductSimpleInfo>> fetchInfoByProductKey(@Path(value = "product_key", encoded = true) String productKey);

    /**
     * 根据由productKey 获取特殊产品功能列表
     */
    @GET("/api/v1/product/{product_key}/scene_config")
    Observable<BaseResponse<WCloudDeviceFeatureParentInfo>> getProductFeatures(@Path(value = "product_key", encoded = true) String productKey);

    /*********************** 设备 ************************/

    /**
     * 绑定设备（非WIFI，非BLE，以后定义，直接后台直连的设备）
     */
    @POST("/api/v1/device/bind")
    Observable<BaseResponse<WCloudDevice>> bindDevice(@Body WCloudCreateDevice wCloudCreateDevice);

    /**
     * 请求设备Token
     */
    @POST("/api/v1/device/paring/token")
    Observable<BaseResponse<WCloudParingToken>> fetchDeviceParingToken(@Body Map<String, Object> params);

    /**
     * 检查所需设备是否在云端
     */
    @GET("/api/v1/device/paring/token/{token}")
    Observable<BaseResponse<WCloudDeviceBindResult>> checkDeviceInCloud(@Path(value = "token", encoded = true) String paringToken);

    /**
     * 获取设备状态（主要是WiFi和BLE）
     */
    @GET("/api/v1/device/status/{device_id}")
    Observable<BaseResponse<WCloudDeviceStatus>> fetchDeviceStatus(@Path(value = "device_id", encoded = true) String deviceId, @QueryMap Map<String, Object> params);

    /**
     * 修改设备信息
     */
    @PUT("/api/v1/device")
    Observable<BaseResponse<WCloudDeviceBasicInfo>> modifyDeviceInfo(@Body Map<String, Object> params);

    /**
     * 删除设备
     */
    @DELETE("/api/v1/device/{device_id}")
    Observable<BaseResponse<Object>> unbindDevice(@Path(value = "device_id", encoded = true) String deviceId);

    /**
     * 修改设备所在房间信息
     */
    @PUT("/api/v1/device/location")
    Observable<BaseResponse<Object>> updateDeviceHouseRoom(@Body Map params);




    /**
     * 获取设备数据点
     */
    @GET("/api/v1/device/info/{id}")
    Observable<BaseResponse<Object>> fetchDeviceInfo(@Path(value = "id", encoded = true) String deviceId);

    /**
     * 获取设备基本信息
     */
    @GET("/api/v1/device/info/{device_id}")
    Observable<BaseResponse<WCloudDeviceBasicInfo>> fetchDeviceBasicInfo(@Path(value = "device_id", encoded = true) String deviceId);

    /**
     * 获取设备数据属（直连）
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> fetchDevicePropertys(@Path(value = "xxxUrl", encoded = true) String deviceId, @FieldMap Map<String, Object> params);

    /**
     * 获取设备属性列表
     */
    @POST("message_center/api/v1/app/shadow/devices")
    Observable<BaseResponse<WCloudListInfo<WCloudDeviceProperty>>> fetchDevicesStatus(@Body Map<String, Object> params);

    /**
     * 修改设备属性
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> modifyDevicePropertys(@Path(value = "xxxUrl", encoded = true) String deviceId, @FieldMap Map<String, Object> params);

    /**
     * 发送指令给目标设备
     */
    @POST("/api/v1/device/commands")
    Observable<BaseResponse<Object>> sendDeviceCommand(@Body Map<String, Object> params);


    /**
     * 经常使用
     */
    @POST("{xxxUrl}")
    @FormUrlEncoded
    Observable<BaseResponse<List<ArgFrequentDevice>>> frequentlyUsedDevice(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);


    /**
     * 根据ProductKey 获取产品支持协议
     */
    @GET("/api/v1/product/{productKey}/spec")
    Observable<BaseResponse<WCloudListInfo<WCloudSpec>>> fetchProductSpec(@Path(value = "productKey", encoded = true) String productKey);


    /**
     * 分享设备
     */
    @POST("/api/v1/share")
    Observable<BaseResponse<Object>> share(@Body Map<String, Object> params);

    /**
     * 添加家庭共享成员
     */
    @POST("/api/v1/share")
    Observable<BaseResponse<Object>> addHouseShareUser(@Body Map params);

    /**
     * 移除家庭共享成员
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> removeHouseShareUser(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);


    /**
     * 获取设备分享码
     */
    @POST("/api/v1/share/code")
    Observable<BaseResponse<WCloudDeviceShareCode>> fetchDeviceShareCode(@Body Map<String, Object> params);


    /**
     * 添加共享设备
     */
    @GET("/api/v1/share/code/{code}")
    Observable<BaseResponse<Object>> deviceShareByCode(@Path(value = "code", encoded = true) String code);

    /**
     * 修改共享 成员信息
     */
    @PUT("/api/v1/share/nickname")
    Observable<BaseResponse<Object>> updateShareMemberNickName(@Body Map<String, Object> params);

    /**
     * 删除 成员信息
     */
    @PUT("/api/v1/share/user")
    Observable<BaseResponse<Object>> deleteShareUser(@Body Map<String, Object> params);

    /**
     * 获取共享和接受共享的设备
     */
    @GET("/api/v1/share/device")
    Observable<BaseResponse<WCloudUserShareAndAcceptPlus>> fetchMyShareAndAcceptDevices();


    /***********************  ess  ************************/

    /**
     * 获取配置联网下的热点列表
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<List<ArgGateWayCandidateNode>>> fetchCandidateList(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * 请求网关热点密码（注册时使用）
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> connectDeviceToService(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * 单个设备连接到服务
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<ArgSingleCreateDeviceInfo>> connectSingleDeviceToService(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);


    /**
     * 网关注册
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<WCloudDevice>> reigsterDevice(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * 注册网关设备
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> reigsterGatewayDevice(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);


    /**
     * 请求设备节点列表接口
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<ArgGateWayDetail>> fetchDeviceNodeList(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * 网关解绑设备接口
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> deleteDevice(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * 网关开启绑定接口
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> startGateWayDeviceBinding(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);



    /***********************  Scene  ************************/

    /**
     * 创建场景
     */
    @POST("/api/v1/scene")
    Observable<BaseResponse<Object>> createScene(@Body WCloudSceneCreateInfo sceneInfo);

    /**
     * 拉取场景列表
     */
    @GET("/api/v1/scene")
    Observable<BaseResponse<WCloudSceneListInfo>> fetchSceneList(@Query("house_id") String mHouseId);

    /**
     * 使能场景
     */
    @PUT("/api/v1/scene/{id}/enable")
    Observable<BaseResponse<Object>> enableScene(@Path(value = "id", encoded = true) String sceneId, @Body Map enabled);


    /**
     * 拉取场景详情
     */
    @GET("/api/v1/scene/{id}")
    Observable<BaseResponse<WCloudSceneDetailInfo>> fetchSceneDetail(@Path(value = "id", encoded = true) String sceneId);


    /**
     * 更新场景详情
     */
    @PUT("/api/v1/scene/{id}")
    Observable<BaseResponse<Object>> modifyScene(@Path(value = "id", encoded = true) String sceneId, @Body WCloudSceneDetailInfo sceneDetailInfo);

    /**
     * 删除场景
     */
    @DELETE("/api/v1/scene/{id}")
    Observable<BaseResponse<Object>> deleteScene(@Path(value = "id", encoded = true) String sceneId);

    /**
     * 执行场景
     */
    @POST("/api/v1/scene/{id}/start")
    Observable<BaseResponse<Object>> executeScene(@Path(value = "id", encoded = true) String sceneId);


    /***********************  查看天气  ************************/

    /**
     * 天气
     */
    @GET("https://free-api.heweather.net/s6/weather/now")
    Observable<WCloudWeatherInfo> getWeatherInfo(@Query("location") String location, @Query("lang") String language, @Query("key") String appKey);

    /***********************  查看设备历史数据  ************************/

    /**
     * 查看设备数据点历史数据记录
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> fetchDevicePropertyHistoryLog(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * 查看设备温湿度历史数据记录
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> fetchDeviceTemHumHistoryLog(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);

    /***********************  云视频相关  ************************/

    /**
     * 开启/关闭摄像头云存储
     */
    @GET("/api/v1/video_test_for/open")
    Observable<BaseResponse<Object>> openCameraCloud(@QueryMap Map<String, Object> params);

    /**
     * 摄像头云存储状态
     */
    @GET("/api/v1/cloud/status/{device_id}")
    Observable<BaseResponse<WCloudCameraCloudStatus>> getCameraCloudStatus(@Path(value = "device_id", encoded = true) String deviceId);

    /**
     * 每日告警数量
     */
    @GET("/api/v1/even/daily/{device_id}")
    Observable<BaseResponse<WCloudCameraWarnDailyCount>> getCameraWarnDailyNum(@Path(value = "device_id", encoded = true) String deviceId, @QueryMap Map<String, Object> params);

    /**
     * 获取云视频返回信息
     */
    @GET("/api/v1/video_list")
    Observable<BaseResponse<WCloudCameraCloudBackInfo>> fetchCameraCloudBackInfo(@QueryMap Map<String, Object> params);

    /**
     * 警告信息
     */
    @GET("/api/v1/even/list/{device_id}")
    Observable<BaseResponse<WCloudCameraWarnInfo>> fetchCameraWarnInfo(@Path(value = "device_id", encoded = true) String deviceId, @QueryMap Map<String, Object> params);


    /***********************  产品guide相关  ************************/

    /**
     * 获取产品引导配网
     */
    @GET("/api/v1/product/{productKey}/guide")
    Observable<BaseResponse<WCloudListInfo<WCloudProductGuide>>> fetchProductGuide(@Path(value = "productKey", encoded = true) String productKey, @QueryMap Map<String, Object> params);


    /***********************  消息推送  ************************/

    /**
     * 消息推送列表
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<WCloudPushMessage>> messagePushList(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);


    /**
     * 消息推送详情
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<ArgPushDeviceMessage>> messagePushDetail(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);


    /**
     * 获取设备面板版本信息
     */
    @GET("/api/v1/rn")
    Observable<BaseResponse<WCloudDevicePanelInfo>> fetchProductUIVersion(@QueryMap Map<String, Object> params);

    /***********************  设备版本号  ************************/

    /**
     * 获取版本号
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<List<ArgDeviceVersion>>> checkDeviceUpgradeList(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);


    /**
     * 通知升级版本
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> confirmDeviceUpgrade(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /**
     * 获取设备升级进度
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<ArgDeviceUpgradeStatus>> checkDeviceUpgradeProgress(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);


    /**
     * 校验验证码
     */
    @POST("/api/v1/user/auth_code/verify")
    Observable<BaseResponse<Object>> authCodeVerify(@Body Map<String, Object> params);


    /**
     * 删除用户
     */

    @DELETE("/api/v1/user/delete")
    Observable<BaseResponse<Object>> deleteUser(@Query("auth_code") String authCode);

    /**
     * Unlike deleteUser just above, which sends the verification code as the auth_code query
     * parameter on a DELETE, this check is a GET to /api/v1/user/check that carries no arguments
     * of its own. Any identity must come from headers or interceptors added outside this
     * interface. Its payload is typed only as Object, so Retrofit's converter does not bind the
     * result to a model class. Callers have to read the outcome from the BaseResponse wrapper or
     * inspect the untyped data themselves.
     */
    @GET("/api/v1/user/check")
    Observable<BaseResponse<Object>> deleteUserCheck();


    /**
     * 邮箱注册部分接口
     */
    //发送邮箱验证码
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Boolean>> fetchEmailAuthCode(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    //验证邮箱验证码
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Boolean>> resetPwdCode(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    //用户注册
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<String>> userEmailRegister(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    //邮箱登录
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<ArgAuthorization>> emailLogin(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    //密码重置
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<String>> emailPasswordReset(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /***********************  定时相关  ************************/

    /**
     * 删除定时
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> deleteSchedule(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /**
     * 添加定时
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<ArgScheduleDetail>> addSchedule(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /**
     * 更新定时
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<ArgScheduleDetail>> updateSchedule(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /**
     * 定时列表
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<List<ArgScheduleDetail>>> fetchScheduleList(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /**
     * 设备时区设置
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> deviceTimerZoneSetting(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /**
     * APP升级信息
     */
    @GET("/api/v1/mobile_app")
    Observable<BaseResponse<WCloudUpgradeInfo>> checkAppUpgradeInfo(@QueryMap Map<String, Object> params);

    /**
     * 下载蓝牙Mesh配置文件
     */
    @GET("/api/v1/device/mesh_json/download")
    Observable<BaseResponse<WCloudNasFile>> bleMeshJsonFileDownload(@Query("house_id") int house_id);


    /**
     * 上传蓝牙Mesh配置文件
     */
    @Multipart
    @POST("/api/v1/device/mesh_json/upload")
    Observable<BaseResponse<WCloudNasFile>> bleMeshJsonFileUpload(@Part MultipartBody.Part file, @QueryMap Map<String, Object> params);

    /**
     * 设备排序修改
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> modifyDeviceSort(@Path(value = "xxxUrl", encoded = true) String path, @FieldMap Map<String, Object> params);

    /**
     * 发送指令给目标设备(分组)
     */
    @POST("/api/v1/device_group/{group_id}/commands")
    Observable<BaseResponse<Object>> groupSendCommand(@Path(value = "group_id", encoded = true) int groupId, @Body Map<String, Object> params);


    /**
     * 设备修改成常用设备
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> modifyDeviceToFrequently(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /**
     * 设备移除成常用设备
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> modifyDeviceToUnFrequently(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /**
     * 常用设备排序
     */
    @FormUrlEncoded
    @POST("{xxxUrl}")
    Observable<BaseResponse<Object>> modifyFrequentlyDeviceSort(@Path(value = "xxxUrl", encoded = true) String xxxUrl, @FieldMap Map<String, Object> params);

    /*********************** 获取app消息中心任务相关信息 ************************/

    /**
     * 获取任务相关日志列表
     */
    @GET("/message_center/api/v1/app/msg_task/task/log/list")
    Observable<BaseResponse<WCloudTaskLogList>> fetchMessageCenterTaskList(@QueryMap Map<String, Object> params);

    /**
     * 消息总开关
     */
    @GET("/message_center/api/v1/app/msg_task/push/control/list")
    Observable<BaseResponse<WCloudPushSwitchStatus>> fetchMessageCenterPushSwitchStatus(@QueryMap Map<String, Object> params);

    /**
     * 通知模板消息
     */
    @POST("/message_center/api/v1/app/msg_task/push/control")
    Observable<BaseResponse<WCloudPushSwitchStatus.ControlListBean>> pushControl(@Body Map<String, Object> params);

    /**
     * 用户首页消息列表
     */
    @GET("/api/v1/even/list")
    Observable<BaseResponse<WCloudParentPushMessage>> fetchUserMsgList(@QueryMap Map<String, Object> params);

    //定时

    /**
     * 更新定时
     */
    @POST("/message_center/api/v1/app/thing_time")
    Observable<BaseResponse<Object>> handleTimer(@Body Map<String, Object> params);

    /**
     * 定时列表
     */
    @GET("/message_center/api/v1/app/thing_time/{device_id}")
    Observable<BaseResponse<Object>> fetchTimerList(@Path(value = "device_id", encoded = true) String deviceId);

    /*********************** 虚拟设备 ************************/

    /**
     * 创建虚拟设备
     */
    @POST("api/v1/device/add_virtual_device/share_code")
    Observable<BaseResponse<WCloudDevice>> addVirtualDevice(@Body Map<String, Object> params);

    /*********************** 其他服务 ************************/

    /**
     * 访问智能分组互为列表
     */
    @GET("api/v1/product/{product_key}/products")
    Observable<BaseResponse<WCloudListInfo<String>>> fetchGroupProductKeys(@Path(value = "product_key", encoded = true) String productKey);

    /**
     * 智能分组列表详情
     */
    @GET("/api/v1/device_group/{group_id}/device")
    Observable<BaseResponse<WCloudGroupInfo>> fetchGroupDevices(@Path(value = "group_id", encoded = true) int groupId);

    /**
     * 更新智能分组名字
     */
    @PUT("/api/v1/device_group/{group_id}")
    Observable<BaseResponse<Object>> updateGroupName(@Path(value = "group_id", encoded = true) int groupId, @Body Map<String, Object> params);

    /**
     * 更新智能分组列表下设备
     */
    @PUT("/api/v1/device_group/{group_id}/device")
    Observable<BaseResponse<Object>> updateGroupDevices(@Path(value = "group_id", encoded = true) int groupId, @Body Map<String, Object> params);

    /**
     * 新建智能分组
     */
    @POST("/api/v1/device_group")
    Observable<BaseResponse<WCloudGroupInfo>> createGroup(@Body Map<String, Object> params);

    /**
     * 删除智能分组
     */
    @DELETE("/api/v1/device_group/{group_id}")
    Observable<BaseResponse<Object>> deleteGroup(@Path(value = "group_id", encoded = true) int groupId);

    /**
     * 查询设备所在的智能分组
     */
    @GET("/api/v1/device/group/{device_id}")
    Observable<BaseResponse<WCloudListInfo<WCloudGroupInfo>>> fetchDeviceInGroups(@Path(value = "device_id", encoded = true) String deviceId);

    /**
     * 设备退出智能分组
     */
    @DELETE("/api/v1/device_group/{group_id}/device/{device_id}")
    Observable<BaseResponse<Object>> exitGroup(@Path(value = "group_id", encoded = true) int groupId, @Path(value = "device_id", encoded = true) String deviceId);

    /**
     * 获取语音技能信息
     */
    @GET("/api/v1/config_map")
    Observable<BaseResponse<WCloudListInfo<WCloudVoiceSkillsConfigInfo>>> fetchVoiceSkills(@Query("group") String group);

}
