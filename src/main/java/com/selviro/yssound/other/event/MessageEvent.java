package com.selviro.yssound.other.event;

/**
 * An app event sent over EventBus: type is one of the codes below, data its value.
 * 1000 scanning (Boolean), 1001 device info (DeviceInfo), 1002 ANC mode (Integer), 1003 Jieli EQ,
 * 1004 disconnected, 1005 connected, 1006 work/game mode (Byte), 1007 TWS connected (Boolean),
 * 1008-1013 device function states (Byte).
 */
public class MessageEvent {

    public int type;
    public Object data;

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
