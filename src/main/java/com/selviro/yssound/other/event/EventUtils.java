package com.selviro.yssound.other.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a MessageEvent to the default EventBus.
 */
public class EventUtils {

    public static void post(int type) {
        post(type, null);
    }

    public static void post(int type, Object data) {
        EventBus.getDefault().post(new MessageEvent(type, data));
    }
}
