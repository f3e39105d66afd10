// Stand-in for the worthcloud camera/IoT SDK's (com.worthcloud) topic listener: messages on a
// device topic and the state of the topic connection.
package com.worthcloud.avlib.listener;

public interface OnTopicListener {
    void onTopicMessage(String message);

    void onConnectActive(boolean isActive);
}
