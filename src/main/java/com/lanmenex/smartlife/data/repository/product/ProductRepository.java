/*
 * Turns the SDK's product results into ViewState reports for callers. The catalogue is mapped item
 * by item into Product entities here. Guides, product details by key and voice skills keep their
 * SDK types and go through the createCallback helper inherited from BaseRepository.
 */
package com.lanmenex.smartlife.data.repository.product;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.entity.Product;
import com.lanmenex.smartlife.data.repository.BaseRepository;
import com.lanmenex.smartlife.data.repository.product.source.ProductDataSource;
import com.lanmenex.smartlife.sdk.common.entity.WCloudVoiceSkillsConfigInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.product.entity.ArgProductInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudArrayProductSimpleInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudProductGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * Product catalogue, pairing guides, product details and voice skills from the cloud.
 */
public class ProductRepository extends BaseRepository {
    private final ProductDataSource mDataSource;

    public ProductRepository(ProductDataSource dataSource) {
        mDataSource = dataSource;
    }

    /** Each category comes with its second categories flattened into header and item rows. */
    public void fetchProductList(OnViewStateCallback<List<Product>> callback) {
        mDataSource.fetchProductList(new WCloudHttpCallback<List<ArgProductInfo>>() {
            @Override
            public void argHttpSuccessCallback(List<ArgProductInfo> list) {
                // A fresh list is built for each report, so each success hands the caller its own
                // list; an empty result gives a success with an empty list.
                List<Product> products = new ArrayList<>();
                for (ArgProductInfo info : list) {
                    // Order is kept: the nth product comes from the nth ArgProductInfo.
                    products.add(new Product().convert(info));
                }
                callback.onCallback(ViewState.ofSuccess(products));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // The SDK error's code and message are carried over unchanged into the error
                // state.
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void fetchProductGuide(String productKey, OnViewStateCallback<List<WCloudProductGuide>> callback) {
        mDataSource.fetchProductGuide(productKey, createCallback(callback));
    }

    /**
     * productKeys is passed on as one string, untouched; no splitting or joining happens here.
     */
    public void fetchInfoByProductKey(String productKeys, OnViewStateCallback<WCloudArrayProductSimpleInfo> callback) {
        mDataSource.fetchInfoByProductKey(productKeys, createCallback(callback));
    }

    public void fetchVoiceSkills(String appId, OnViewStateCallback<List<WCloudVoiceSkillsConfigInfo>> callback) {
        mDataSource.fetchVoiceSkills(appId, createCallback(callback));
    }
}
