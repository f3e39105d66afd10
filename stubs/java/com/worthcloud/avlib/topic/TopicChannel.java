// Stand-in for the worthcloud IoT SDK's (com.worthcloud) device topic (MQTT) channel: an
// in-process broker. The app connects with its topic and a listener; what it publishes goes to
// the devices attached to the channel, and what a device answers (deliver) reaches the listener.
package com.worthcloud.avlib.topic;

import com.worthcloud.avlib.listener.OnTopicListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class TopicChannel {
    /** publish's answer when the channel is not connected. */
    public static final int NOT_CONNECTED = -1;
    private static final TopicChannel INSTANCE = new TopicChannel();
    private final List<Consumer<String>> mDevices = new CopyOnWriteArrayList<>();
    private volatile OnTopicListener mListener;
    private volatile String mTopic;

    public static TopicChannel getInstance() {
        return INSTANCE;
    }

    public void connect(String topic, OnTopicListener listener) {
        mTopic = topic;
        mListener = listener;
        listener.onConnectActive(true);
    }

    public void disconnect() {
        OnTopicListener listener = mListener;
        mListener = null;
        mTopic = null;
        if (listener != null) {
            listener.onConnectActive(false);
        }
    }

    /** The app's topic while connected, else null. */
    public String getTopic() {
        return mTopic;
    }

    /** Hands the message to every attached device: 0, or NOT_CONNECTED. */
    public int publish(String message) {
        if (mListener == null) {
            return NOT_CONNECTED;
        }
        for (Consumer<String> device : mDevices) {
            device.accept(message);
        }
        return 0;
    }

    /** A device on the channel: it receives what the app publishes. */
    public void attach(Consumer<String> device) {
        mDevices.add(device);
    }

    public void detach(Consumer<String> device) {
        mDevices.remove(device);
    }

    /** A message from a device to the app. */
    public void deliver(String message) {
        OnTopicListener listener = mListener;
        if (listener != null) {
            listener.onTopicMessage(message);
        }
    }
}
