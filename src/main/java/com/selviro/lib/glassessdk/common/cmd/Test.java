/*
 * Manual check of BluetoothPacketParser. It builds one JSON frame and one binary frame in the
 * parser's wire format, then feeds them with four junk bytes between them. No consumer is
 * registered, so results appear only in the parser's console log.
 */
package com.selviro.lib.glassessdk.common.cmd;

import java.nio.ByteBuffer;

public class Test {

    public static void main(String[] args) throws InterruptedException {

        // 蓝牙FIFO模拟
        BluetoothPacketParser parser = new BluetoothPacketParser();
        parser.setCrcEnabled(true);
        // 构造测试数据：json
        String jsonTopic = "json.device.status";
        String jsonContent = "{\"status\": \"online\"}";
        // An 18-byte topic and 20-byte content give a 44-byte body and a 52-byte frame with CRC.
        byte[] jsonPacket = buildFakePacket(jsonTopic, jsonContent.getBytes(), true);
        // 构造测试数据：binary
        String binTopic = "binary.camera.snapshot";
        byte[] binData = new byte[]{1, 2, 3, 4};
        byte[] binPacket = buildFakePacket(binTopic, binData, true);
        // 模拟接收：两个完整包之间夹杂无效数据
        System.out.println("发送第1个测试数据");
        parser.onDataReceived(jsonPacket);

        System.out.println("发送第2个测试数据");
        // These four bytes contain no marker, so the parser keeps them. The next chunk is appended
        // after them, and the marker search skips them to reach the binary frame.
        parser.onDataReceived("test".getBytes());

        System.out.println("发送第3个测试数据");
        parser.onDataReceived(binPacket);

        System.out.println("完成测试");
    }

    private static byte[] buildFakePacket(String topic, byte[] content, boolean useCrc) {

        ByteBuffer body = ByteBuffer.allocate(
                BluetoothPacketParser.TOPIC_LEN_FIELD +
                        topic.getBytes().length +
                        BluetoothPacketParser.CONTENT_LEN_FIELD +
                        content.length
        );
        body.putShort((short) topic.getBytes().length)
                .put(topic.getBytes())
                .putInt(content.length)
                .put(content);
        ByteBuffer packet;
        if (useCrc) {
            // Frames pass the parser's check only if this returns the same four bytes as
            // CrcUtils.calculateCRC over the same body.
            byte[] crc = ProtocolConstants.calculateCRCBytes(body.array());
            // body is filled exactly to capacity, so body.position() equals the length of
            // body.array().
            packet = ByteBuffer.allocate(
                    BluetoothPacketParser.IDENTIFIER_LEN +
                            BluetoothPacketParser.CRC_LEN_FIELD +
                            body.position()
            );
            packet.put(BluetoothPacketParser.IDENTIFIER)
                    .put(crc)
                    .put(body.array());
        } else {
            packet = ByteBuffer.allocate(
                    BluetoothPacketParser.IDENTIFIER_LEN +
                            body.position()
            );
            packet.put(BluetoothPacketParser.IDENTIFIER)
                    .put(body.array());
        }

        return packet.array();
    }
}
