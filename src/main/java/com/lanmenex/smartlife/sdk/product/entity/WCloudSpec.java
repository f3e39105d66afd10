package com.lanmenex.smartlife.sdk.product.entity;

import java.util.LinkedHashMap;

/**
 * A product's data point specification, kept whole as the server gives it, so it is handed to the device panel as is.
 * No field of it is read by the app.
 */
public class WCloudSpec extends LinkedHashMap<String, Object> {
}
