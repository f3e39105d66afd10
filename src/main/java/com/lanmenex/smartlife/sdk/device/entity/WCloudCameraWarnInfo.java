package com.lanmenex.smartlife.sdk.device.entity;

import java.util.List;

/**
 * A page of a camera's alarm events (its clips kept in the cloud), read by the playback screen.
 */
public class WCloudCameraWarnInfo {
    private List<Event> list;

    public List<Event> getList() {
        return list;
    }

    public static class Event {
        private String event_type;
        private String event_start;
        private String event_end;
        private String video_url;
        private String video_image;

        public String getEvent_type() {
            return event_type;
        }

        public String getEvent_start() {
            return event_start;
        }

        public String getEvent_end() {
            return event_end;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_image() {
            return video_image;
        }
    }
}
