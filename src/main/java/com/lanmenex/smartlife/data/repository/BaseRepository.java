/*
 * Base for repositories that turn SDK HTTP callbacks into ViewState results on an
 * OnViewStateCallback.
 */
package com.lanmenex.smartlife.data.repository;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

public abstract class BaseRepository {

    /**
     * Success wraps the data in a success state; failure passes the error's code and message into
     * an error state. The callback receives exactly one of the two for each response.
     */
    protected final <T> WCloudHttpCallback<T> createCallback(OnViewStateCallback<T> callback) {
        return new WCloudHttpCallback<T>() {
            @Override
            public void argHttpSuccessCallback(T data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        };
    }

}
