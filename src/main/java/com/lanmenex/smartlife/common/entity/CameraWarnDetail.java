package com.lanmenex.smartlife.common.entity;

/**
 * One row of a camera's alarm list: when the event started, how long it lasted, its kind (text)
 * and its clip (video and cover image); play marks the row whose clip is playing.
 */
public class CameraWarnDetail {
    private String startTime;
    private String eventDuration;
    private String videoUrl;
    private String videoImage;
    private String type;
    private boolean play;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEventDuration() {
        return eventDuration;
    }

    public void setEventDuration(String eventDuration) {
        this.eventDuration = eventDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
