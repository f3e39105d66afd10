/*
 * Backs the user profile screen: it checks and sends nickname changes, compresses and sends new
 * avatars, and passes the stored profile LiveData through from the model. Both update methods post
 * true to the loading event before calling the model, forward model errors to the error event, and
 * post false from onComplete, so the activity's spinner and toasts follow each request. The
 * success callbacks do not touch the screen, so new data reaches it only through the LiveData from
 * queryUserInfo.
 */
package com.lanmenex.smartlife.user.center;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.utils.FileUtils;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.UserDetail;
import com.lanmenex.smartlife.user.R;

public class UserCenterViewModel extends BaseViewModel<UserCenterModel> {

    private Application mApplication;
    private UserCenterModel userCenterModel;

    public UserCenterViewModel(Application application, UserCenterModel model) {
        super(application, model);
        userCenterModel = model;
    }


    public void updateUserNickName(String name) {

        // Empty or null input becomes error code -2 with a ready text, which the activity shows as
        // is; loading was never turned on, so nothing needs clearing.
        if (TextUtils.isEmpty(name)) {
            getShowErrorViewEvent().postValue(ViewState.ofError(-2, getApplication().getString(R.string.common_input_20_hint)));
            return;
        }

        getShowLoadingViewEvent().postValue(true);
        mModel.updateUserNickName(name, state -> {

            state.onSuccess(user -> {
                    })
                    .onError(getShowErrorViewEvent()::postValue)
                    .onComplete(done -> {
                        getShowLoadingViewEvent().postValue(false);
                    });

        });
    }

    public LiveData<UserDetail> queryUserInfo() {
        return userCenterModel.queryUserInfo();
    }

    public void updateUserAvatar(String filePath) {

        // Compression runs before the loading event is posted, and the compressed path, not the
        // picked file, is what gets sent.
        String compressPaht = FileUtils.compressImage(filePath);

        getShowLoadingViewEvent().postValue(true);
        mModel.updateUserAvatar(
                compressPaht, state -> {
                    state.onSuccess(user -> {
                                Log.d("UserCenterViewModel", user.getIcon());
                            })
                            .onError(getShowErrorViewEvent()::postValue)
                            .onComplete(complete -> {
                                getShowLoadingViewEvent().postValue(false);
                            });
                });
    }

}
