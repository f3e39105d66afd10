package com.lanmenex.smartlife.sdk.product.entity;

/**
 * A step of a product's pairing guide. No field of it is read by the app.
 */
public class WCloudProductGuide {
}
