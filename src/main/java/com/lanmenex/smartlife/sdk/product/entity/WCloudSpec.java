package com.lanmenex.smartlife.sdk.product.entity;

/**
 * A product's data point specification (handed to the device panel as is). No field of it is read by the app.
 */
public class WCloudSpec {
}
