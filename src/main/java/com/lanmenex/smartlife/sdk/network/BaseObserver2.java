package com.lanmenex.smartlife.sdk.network;

/**
 * The enveloped-response observer used by the single-device registration.
 */
public abstract class BaseObserver2<T> extends BaseObserver<T> {
}
