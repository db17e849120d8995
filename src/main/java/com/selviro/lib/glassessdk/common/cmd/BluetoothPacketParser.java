/*
 * Reassembles framed messages from Bluetooth chunks that may split or join frames. A frame is
 * "CTB:", then a 4-byte CRC32 when enabled, a 2-byte big-endian topic length, the UTF-8 topic, a
 * 4-byte big-endian content length and the content. onDataReceived appends each chunk to one
 * ByteBuffer under a lock. parsePackets then flips it, extracts every complete frame, passes each
 * to the consumers as a PacketMessage and compacts the unread tail to the front for the next
 * chunk. Frames parsed before a consumer is added are not redelivered to it.
 */
package com.selviro.lib.glassessdk.common.cmd;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BluetoothPacketParser {

    public static final int IDENTIFIER_LEN = 4;
    public static final byte[] IDENTIFIER = "CTB:".getBytes();
    public static final int CRC_LEN_FIELD = 4;
    public static final int TOPIC_LEN_FIELD = 2;
    public static final int CONTENT_LEN_FIELD = 4;

    private static final int INITIAL_BUFFER_CAPACITY = 64 * 1024;
    private static final int MAX_BUFFER_CAPACITY = 4 * 1024 * 1024;
    private static final long BUFFER_RESET_TIMEOUT = 5000;

    private final Object lock = new Object();

    /**
     * Stays in write mode between calls, holding received but unparsed bytes in [0, position).
     * Only parsePackets flips it and then compacts it back.
     */
    private ByteBuffer buffer;
    private long lastReceivedTime;
    private boolean crcEnabled;
    private List<PacketConsumer> consumers;

    public interface PacketConsumer {
        void accept(PacketMessage msg);
    }

    public BluetoothPacketParser() {
        buffer = ByteBuffer.allocate(INITIAL_BUFFER_CAPACITY);
        lastReceivedTime = System.currentTimeMillis();
        crcEnabled = true;
        consumers = new ArrayList<>();
    }

    public void setCrcEnabled(boolean crcEnabled) {
        this.crcEnabled = crcEnabled;
    }

    public void addConsumer(PacketConsumer consumer) {
        if (consumer != null) {
            consumers.add(consumer);
        }
    }

    /**
     * 接收蓝牙数据
     */
    public void onDataReceived(byte[] data) {

        if (data == null || data.length == 0) {
            return;
        }
        synchronized (lock) {
            // Cleared before appending, so a frame cut off more than 5000 ms ago is never joined
            // with new bytes.
            if (System.currentTimeMillis() - lastReceivedTime > BUFFER_RESET_TIMEOUT) {
                buffer.clear();
            }
            lastReceivedTime = System.currentTimeMillis();
            // Must come before put, which throws BufferOverflowException when the chunk does not
            // fit.
            ensureBufferSize(data.length);
            buffer.put(data, 0, data.length);
            parsePackets();
        }
    }

    private void ensureBufferSize(int newDataLength) {

        if (buffer.remaining() < newDataLength) {
            // Grows by the whole old capacity plus the chunk. For example, capacity 65536 with
            // 61440 bytes cached and an 8192-byte chunk gives remaining 4096 < 8192, so the new
            // buffer holds 73728 bytes.
            int requiredCapacity = buffer.capacity() + newDataLength;
            // 超过最大容量时丢弃已缓存的数据
            if (requiredCapacity > MAX_BUFFER_CAPACITY) {
                log("请求的缓冲区大小超过最大允许容量 newCapacity = " + requiredCapacity + " MAX_BUFFER_CAPACITY = " + MAX_BUFFER_CAPACITY);
                buffer.clear();
                return;
            }
            ByteBuffer newBuf = ByteBuffer.allocate(requiredCapacity);
            // flip then put copies the cached bytes [0, position) into the new buffer and leaves
            // it in write mode just after them.
            buffer.flip();
            newBuf.put(buffer);
            buffer = newBuf;
        }
    }

    private void parsePackets() {

        buffer.flip(); // 切换为读模式
        try {
            while (buffer.hasRemaining()) {
                // Rewind point for incomplete frames. It lies before any noise that findIdentifier
                // skips, so that noise is retained with the partial frame and scanned again on the
                // next call.
                int packetStart = buffer.position();
                // 1. 找到 `IDENTIFIER`（包起始标志）
                if (!findIdentifier(buffer)) {
                    // 没有找到 `IDENTIFIER`，将 `buffer` 位置回退到上一次的位置
                    buffer.position(packetStart);
                    log("无法找到 IDENTIFIER");
                    break;
                }
                byte[] crcBytes = null;
                // 2. 读取 `CRC32` 校验字段（4字节）
                if (crcEnabled) {
                    crcBytes = findBytes(buffer, CRC_LEN_FIELD, packetStart);
                    if (crcBytes == null) {
                        log("CRC 字段长度不足");
                        break;
                    }
                }
                // 3. 读取 `Topic长度` （2字节）
                byte[] topicLengthBytes = findBytes(buffer, TOPIC_LEN_FIELD, packetStart);
                if (topicLengthBytes == null) {
                    // topic 长度字段不足，重新 等待
                    log("Topic 长度字段不足");
                    break;
                }
                // The 0xFF mask in toInt makes this unsigned, from 0 to 65535; the bytes 0x00 0x12
                // give 18.
                int topicLength = toInt(topicLengthBytes, ByteOrder.BIG_ENDIAN);
                // 4. 根据 `Topic长度` 读取 `Topic` （UTF-8编码）
                byte[] topicBytes = findBytes(buffer, topicLength, packetStart);
                if (topicBytes == null) {
                    // topic 数据不足，重新 等待
                    log("Topic 数据长度不足");
                    break;
                }
                // 将UTF-8编码的字节转换为字符串
                String topic = new String(topicBytes, StandardCharsets.UTF_8);

                // 5. 读取 `Content长度` （4字节）
                byte[] contentLengthBytes = findBytes(buffer, CONTENT_LEN_FIELD, packetStart);
                if (contentLengthBytes == null) {
                    log("Content 长度字段不足");
                    break;
                }
                // A length with the top bit set comes out negative. The array allocation then
                // throws, and the catch below drops the whole buffer.
                int contentLength = toInt(contentLengthBytes, ByteOrder.BIG_ENDIAN);
                byte[] contentBytes = findBytes(buffer, contentLength, packetStart);
                if (contentBytes == null) {
                    log("Content 数据长度不足");
                    break;
                }
                // Frames that fail the check are skipped with continue, so every dispatched
                // message carries true.
                boolean validCRC = true;
                if (crcEnabled) {
                    ByteBuffer body = ByteBuffer.allocate(
                            TOPIC_LEN_FIELD +
                                    topicLength +
                                    CONTENT_LEN_FIELD +
                                    contentLength
                    );
                    // Rebuilds the bytes after the CRC field as they were sent. The checksum
                    // therefore covers both length fields, the topic and the content, but not the
                    // marker or the CRC itself.
                    body.putShort((short) topicBytes.length).put(topicBytes)
                            .putInt(contentBytes.length).put(contentBytes);
                    byte[] calculatedCRC = CrcUtils.calculateCRC(body.array());
                    validCRC = CrcUtils.verify(calculatedCRC, crcBytes);
                    if (!validCRC) {
                        log("CRC 校验失败，跳过该包。Expected: " + CrcUtils.formatCRC(calculatedCRC) + ", Got: " + CrcUtils.formatCRC(crcBytes));
                        // Position is already past the content, so only this frame is dropped and
                        // parsing resumes with the following bytes.
                        continue;
                    }
                }
                dispatchPacket(new PacketMessage(topic, contentBytes, validCRC));
            }
        } catch (Exception e) {
            // Any exception discards everything buffered, including bytes of later frames: all of
            // it counts as read, so compact() below keeps nothing.
            log("解析数据包发生异常: " + e);
            buffer.position(buffer.limit());
        } finally {
            // 保存未解析的剩余数据，并继续累积，直到下次完整的帧到来。
            buffer.compact();
            log("压缩缓冲区保留未解析部分 position=" + buffer.position());
        }
    }

    private boolean findIdentifier(ByteBuffer byteBuffer) {

        int limit = byteBuffer.limit();
        int start = byteBuffer.position();
        // Stops at limit - 4 so a marker cut across two chunks is not half-matched. With fewer
        // than 4 bytes left, the loop does not run and the method returns false without moving
        // position.
        for (int i = start; i <= limit - IDENTIFIER_LEN; i++) {
            boolean match = true;
            for (int j = 0; j < IDENTIFIER_LEN; j++) {
                if (byteBuffer.get(i + j) != IDENTIFIER[j]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                byteBuffer.position(i + IDENTIFIER_LEN);
                return true;
            }
        }
        return false;
    }

    private byte[] findBytes(ByteBuffer byteBuffer, int neededLength, int readPositionWhenError) {

        // Nothing is consumed on a shortage. The frame is retried from packetStart, so it is only
        // taken once all of it has arrived.
        if (byteBuffer.remaining() < neededLength) {
            // 长度不够时回退到包起始位置，下次重新从第一步开始
            byteBuffer.position(readPositionWhenError);
            return null;
        }
        byte[] bytes = new byte[neededLength];
        byteBuffer.get(bytes);
        return bytes;
    }

    private int toInt(byte[] bytes, ByteOrder byteOrder) {

        if (bytes == null || bytes.length == 0) {
            throw new IllegalArgumentException("bytes is null or empty");
        }
        int i = 0;
        int ret = 0;
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            // Reads at most four bytes, most significant first; 0x00 0x00 0x01 0x00 gives 256.
            for (int j = Math.min(bytes.length, 4); i < j; i++) {
                ret <<= 8;
                ret |= bytes[i] & 0xFF;
            }
        } else {
            for (int j = Math.min(bytes.length, 4) - 1; j >= 0; j--) {
                ret <<= 8;
                ret |= bytes[j] & 0xFF;
            }
        }
        return ret;
    }

    private void log(String msg) {
        System.out.println("[BluetoothPacketParser] " + msg);
    }

    private void dispatchPacket(PacketMessage msg) {

        log("收到数据包: " + msg);
        for (PacketConsumer consumer : consumers) {
            // Runs in registration order on the receiving thread while the parser's lock is held,
            // so a slow consumer delays the next onDataReceived.
            consumer.accept(msg);
        }
    }
}
