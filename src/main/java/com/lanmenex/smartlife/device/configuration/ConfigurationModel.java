/*
 * Data access for the provisioning screen, built on a product repository and a device repository.
 * Product guide fetching and device binding pass straight through with view-state callbacks, and
 * binding first stamps the current house id. Device status and pairing token lookups are wrapped
 * from HTTP callbacks into RxJava Observables delivered on the main thread. Only the status lookup
 * retries HTTP errors, through RetryWithTime.
 */
package com.lanmenex.smartlife.device.configuration;

import android.app.Application;

import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.common.utils.RxSchedulerUtils;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.product.ProductRepository;
import com.lanmenex.smartlife.data.repository.product.source.ProductDataSourceImpl;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCreateDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudParingToken;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.product.entity.WCloudProductGuide;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConfigurationModel extends BaseModel {

    private final ProductRepository mProductRepository;
    private final DeviceRepository deviceRepository;



    public ConfigurationModel(Application application) {
        super(application);
        mProductRepository = new ProductRepository(new ProductDataSourceImpl(application));
        deviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    public void fetchProductGuide(String productId, OnViewStateCallback<List<WCloudProductGuide>> callback) {
        mProductRepository.fetchProductGuide(productId, callback);
    }

    public void bindDevice(WCloudCreateDevice device, OnViewStateCallback<WCloudDevice> callback) {
        // The house id comes from BaseModel and overwrites any value already set on device.
        device.setHouse_id(getHouseId());
        deviceRepository.bindDevice(device, callback);
    }

    public Observable<WCloudDeviceStatus> fetchDeviceStatus(String did, String pid, String type) {
        // The request is made inside create, so each subscription, including each retry, issues a
        // new fetchDeviceStatus call. Success emits one value and completes, and failure reaches
        // retryWhen as an error.
        return Observable.create((ObservableOnSubscribe<WCloudDeviceStatus>) emitter -> deviceRepository.fetchDeviceStatus(did, pid, type, new WCloudHttpCallback<WCloudDeviceStatus>() {
            @Override
            public void argHttpSuccessCallback(WCloudDeviceStatus deviceStatus) {
                emitter.onNext(deviceStatus);
                // Completion is skipped if the subscriber has already disposed.
                if (!emitter.isDisposed())emitter.onComplete();
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError e) {
                emitter.onError(e);
            }
        }))
                .retryWhen(new RetryWithTime())
                .compose(RxSchedulerUtils.observableToMain());
    }

    public Observable<WCloudParingToken> fetchDeviceParingToken(String did, String deviceAccessToken,String alibixTokenId){
        // There is no retry here: an HTTP failure goes straight to the subscriber.
        return Observable.create((ObservableOnSubscribe<WCloudParingToken>) emitter -> deviceRepository.fetchDeviceParingToken(did, deviceAccessToken, alibixTokenId, new WCloudHttpCallback<WCloudParingToken>() {
            @Override
            public void argHttpSuccessCallback(WCloudParingToken wCloudParingToken) {
                emitter.onNext(wCloudParingToken);
                if (!emitter.isDisposed()) emitter.onComplete();
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError e) {
                emitter.onError(e);
            }
        })).compose(RxSchedulerUtils.observableToMain());

    }

    /**
     * 接口错误时每秒重试一次，直到超过总时长
     */
    public static class RetryWithTime implements Function<Observable<Throwable>, ObservableSource<Object>> {

        /**
         * Total retry window: 30 * 1000 * 3 = 90,000 ms, which is 90 seconds.
         */
        private final long mLoopTimes = 30 * 1000 * 3;
        /**
         * The window starts when the instance is constructed, and fetchDeviceStatus creates a new
         * RetryWithTime on each call.
         */
        private long mCurTimes = 0;

        public RetryWithTime() {
            mCurTimes = System.currentTimeMillis();
        }

        @Override
        public ObservableSource<Object> apply(Observable<Throwable> throwableObservable) throws Exception {
            // Each error returns either a one-second timer, whose emission makes retryWhen
            // resubscribe, or an error that ends the stream. Only a WCloudHTTPError inside the
            // window is retried. An HTTP error 45 s after construction retries after 1 s. An HTTP
            // error at 91 s, or any other Throwable, passes through to the subscriber.
            return throwableObservable.flatMap(throwable -> {
                if (throwable instanceof WCloudHTTPError) {
                    WCloudHTTPError e = (WCloudHTTPError) throwable;
                    int errCode = e.getErrorCode();
                    long now = System.currentTimeMillis() ;
                    final boolean withinRetryWindow = now - mCurTimes < mLoopTimes;
                    if (withinRetryWindow) {
                        LogUtils.eTag(TAG,"errCode = " + errCode ,"errMsg = " + e.getMessage(),"重新请求。。。" + (now - mCurTimes)/1000);
                        return Observable.timer(1000, TimeUnit.MILLISECONDS);
                    }
                }
                return Observable.error(throwable);
            });
        }
    }

}
