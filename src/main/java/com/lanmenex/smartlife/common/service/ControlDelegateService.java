package com.lanmenex.smartlife.common.service;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.worthcloud.avlib.link.LinkChannel;
import com.worthcloud.avlib.link.LinkDevice;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.worthcloud.avlib.topic.TopicChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device channel (worthcloud topic/MQTT) of the logged-in user: connects on first use with the
 * saved topic id, sends device messages, and hands each incoming message to the listener waiting
 * for its reply (by msg_id) or else to every registered topic listener.
 */
public class ControlDelegateService implements OnTopicListener {
    private static final ControlDelegateService INSTANCE = new ControlDelegateService();

    private final Map<String, OnTopicListener> mTopicListeners = new ConcurrentHashMap<>();
    private final Map<String, OnTopicListener> mReplyListeners = new ConcurrentHashMap<>();
    private boolean mInitialized;

    public static ControlDelegateService getInstance() {
        return INSTANCE;
    }

    /** A listener under this key replaces the one before it. */
    public void addTopicListener(String key, OnTopicListener listener) {
        mTopicListeners.put(key, listener);
        initialize();
    }

    public void removeTopicListener(String key) {
        mTopicListeners.remove(key);
    }

    /** Sends the message; its reply goes to the listener, which hears false when it can't be sent. */
    public void sendTopMessage(DeviceTopicMessage<?> message, OnTopicListener listener) {
        if (listener != null) {
            mReplyListeners.put(message.getMsgId(), listener);
        }
        if (sendTopMessage(GsonUtils.toJson(message)) != 0 && listener != null) {
            mReplyListeners.remove(message.getMsgId());
            listener.onConnectActive(false);
        }
    }

    /** 0 when the message was published, else the channel's error code. */
    public int sendTopMessage(String message) {
        initialize();
        return TopicChannel.getInstance().publish(message);
    }

    private synchronized void initialize() {
        String topicId = AppDataRepository.getTopicId();
        if (mInitialized || TextUtils.isEmpty(topicId)) {
            return;
        }
        mInitialized = true;
        TopicChannel.getInstance().connect("data_from_app/" + topicId + "_" + SmartLifeApplication.getMainApplication().APP_ID, this);
    }

    /** The P2P link to a camera (its live video). */
    public LinkDevice getLinkDevice(String deviceId) {
        return LinkChannel.getInstance().device(deviceId);
    }

    /** Closes the channel (log-out); the next use connects again with the then saved topic id. */
    public synchronized void unInitialize() {
        mReplyListeners.clear();
        if (mInitialized) {
            mInitialized = false;
            TopicChannel.getInstance().disconnect();
        }
    }

    @Override
    public void onTopicMessage(String message) {
        OnTopicListener reply = null;
        try {
            JsonElement msgId = JsonParser.parseString(message).getAsJsonObject().get("msg_id");
            reply = msgId == null || msgId.isJsonNull() ? null : mReplyListeners.remove(msgId.getAsString());
        } catch (RuntimeException ignored) {
            // not a JSON object: no reply of ours
        }
        if (reply != null) {
            reply.onTopicMessage(message);
            return;
        }
        for (OnTopicListener listener : mTopicListeners.values()) {
            listener.onTopicMessage(message);
        }
    }

    @Override
    public void onConnectActive(boolean isActive) {
        if (!isActive) {
            for (String msgId : mReplyListeners.keySet()) {
                OnTopicListener reply = mReplyListeners.remove(msgId);
                if (reply != null) {
                    reply.onConnectActive(false);
                }
            }
        }
        for (OnTopicListener listener : mTopicListeners.values()) {
            listener.onConnectActive(isActive);
        }
    }
}
