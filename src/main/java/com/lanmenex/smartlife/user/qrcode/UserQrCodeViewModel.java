/*
 * Generates a QR code bitmap from the given content and publishes it through LiveData that the
 * activity observes. When the view model is cleared, it recycles the last bitmap it still holds.
 */
package com.lanmenex.smartlife.user.qrcode;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.event.SingleLiveEvent;
import com.lanmenex.smartlife.common.mvvm.model.CommonModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.utils.QRCodeUtil;

public class UserQrCodeViewModel extends BaseViewModel<CommonModel> {

    private SingleLiveEvent<Bitmap> mBitmapSingleLiveEvent = new SingleLiveEvent<>();

    public UserQrCodeViewModel(@NonNull Application application, CommonModel model) {
        super(application, model);
    }

    /**
     * Read-only view of mBitmapSingleLiveEvent, so observers cannot post values themselves.
     */
    private LiveData<Bitmap> mQrCodeBitMap = mBitmapSingleLiveEvent;

    public LiveData<Bitmap> getQrCodeBitMap() {
        return mQrCodeBitMap;
    }

    public void createQRCodeBitmap(String content, int width, int height) {
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(content, width, height);
        // postValue allows this to be called from any thread; observers receive the bitmap on the
        // main thread.
        mBitmapSingleLiveEvent.postValue(bitmap);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mQrCodeBitMap.getValue() != null && !mQrCodeBitMap.getValue().isRecycled()) {
            mQrCodeBitMap.getValue().recycle();
        }
    }
}
