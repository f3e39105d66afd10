package com.lanmenex.smartlife.sdk.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A voice assistant skill; its json_value holds the skill's icon, name and help page file.
 */
public class WCloudVoiceSkillsConfigInfo {
    @SerializedName("json_value")
    private JsonValue jsonValue;

    public JsonValue getJsonValue() {
        return jsonValue;
    }

    public static class JsonValue {
        private String icon;
        private String name;
        @SerializedName("file_name")
        private String fileName;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
