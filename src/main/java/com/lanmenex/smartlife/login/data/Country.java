/*
 * Holds one country or region record read from JSON via Gson's @SerializedName keys, with its
 * names in several languages, its country and phone codes and a server type. getI18NName picks
 * which stored name to show from a Locale's language, and for Chinese also from its country. The
 * class is Serializable so a picked record can travel in a Bundle, as RegisterOrForgetFragment
 * reads it back with getSerializable.
 */
package com.lanmenex.smartlife.login.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class Country implements Serializable {
    //中文名
    @SerializedName("chinese_name")
    private String chineseName;
    //繁体中文名
    @SerializedName("chinese_tw_name")
    private String chineseTwName;
    //英文名
    @SerializedName("english_name")
    private String englishName;
    //法语名
    @SerializedName("french_name")
    private String frenchName;
    //德语名
    @SerializedName("german_name")
    private String germanName;
    //意大利语名
    @SerializedName("italy_name")
    private String italyName;
    //西班牙语名
    @SerializedName("spanish_name")
    private String spanishName;
    /**
     * Sent as the "countrycode" extra when RegisterOrForgetFragment opens the country picker.
     */
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("phone_code")
    private String phoneCode;
    /**
     * Passed unchanged to RegisterOrForgetViewModel.changeAPIServer when this country becomes the
     * region.
     */
    @SerializedName("server_type")
    private String serverType;
    private String pinyin;//按首字母分组时,为其首字母拼音
    private String indexLabel;//标签字母

    public String getChineseTwName() {
        return chineseTwName;
    }

    public void setChineseTwName(String chineseTwName) {
        this.chineseTwName = chineseTwName;
    }

    public String getFrenchName() {
        return frenchName;
    }

    public void setFrenchName(String frenchName) {
        this.frenchName = frenchName;
    }

    public String getGermanName() {
        return germanName;
    }

    public void setGermanName(String germanName) {
        this.germanName = germanName;
    }

    public String getItalyName() {
        return italyName;
    }

    public void setItalyName(String italyName) {
        this.italyName = italyName;
    }

    public String getSpanishName() {
        return spanishName;
    }

    public void setSpanishName(String spanishName) {
        this.spanishName = spanishName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIndexLabel() {
        return indexLabel;
    }

    public void setIndexLabel(String indexLabel) {
        this.indexLabel = indexLabel;
    }

    /**
     * Compares language codes only, except for Chinese where the country also matters; locale must
     * not be null because getLanguage is called on it before any check.
     */
    public String getI18NName(Locale locale){
        if (TextUtils.equals(locale.getLanguage(), Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            // Only country "CN" gets the simplified name; zh_TW, zh_HK and a bare "zh" with an
            // empty country all get chineseTwName.
            return TextUtils.equals(locale.getCountry(), Locale.SIMPLIFIED_CHINESE.getCountry()) ? chineseName : chineseTwName;
        } else if (TextUtils.equals(locale.getLanguage(), Locale.FRANCE.getLanguage())) {
            return frenchName;
        } else if (TextUtils.equals(locale.getLanguage(), Locale.GERMANY.getLanguage())) {
            return germanName;
        } else if (TextUtils.equals(locale.getLanguage(), Locale.ITALY.getLanguage())) {
            return italyName;
        } else if (TextUtils.equals(locale.getLanguage(), Locale.UK.getLanguage())) {
            return englishName;
        } else if (TextUtils.equals(locale.getLanguage(), new Locale("es").getLanguage())) {
            return spanishName;
        } else {
            // Any unlisted language, for example "ja", falls back to the simplified Chinese name,
            // which may be null if the JSON lacked it.
            return chineseName;
        }
    }
}
