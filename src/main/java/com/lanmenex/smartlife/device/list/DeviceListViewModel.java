/*
 * Exposes the product list as LiveData for the device list screen and turns the model's callback
 * states into LiveData updates.
 */
package com.lanmenex.smartlife.device.list;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.entity.Product;

import java.util.List;

public class DeviceListViewModel extends BaseViewModel<DeviceListModel> {

	private MutableLiveData<List<Product>> mProductList = new MutableLiveData<>();

	public DeviceListViewModel(Application application, DeviceListModel model) {
		super(application, model);
	}

	public LiveData<List<Product>> getProductList() {
		return mProductList;
	}

	/**
	 * postValue lets callbacks from any thread reach main-thread observers. Success publishes the
	 * list, errors go to the error event, and completion sets both loading events to true, which
	 * the activity uses to drop its loading view.
	 */
	public void loadProductList() {
		mModel.fetchProductList(state -> state
				.onSuccess(mProductList::postValue)
				.onError(getShowErrorViewEvent()::postValue)
				.onComplete(aVoid -> {
					getShowInitLoadingViewEvent().postValue(true);
					getShowLoadingViewEvent().postValue(true);
				}));
	}
}
