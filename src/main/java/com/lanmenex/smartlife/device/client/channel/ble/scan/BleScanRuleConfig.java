/*
 * Scan rule built through its Builder and handed to BleScannerManager.initScanRule; without a
 * prefix any named device matches, and the time-out defaults to 10000 ms.
 */
package com.lanmenex.smartlife.device.client.channel.ble.scan;

/**
 * What a scan looks for: devices whose advertised name starts with the prefix, for at most the
 * time-out (ms).
 */
public class BleScanRuleConfig {
    private String mPrefixName;
    private long mScanTimeOut = 10000;
    private boolean mAutoConnect;

    public String getPrefixName() {
        return mPrefixName;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    public static class Builder {
        private final BleScanRuleConfig mConfig = new BleScanRuleConfig();

        public Builder setmPrefixName(String prefixName) {
            mConfig.mPrefixName = prefixName;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            mConfig.mScanTimeOut = timeOut;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            mConfig.mAutoConnect = autoConnect;
            return this;
        }

        /**
         * Returns the builder's own object, not a copy, so setters called after build still change
         * the rule already handed out.
         */
        public BleScanRuleConfig build() {
            return mConfig;
        }
    }
}
