/*
 * Mirrors the weather response's nesting: a list of HeWeather6Bean entries, each carrying a
 * status, a basic location block and a now block. Its only members are fields and getters, so Gson
 * is expected to fill it by field name.
 */
package com.lanmenex.smartlife.sdk.common.entity;

import java.util.List;

/**
 * The HeWeather (s6) "now" response.
 */
public class WCloudWeatherInfo {
    /**
     * There is no SerializedName annotation, so the field name must stay exactly the JSON key;
     * renaming it would leave the list null after parsing.
     */
    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public static class HeWeather6Bean {
        private String status;
        private BasicBean basic;
        private NowBean now;

        public String getStatus() {
            return status;
        }

        public BasicBean getBasic() {
            return basic;
        }

        public NowBean getNow() {
            return now;
        }

        public static class BasicBean {
            private String location;
            /**
             * The snake_case spelling is the JSON key, and getParent_city keeps it.
             */
            private String parent_city;

            public String getLocation() {
                return location;
            }

            public String getParent_city() {
                return parent_city;
            }
        }

        public static class NowBean {
            /**
             * The temperature and the condition code stay strings exactly as received, so any
             * numeric use needs a parse at the caller.
             */
            private String tmp;
            private String cond_code;

            public String getTmp() {
                return tmp;
            }

            public String getCond_code() {
                return cond_code;
            }
        }
    }
}
