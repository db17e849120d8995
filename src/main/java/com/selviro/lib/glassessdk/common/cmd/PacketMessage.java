/*
 * Holds one parsed frame: its topic, content bytes and CRC flag, all final. The content array is
 * stored as passed, without a copy.
 */
package com.selviro.lib.glassessdk.common.cmd;

public class PacketMessage {
    private final String topic;
    private final byte[] content;
    private final boolean validCRC;

    public PacketMessage(String topic, byte[] content, boolean validCRC) {
        this.topic = topic;
        this.content = content;
        this.validCRC = validCRC;
    }

    public String getTopic() {
        return topic;
    }

    public byte[] getContent() {
        return content;
    }

    public boolean isValidCRC() {
        return validCRC;
    }

    /**
     * 是否是二进制内容
     */
    public boolean isBinary() {
        // Decodes with the platform default charset. Content that does not start with '{' counts
        // as binary, and so does empty content.
        String s = new String(content);
        return !s.startsWith("{");
    }

    @Override
    public String toString() {
        return "PacketMessage{" +
                "topic='" + topic + '\'' +
                ", content=" + content +
                ", validCRC=" + validCRC +
                '}';
    }
}
