/*
 * Plain data holder for one page of task logs: each entry holds log content, whose event message
 * holds the start and end times and the video and image links. All fields are private and have
 * only getters, so nothing in these classes sets them; values can only come in from outside, for
 * example through a reflective JSON mapper.
 */
package com.lanmenex.smartlife.sdk.message.entity;

import java.util.List;

/**
 * A page of message-center task logs (camera alarms: event_type cry_detect, movement_detect or voice_detect).
 */
public class WCloudTaskLogList {
    /**
     * Stays null unless it is filled from outside, because nothing here assigns it. Callers should
     * check it before iterating.
     */
    private List<LogListBean> list;

    public List<LogListBean> getList() {
        return list;
    }

    public static class LogListBean {
        private LogContentBean log_content;

        public LogContentBean getLog_content() {
            return log_content;
        }

        public static class LogContentBean {
            /**
             * Kept as the raw string it was given; nothing here checks it against the known event
             * types.
             */
            private String event_type;
            private EventMsgBean event_msg;

            public String getEvent_type() {
                return event_type;
            }

            public EventMsgBean getEvent_msg() {
                return event_msg;
            }

            public static class EventMsgBean {
                /**
                 * The start and end times are kept as text, and nothing here parses them into
                 * times.
                 */
                private String event_start;
                private String event_end;
                private String video_url;
                private String video_image;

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
    }
}
