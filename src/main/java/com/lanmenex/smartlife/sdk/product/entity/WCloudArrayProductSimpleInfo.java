package com.lanmenex.smartlife.sdk.product.entity;

import java.util.List;

/**
 * Name and icon of several products.
 */
public class WCloudArrayProductSimpleInfo {
    private List<WCloudProductSimpleInfo> list;

    public List<WCloudProductSimpleInfo> getList() {
        return list;
    }
}
