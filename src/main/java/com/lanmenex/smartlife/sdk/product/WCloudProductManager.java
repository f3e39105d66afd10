/*
 * Wraps product-related requests to the main user service, each taking a callback that receives
 * either a result or a WCloudHTTPError. Every request is subscribed on the RxJava io scheduler
 * with no observeOn, so callbacks are not moved to another thread here. The product list is the
 * only result that is cached, both in a static list in memory and as JSON in preferences under
 * "product_list". The condition and action feature methods both reuse fetchProductFeatures, and
 * each keeps one part of its result.
 */
package com.lanmenex.smartlife.sdk.product;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.common.entity.WCloudVoiceSkillsConfigInfo;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.network.entity.BaseResponse;
import com.lanmenex.smartlife.sdk.product.entity.ArgProductInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudArrayProductSimpleInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureParentInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDevicePanelInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudProductGuide;
import com.lanmenex.smartlife.sdk.product.entity.WCloudSpec;
import com.lanmenex.smartlife.sdk.utils.PreferencesUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WCloudProductManager {

    /**
     * Static in-memory copy of the last product list received, shared by every instance. It stays
     * null until a fetch succeeds and is not reloaded from preferences.
     */
    public static List<ArgProductInfo> argProductInfoList;

    /**
     * Returns a fresh manager on each call; only the static product list is shared among them.
     */
    public static WCloudProductManager initialize() {
        return new WCloudProductManager();
    }

    /**
     * Can call the success callback twice: first with a non-empty cached list, then again when the
     * network answers. A failure after a cached success still reaches argHttpFailureCallback, so a
     * caller may see success followed by failure.
     */
    public void fetchProductList(Context cx, String str, String extraInfo, final WCloudHttpCallback<List<ArgProductInfo>> callback) {

        if (null == callback) {
            return;
        }

        // The memory copy wins; preferences are read only when it is null or empty.
        if (argProductInfoList != null && argProductInfoList.size() > 0) {
            callback.argHttpSuccessCallback(argProductInfoList);
        } else {
            if(!TextUtils.isEmpty(PreferencesUtils.getString(cx,"product_list"))) {
                // Deserialises the stored JSON back into a typed list; the anonymous TypeToken
                // keeps the generic element type that a plain Class could not carry.
                List<ArgProductInfo> argProductInfoList_ = new Gson().fromJson(PreferencesUtils.getString(cx,"product_list"),new TypeToken<List<ArgProductInfo>>(){}.getType());
                // An empty stored list gives no early callback, so the caller then hears only from
                // the network.
                if(null != argProductInfoList_ && argProductInfoList_.size() > 0) callback.argHttpSuccessCallback(argProductInfoList_);
            }
        }

        // The request runs even when a cached list was already delivered, so every call refreshes
        // the cache.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .fetchProductList()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudListInfo<ArgProductInfo>>() {
                    @Override
                    public void onSuccess(WCloudListInfo<ArgProductInfo> response) {
                        // A missing body or list is reported as DATA_ERROR and leaves both caches
                        // untouched.
                        if (null == response || null == response.getList()) {
                            callback.argHttpFailureCallback(new WCloudHTTPError(
                                    WCloudHTTPError.ErrorType.DATA_ERROR.getErrorCode(),
                                    WCloudHTTPError.ErrorType.DATA_ERROR.getErrorMsg()));
                            return;
                        }
                        // Replaces the shared static list, so other instances serve this result on
                        // their next call.
                        argProductInfoList = response.getList();
                        // Writes the fresh list to preferences, so later calls can serve it even
                        // when the static field is empty.
                        PreferencesUtils.putString(cx, "product_list", new Gson().toJson(argProductInfoList));
                        callback.argHttpSuccessCallback(argProductInfoList);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * 查询对接厂商/产品信息
     */

    public void fetchProductGuide(String productKey, final WCloudHttpCallback<List<WCloudProductGuide>> callback) {

        if (null == callback) {
            return;
        }

        // No extra query values are added; the map is passed empty.
        HashMap<String, Object> params = new HashMap<>();

        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .fetchProductGuide(productKey, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudListInfo<WCloudProductGuide>>() {
                    @Override
                    public void onSuccess(WCloudListInfo<WCloudProductGuide> response) {
                        List<WCloudProductGuide> list = response.getList();
                        // A missing list is delivered as an empty list, so callers need no null
                        // check on success.
                        if (null == list) {
                            list = new ArrayList<>();
                        }
                        callback.argHttpSuccessCallback(list);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }

                });

    }

    /**
     * 获取产品面板 UI 版本信息
     *
     */
    public void fetchProductUIVersion(final String productKey, final WCloudHttpCallback<WCloudDevicePanelInfo> callback) {

        if (null == callback) {
            return;
        }

        // Fails locally with code -1, before any request, when the key is null or empty.
        if (TextUtils.isEmpty(productKey)) {
            callback.argHttpFailureCallback(new WCloudHTTPError(-1, "参数为空"));
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("product_key", productKey);
        param.put("mobile_os", 1);

        // onErrorReturnItem turns an error from the request into an empty BaseResponse item, so
        // BaseObserver receives it as data rather than as an error event.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .fetchProductUIVersion(param).onErrorReturnItem(new BaseResponse<WCloudDevicePanelInfo>())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudDevicePanelInfo>() {
                    @Override
                    public void onSuccess(WCloudDevicePanelInfo response) {
                        callback.argHttpSuccessCallback(response);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * 获取制定产品的特性信息
     *
     * @param productKey 产品key
     * @param callback   请求回调
     */
    public void fetchProductFeatures(String productKey, WCloudHttpCallback<WCloudDeviceFeatureParentInfo> callback) {
        if (null == callback) {
            return;
        }

        // Passes the parsed response straight through, including both its trigger and implement
        // parts.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .getProductFeatures(productKey)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudDeviceFeatureParentInfo>() {
                    @Override
                    public void onSuccess(WCloudDeviceFeatureParentInfo response) {
                        callback.argHttpSuccessCallback(response);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * 获取制定产品的触发（条件）特性信息
     *
     * @param productKey 产品key
     * @param callback   请求回调
     */
    public void fetchProductConditionFeatures(String productKey, WCloudHttpCallback<List<WCloudDeviceFeatureInfo>> callback) {
        if (null == callback) {
            return;
        }

        // Reuses fetchProductFeatures and keeps only the trigger list, so the whole feature set is
        // fetched each time.
        fetchProductFeatures(productKey, new WCloudHttpCallback<WCloudDeviceFeatureParentInfo>() {

            @Override
            public void argHttpSuccessCallback(WCloudDeviceFeatureParentInfo wCloudDeviceFeatureParentInfo) {
                // A null feature set produces no callback at all, neither success nor failure.
                if (null != wCloudDeviceFeatureParentInfo) {
                    callback.argHttpSuccessCallback(wCloudDeviceFeatureParentInfo.getTrigger());
                }
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 获取制定产品的执行（动作）特性信息
     *
     * @param productKey 产品key
     * @param callback   请求回调
     */

    public void fetchProductActionFeatures(String productKey, WCloudHttpCallback<List<WCloudDeviceFeatureInfo>> callback) {
        if (null == callback) {
            return;
        }

        // Same path as fetchProductConditionFeatures, but keeps the implement list.
        fetchProductFeatures(productKey, new WCloudHttpCallback<WCloudDeviceFeatureParentInfo>() {

            @Override
            public void argHttpSuccessCallback(WCloudDeviceFeatureParentInfo wCloudDeviceFeatureParentInfo) {
                // As with the trigger variant, a null result leaves the callback uncalled.
                if (null != wCloudDeviceFeatureParentInfo) {
                    callback.argHttpSuccessCallback(wCloudDeviceFeatureParentInfo.getImplement());
                }
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * 获取设备功能定义
     *
     * @param productKey 产品key
     * @param callback   请求回调
     */
    public void fetchProductSpec(String productKey, WCloudHttpCallback<List<WCloudSpec>> callback) {

        // Requires a non-null callback, since this method has no early return for null.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .fetchProductSpec(productKey)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudListInfo<WCloudSpec>>() {
                    @Override
                    public void onSuccess(WCloudListInfo<WCloudSpec> response) {
                        // A missing list becomes Collections.emptyList(), which is immutable, so
                        // callers must copy it before adding items.
                        callback.argHttpSuccessCallback(response.getList() == null ? Collections.emptyList() : response.getList());
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * 根据产品key查询产品信息
     */

    public void fetchInfoByProductKey(String productKey, final WCloudHttpCallback<WCloudArrayProductSimpleInfo> callback) {

        // Delivers the response object as received, with no null or content checks.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance.fetchInfoByProductKey(productKey)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudArrayProductSimpleInfo>() {
                    @Override
                    public void onSuccess(WCloudArrayProductSimpleInfo response) {
                        callback.argHttpSuccessCallback(response);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * 获取设备的第三方语音技能列表（支持的语音厂商列表、语音技能名称）
     */

    public void fetchVoiceSkills(String productKey, final WCloudHttpCallback<List<WCloudVoiceSkillsConfigInfo>> callback) {

        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .fetchVoiceSkills(productKey)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudListInfo<WCloudVoiceSkillsConfigInfo>>() {
                    @Override
                    public void onSuccess(WCloudListInfo<WCloudVoiceSkillsConfigInfo> response) {
                        // A missing body or list fails with code -2 and the literal message "data
                        // error", not the DATA_ERROR type used by fetchProductList.
                        if (null == response || null == response.getList()) {
                            callback.argHttpFailureCallback(
                                    new WCloudHTTPError(-2, "data error"));
                            return;
                        }
                        callback.argHttpSuccessCallback(response.getList());
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }
}
