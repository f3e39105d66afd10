/*
 * Base for view models that hold a model M and expose one-shot UI events for the loading, empty,
 * error and first-load states. Each event getter creates its SingleLiveEvent lazily through
 * createSingleLiveData on the first call and stores it. From then on the view and the view model
 * share the same instance. getTopic builds a topic string from the model's topic id and the
 * application's APP_ID.
 */
package com.lanmenex.smartlife.common.mvvm.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.event.SingleLiveEvent;
import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.ViewState;

public abstract class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements LifecycleObserver {
    protected static final String TAG = BaseViewModel.class.getSimpleName();
    /**
     * Model
     */
    protected final M mModel;

    /**
     * 通知View显示加载视图
     */
    private SingleLiveEvent<Boolean> mShowLoadingViewEvent;
    /**
     * 通知View显示空视图
     */
    private SingleLiveEvent<Boolean> mShowEmptyViewEvent;
    /**
     * 通知View显示错误视图
     */
    private SingleLiveEvent<ViewState.Error<?>> mShowErrorViewEvent;
    /**
     * 显示第一次加载对话框
     */
    private SingleLiveEvent<Boolean> mShowInitLoadingViewEvent;

    public BaseViewModel(Application application, M model) {
        super(application);
        mModel = model;
    }

    public SingleLiveEvent<Boolean> getShowLoadingViewEvent() {
        // The assignment keeps the created event; without it each call would return a fresh event
        // that no observer holds.
        return mShowLoadingViewEvent = createSingleLiveData(mShowLoadingViewEvent);
    }

    public SingleLiveEvent<Boolean> getShowEmptyViewEvent() {
        return mShowEmptyViewEvent = createSingleLiveData(mShowEmptyViewEvent);
    }

    public SingleLiveEvent<ViewState.Error<?>> getShowErrorViewEvent() {
        return mShowErrorViewEvent = createSingleLiveData(mShowErrorViewEvent);
    }

    public SingleLiveEvent<Boolean> getShowInitLoadingViewEvent() {
        return mShowInitLoadingViewEvent = createSingleLiveData(mShowInitLoadingViewEvent);
    }

    protected String getTopic() {
        // For topic id "abc" and APP_ID 7 this gives "data_from_app/abc_7".
        String topic = "data_from_app/" + mModel.getTopicId() + "_" + SmartLifeApplication.getMainApplication().APP_ID;
        LogUtils.d(topic);
        return topic;
    }

    /**
     * Returns the argument unchanged when it is non-null, else a new event; the caller must store
     * the result back in its field for the laziness to hold.
     */
    protected final <T> SingleLiveEvent<T> createSingleLiveData(SingleLiveEvent<T> singleLiveData) {
        if (singleLiveData == null) {
            return new SingleLiveEvent<>();
        }
        return singleLiveData;
    }

    /**
     * Same lazy pattern as createSingleLiveData, for plain MutableLiveData fields.
     */
    protected final <T> MutableLiveData<T> createLazyLiveData(MutableLiveData<T> lazyLiveData) {
        if (lazyLiveData == null) {
            return new MutableLiveData<>();
        }
        return lazyLiveData;
    }
}
