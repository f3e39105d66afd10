/*
 * Wraps the scene endpoints on the SCENE server port: create, update, enable or disable, run,
 * delete, list by house and fetch details. The class holds no state. Each method checks the
 * callback, issues one request through the shared HTTP client, subscribes on RxJava's io scheduler
 * and returns at once, later forwarding either the decoded data or a WCloudHTTPError to the
 * callback. Apart from createScene and fetchSceneList, each method addresses a scene by its
 * taskId, and updateScene reads that id from the model it is given.
 */
package com.lanmenex.smartlife.sdk.scene;

import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCreateInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class WCloudSceneManager {

    /**
     * Each call returns a fresh instance. Because the class has no fields, any instance behaves
     * the same, and none needs to be shared, cached or released.
     */
    public static WCloudSceneManager initialize(){
        return new WCloudSceneManager();
    }

    /**
     * 创建场景
     * @param model     场景创建使用model
     * @param callback  HTTP事件回调
     */
    public void createScene(WCloudSceneCreateInfo model, WCloudHttpCallback<Object> callback){
        // With a null callback nothing is sent, since the result would have no receiver; every
        // method in this class follows the same rule.
        if(callback == null)return;
        // The model is passed on unchanged. This manager and all its calls use ServerPort.SCENE,
        // while the account providers use MAIN.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.SCENE).serverInstance.createScene(model)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Neither callback is moved to the main thread here. It runs on whatever
                        // thread the response is emitted on, so UI work in it must be posted by
                        // the caller.
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }

    /**
     * 修改场景
     *
     * @param callback HTTP事件回调
     */
    public void updateScene(WCloudSceneDetailInfo sceneModifyInfo, WCloudHttpCallback<Object> callback) {
        if (callback == null) return;

        // The task id is read from the model itself, so a null sceneModifyInfo throws a
        // NullPointerException on the caller's thread before any request starts, even when
        // callback is non-null.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.SCENE).serverInstance
                .modifyScene(sceneModifyInfo.getTask_id(), sceneModifyInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }

    /**
     * 设置场景状态
     *
     * @param taskId    taskId
     * @param enable    enable
     * @param callback  HTTP事件回调
     */
    public void enableScene(String taskId, int enable, WCloudHttpCallback<Object> callback) {
        if (callback == null) return;

        // The enable value travels in a one-entry map beside the task id. It is sent exactly as
        // given, and this method does not check its range.
        HashMap<String, Object> options = new HashMap<>();
        options.put("enable", enable);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.SCENE).serverInstance
                .enableScene(taskId, options)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }

    /**
     * 执行场景
     *
     * @param taskId    taskId
     * @param callback  HTTP事件回调
     */
    public void executeScene(String taskId, WCloudHttpCallback<Object> callback) {
        if (callback == null) return;

        // Running a scene takes only the task id; the success data is forwarded as a plain Object.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.SCENE).serverInstance
                .executeScene(taskId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }

    /**
     * 删除场景
     *
     * @param taskId    taskId
     * @param callback  HTTP事件回调
     */
    public void deleteScene(String taskId, WCloudHttpCallback<Object> callback) {
        if (callback == null) return;

        // Deletion takes only the task id, and its success data is forwarded as a plain Object,
        // just like executeScene.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.SCENE).serverInstance
                .deleteScene(taskId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }

    /**
     * 获取单个家庭的场景列表
     *
     * @param houseId  houseId
     * @param callback HTTP事件回调
     */
    public void fetchSceneList(String houseId, WCloudHttpCallback<WCloudSceneListInfo> callback) {
        if (callback == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);
        // houseId is passed directly to fetchSceneList, and the reply is decoded as a
        // WCloudSceneListInfo before it reaches the typed callback.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.SCENE).serverInstance
                .fetchSceneList(houseId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudSceneListInfo>() {
                    @Override
                    public void onSuccess(WCloudSceneListInfo data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }

    /**
     * 获取场景的详细信息
     *
     * @param taskId    taskId
     * @param callback  HTTP事件回调
     */
    public void fetchSceneDetailInfo(String taskId, WCloudHttpCallback<WCloudSceneDetailInfo> callback){
        if (callback == null) return;
        // The detail result is a WCloudSceneDetailInfo, the same type that updateScene accepts, so
        // a fetched detail can be edited and passed back to updateScene, which reads its task id
        // from it.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.SCENE).serverInstance
                .fetchSceneDetail(taskId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudSceneDetailInfo>() {
                    @Override
                    public void onSuccess(WCloudSceneDetailInfo data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }
}
