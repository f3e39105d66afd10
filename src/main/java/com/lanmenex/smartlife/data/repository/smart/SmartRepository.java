/*
 * Turns scene and product-feature requests into calls on a SmartDataSource and converts each
 * asynchronous HTTP result into a ViewState handed to an OnViewStateCallback. Every public method
 * has the same shape: it passes its arguments through unchanged, wraps success data with
 * ViewState.ofSuccess, and turns a WCloudHTTPError into ViewState.ofError built from the error's
 * code and message. The repository holds no state of its own beyond the data source it was given,
 * and results reach callers only through the callback, never as a return value.
 */
package com.lanmenex.smartlife.data.repository.smart;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.repository.BaseRepository;
import com.lanmenex.smartlife.data.repository.smart.source.SmartDataSource;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureParentInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCreateInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;

public class SmartRepository extends BaseRepository {
    /**
     * Set once in the constructor and never reassigned; every method routes through it, so a null
     * data source would only fail when a method is first called.
     */
    private final SmartDataSource mDataSource;

    public SmartRepository(SmartDataSource dataSource) {
        this.mDataSource = dataSource;
    }

    public void createScene(WCloudSceneCreateInfo info, OnViewStateCallback<Object> callback) {
        // The anonymous callback captures the caller's callback, and whichever branch the data
        // source invokes forwards the outcome to it.
        mDataSource.createScene(info, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                // Success data stays an untyped Object for the create, update, enable, execute and
                // delete calls, so callers must not rely on a particular payload type there.
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // Only the error code and message reach the ViewState; the WCloudHTTPError object
                // itself is not passed on.
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void updateScene(WCloudSceneDetailInfo info, OnViewStateCallback<Object> callback) {
        mDataSource.updateScene(info, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /**
     * status is forwarded unchanged as the data source's enable argument; no range check happens
     * here, so any int reaches the data source.
     */
    public void enableScene(String sceneId, int status, OnViewStateCallback<Object> callback) {
        mDataSource.enableScene(sceneId, status, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void executeScene(String sceneId, OnViewStateCallback<Object> callback) {
        mDataSource.executeScene(sceneId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void deleteScene(String sceneId, OnViewStateCallback<Object> callback) {
        mDataSource.deleteScene(sceneId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /**
     * Unlike the Object-typed operations, the result type flows through here: the caller receives
     * exactly the WCloudSceneListInfo the data source delivered.
     */
    public void fetchSceneList(String houseId, OnViewStateCallback<WCloudSceneListInfo> callback) {
        mDataSource.fetchSceneList(houseId, new WCloudHttpCallback<WCloudSceneListInfo>() {
            @Override
            public void argHttpSuccessCallback(WCloudSceneListInfo data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void fetchSceneDetailInfo(String sceneId, OnViewStateCallback<WCloudSceneDetailInfo> callback) {
        mDataSource.fetchSceneDetailInfo(sceneId, new WCloudHttpCallback<WCloudSceneDetailInfo>() {
            @Override
            public void argHttpSuccessCallback(WCloudSceneDetailInfo data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /**
     * productId is passed on as the data source's productKey parameter; this is the only method
     * here that does not deal with scenes.
     */
    public void fetchProductFeatures(String productId, OnViewStateCallback<WCloudDeviceFeatureParentInfo> callback) {
        mDataSource.fetchProductFeatures(productId, new WCloudHttpCallback<WCloudDeviceFeatureParentInfo>() {
            @Override
            public void argHttpSuccessCallback(WCloudDeviceFeatureParentInfo data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }
}
