/*
 * Carries the settings for configuring one device (product key, name and icon, Wi-Fi name and
 * password, a pairing type code and a Client transport type) in Parcelable form so they can be
 * passed between Android components. prototypeOf turns a pairing type code into a transport
 * constant. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them.
 */
package com.lanmenex.smartlife.device.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenex.smartlife.device.client.Client;

public class ConfigurationParams implements Parcelable {

    /**
     * Pairing type codes stored in paringType; of these, only AP, ZB and HBLE get their own
     * transport in prototypeOf.
     */
    public static final String PARING_TYPE_BLE = "BLE";
    public static final String PARING_TYPE_LOCAL_BLE = "LBLE";
    public static final String PARING_TYPE_NO = "NO";
    public static final String PARING_TYPE_SC = "SC";
    public static final String PARING_TYPE_ZBN = "ZBN";
    public static final String PARING_TYPE_ZB = "ZB";
    public static final String PARING_TYPE_AP = "AP";
    public static final String PARING_TYPE_EZ = "EZ";
    public static final String PARING_TYPE_HBLE = "HBLE";

    /**
     * The transport (Client.TYPE_*) of a pairing type picked on the Wi-Fi screen: AP hotspot, ZB
     * through the gateway, HBLE over BLE; EZ and any other type (the Wi-Fi fallback) smart config.
     */
    public static int prototypeOf(String paringType) {
        // The match ignores case, so "ap" also gives Client.TYPE_AP; a null type matches none of
        // the checks and falls through to Client.TYPE_SMART.
        if (PARING_TYPE_AP.equalsIgnoreCase(paringType)) return Client.TYPE_AP;
        if (PARING_TYPE_ZB.equalsIgnoreCase(paringType)) return Client.TYPE_ZIG_BEE;
        if (PARING_TYPE_HBLE.equalsIgnoreCase(paringType)) return Client.TYPE_BLE;
        return Client.TYPE_SMART;
    }

    /**
     * Required by Parcelable so the platform can rebuild instances through the Parcel constructor.
     */
    public static final Creator<ConfigurationParams> CREATOR = new Creator<ConfigurationParams>() {
        @Override
        public ConfigurationParams createFromParcel(Parcel in) {
            return new ConfigurationParams(in);
        }

        @Override
        public ConfigurationParams[] newArray(int size) {
            return new ConfigurationParams[size];
        }
    };

    private String wifiName;
    private String wifiPassword;
    private int prototype;
    private String productKey;
    private String productName;
    private String icon;
    private String paringType;

    /**
     * The Wi-Fi fields and paringType stay null, and prototype stays 0, until their setters are
     * called.
     */
    public ConfigurationParams(String productKey, String productName, String icon) {
        this.productKey = productKey;
        this.productName = productName;
        this.icon = icon;
    }

    /**
     * Reads must follow writeToParcel's order exactly: five strings, then the int prototype, then
     * paringType. Here prototype comes after icon, not in field order, so a new field has to be
     * added at the same position in both methods.
     */
    protected ConfigurationParams(Parcel in) {
        wifiName = in.readString();
        wifiPassword = in.readString();
        productKey = in.readString();
        productName = in.readString();
        icon = in.readString();
        prototype = in.readInt();
        paringType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wifiName);
        dest.writeString(wifiPassword);
        dest.writeString(productKey);
        dest.writeString(productName);
        dest.writeString(icon);
        dest.writeInt(prototype);
        dest.writeString(paringType);
    }


    public String getProductName() {
        return productName;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public int getPrototype() {
        return prototype;
    }

    public void setPrototype(int prototype) {
        this.prototype = prototype;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getParingType() {
        return paringType;
    }

    public void setParingType(String paringType) {
        this.paringType = paringType;
    }


    public void setProductName(String productName) {
        this.productName = productName;
    }
}
