/*
 * Holds one device function's description, with field names such as func_id and scene_describe
 * kept as they stand, plus a nested TransferType carrying a title and a mode. Besides plain
 * getters and setters, getFeatureRangeInfo reads the loosely typed specs map and copies its range
 * keys into a DeviceFeaturePropertyRangeInfo.
 */
package com.lanmenex.smartlife.smart.bean;

import java.util.Map;

/**
 * 设备功能列表数据
 */
public class DeviceFeatureInfo {

    private int func_id;
    private String name;
    private String name_en;
    private String slug;
    private int func_type;
    private int data_type;
    private TransferType transfer_type;
    /**
     * Untyped map of specifications; getFeatureRangeInfo expects its range keys to hold String
     * values.
     */
    private Map<String,Object> specs;
    private Map<String,String> scene_describe;
    private String desp;

    public int getFunc_id() {
        return func_id;
    }

    public void setFunc_id(int func_id) {
        this.func_id = func_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getFunc_type() {
        return func_type;
    }

    public void setFunc_type(int func_type) {
        this.func_type = func_type;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public TransferType getTransfer_type() {
        return transfer_type;
    }

    public void setTransfer_type(TransferType transfer_type) {
        this.transfer_type = transfer_type;
    }

    public Map<String, Object> getSpecs() {
        return specs;
    }

    public void setSpecs(Map<String, Object> specs) {
        this.specs = specs;
    }

    public Map<String, String> getScene_describe() {
        return scene_describe;
    }

    public void setScene_describe(Map<String, String> scene_describe) {
        this.scene_describe = scene_describe;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }


    /**
     * Returns null when specs is absent. Otherwise it returns a new range object whose min, max,
     * step, unit and unit_name are copied from the map's matching keys. A missing key leaves that
     * property null. A value that is not a String makes its cast throw ClassCastException, for
     * example a Double stored under min.
     */
    public DeviceFeaturePropertyRangeInfo getFeatureRangeInfo(){
        if (this.specs == null){
            return null;
        }
        DeviceFeaturePropertyRangeInfo info = new DeviceFeaturePropertyRangeInfo();
        info.setMin((String) this.specs.get("min"));
        info.setMax((String) this.specs.get("max"));
        info.setStep((String) this.specs.get("step"));
        info.setUnit((String) this.specs.get("unit"));
        info.setUnit_name((String) this.specs.get("unit_name"));
        return info;
    }
    /**
     * Inner, non-static class, so creating one directly needs an enclosing DeviceFeatureInfo
     * instance.
     */
    public class TransferType{
        private String title;
        private int mode;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }
}
