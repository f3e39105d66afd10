/*
 * Builds a product repository on a data source bound to the application, then hands product-list
 * requests straight to it. Results come back only through the supplied callback.
 */
package com.lanmenex.smartlife.device.list;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.entity.Product;
import com.lanmenex.smartlife.data.repository.product.ProductRepository;
import com.lanmenex.smartlife.data.repository.product.source.ProductDataSourceImpl;

import java.util.List;

public class DeviceListModel extends BaseModel {

	private final ProductRepository mProductRepository;

	public DeviceListModel(Application application) {
		super(application);
		mProductRepository = new ProductRepository(new ProductDataSourceImpl(application));
	}

	public void fetchProductList(OnViewStateCallback<List<Product>> callback) {
		mProductRepository.fetchProductList(callback);
	}
}
