/*
 * Holds fixed integer ids for the names _all, userName and viewModel.
 */
package com.lanmenex.smartlife.device.client;

public class BR {
    public static final int _all = 0;
    public static final int viewModel = 2;
    public static final int userName = 1;
}
