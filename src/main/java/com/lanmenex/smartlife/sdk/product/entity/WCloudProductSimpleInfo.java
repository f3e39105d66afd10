/*
 * Read-only holder of a product's key, name and icon.
 */
package com.lanmenex.smartlife.sdk.product.entity;

/**
 * A product's name and icon.
 */
public class WCloudProductSimpleInfo {
    /**
     * The field names are in snake_case, so a name-based JSON mapper reads them from keys with the
     * same names without annotations.
     */
    private String product_key;
    private String product_name;
    private String product_icon;

    public String getProduct_key() {
        return product_key;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_icon() {
        return product_icon;
    }
}
