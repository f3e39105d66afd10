package com.lanmenex.smartlife.device.client.channel.ble.scan;

/**
 * What a scan looks for and how long it runs (ms).
 */
public class BleScanRuleConfig {
    private boolean mAutoConnect;
    private long mScanTimeOut = 10000;

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig mConfig = new BleScanRuleConfig();

        public Builder setAutoConnect(boolean autoConnect) {
            mConfig.mAutoConnect = autoConnect;
            return this;
        }

        public BleScanRuleConfig build() {
            return mConfig;
        }
    }
}
