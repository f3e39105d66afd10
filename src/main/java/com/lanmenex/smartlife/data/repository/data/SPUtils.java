/*
 * Lazily created singleton over MMKV's default instance. init, which runs MMKV.initialize, must be
 * called before any get or put, since each call fetches defaultMMKV afresh. Put methods return
 * this for chaining, and getters fall back to the given default when a key is missing.
 */
package com.lanmenex.smartlife.data.repository.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.Set;

public final class SPUtils {

    /**
     * volatile so the double-checked locking in get publishes a fully built instance.
     */
    private static volatile SPUtils sInstance;

    /**
     * Set to true only by init and never reset.
     */
    private boolean initialize;

    private SPUtils() {
        this.initialize = false;
    }

    /**
     * Checks once without a lock and again inside it, so concurrent first calls create only one
     * instance.
     */
    public static SPUtils get() {
        if (sInstance == null) {
            synchronized (SPUtils.class) {
                if (sInstance == null) {
                    sInstance = new SPUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Call once, before any other storage method.
     */
    public void init(Context context) {
        MMKV.initialize(context);
        initialize = true;
    }

    public boolean isInitialize() {
        return initialize;
    }

    public void setLogLevel(MMKVLogLevel loglevel) {
        MMKV.setLogLevel(loglevel);
    }

    public SPUtils putInt(@NonNull String key, int value) {
        MMKV.defaultMMKV().putInt(key, value);
        return this;
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return MMKV.defaultMMKV().getInt(key, defaultValue);
    }

    public SPUtils putFloat(@NonNull String key, float value) {
        MMKV.defaultMMKV().putFloat(key, value);
        return this;
    }

    public float getFloat(@NonNull String key, float defaultValue) {
        return MMKV.defaultMMKV().getFloat(key, defaultValue);
    }

    /**
     * Stored as text because the value is written with putString; getDouble parses it back.
     */
    public SPUtils putDouble(@NonNull String key, double value) {
        MMKV.defaultMMKV().putString(key, String.valueOf(value));
        return this;
    }

    /**
     * A missing key reads as "0", which gives 0.0.
     */
    public double getDouble(@NonNull String key) {
        return stringToDouble(MMKV.defaultMMKV().getString(key, "0"));
    }

    /**
     * Trims before parsing, so " 3.5 " gives 3.5. Null or unparsable text such as "abc" gives 0.
     */
    public static double stringToDouble(final String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (final Exception x) {
            return 0;
        }
    }

    public SPUtils putLong(@NonNull String key, long value) {
        MMKV.defaultMMKV().putLong(key, value);
        return this;
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return MMKV.defaultMMKV().getLong(key, defaultValue);
    }

    public SPUtils putString(@NonNull String key, String value) {
        MMKV.defaultMMKV().putString(key, value);
        return this;
    }

    /**
     * Returns null when the key is missing.
     */
    public String getString(@NonNull String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return MMKV.defaultMMKV().getString(key, defaultValue);
    }

    public SPUtils putStringSet(@NonNull String key, Set<String> set) {
        MMKV.defaultMMKV().putStringSet(key, set);
        return this;
    }

    public Set<String> getStringSet(@NonNull String key, Set<String> defaultValue) {
        return MMKV.defaultMMKV().getStringSet(key, defaultValue);
    }

    public SPUtils putBoolean(@NonNull String key, boolean value) {
        MMKV.defaultMMKV().putBoolean(key, value);
        return this;
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return MMKV.defaultMMKV().getBoolean(key, defaultValue);
    }

    public SPUtils putBytes(@NonNull String key, @NonNull byte[] bytes) {
        MMKV.defaultMMKV().putBytes(key, bytes);
        return this;
    }

    /**
     * Despite the name, returns the bytes stored by putBytes; the byte[] parameter selects this
     * overload.
     */
    public byte[] getBoolean(@NonNull String key, byte[] defaultValue) {
        return MMKV.defaultMMKV().getBytes(key, defaultValue);
    }

    public SPUtils remove(@NonNull String key) {
        MMKV.defaultMMKV().remove(key);
        return this;
    }

    /**
     * Removes every key in the default store, including all values kept by AppDataRepository.
     */
    public void clear() {
        MMKV.defaultMMKV().clear();
    }

}
