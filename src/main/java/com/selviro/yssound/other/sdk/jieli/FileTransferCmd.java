/*
 * Receives a file that a Bluetooth device sends as custom command frames, rebuilds it in memory
 * and reports progress and the result to a listener on the main thread. parse dispatches each
 * frame, whose header is 0xFF, business type, file type, action. A READY frame sizes the buffer
 * and arms reception. DATA frames must then arrive in order, numbered from 1, each within five
 * seconds of the previous frame. A gap, a type mismatch or a timeout ends the transfer as failed,
 * and reaching the announced last packet ends it as successful; either way an ack goes back to the
 * device and the receive state is cleared. The static helpers and TestDialog build synthetic
 * frames and show the received image for testing on a device.
 */
package com.selviro.yssound.other.sdk.jieli;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.luck.picture.lib.utils.DensityUtil;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.yssound.R;
import com.selviro.yssound.manager.ActivityManager;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.dialog.CommonDialog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class FileTransferCmd {
    private static final String TAG = "FileTransferCmd";

    /**
     * Static, so it is shared by every instance; when true, each data-packet log line carries the
     * full frame as hex, and TestDialog toggles it on long press.
     */
    public static boolean printFullData = false;

    // 业务类型定义
    public static final int BIZ_TYPE_NONE = 0;  // 无业务
    public static final int BIZ_TYPE_IMAGE_RECOGNITION = 1;  // 图像识别

    // 文件类型定义
    public static final int FILE_TYPE_PHOTO = 0; //照片
    public static final int FILE_TYPE_VIDEO = 1; //视频
    public static final int FILE_TYPE_AUDIO = 2; //声音

    // 实例字段定义
    private boolean isReceiving = false; // 是否正在接收文件
    private int currentBizType; // 当前业务类型
    private int currentFileType; // 当前文件类型
    private int expectedTotalPackets = 0; // 预期总包数
    /**
     * Counts accepted packets; the next packet's index must be exactly this plus one.
     */
    private int receivedPacketCount = 0; // 已接收包数
    /**
     * Sized exactly to the file size announced by READY, and null whenever no transfer is active.
     */
    private ByteBuffer fileDataBuffer; // 文件数据缓冲区
    private int currentPacketIndex = 0; // 当前包索引
    private long fileCrc; // 文件CRC
    private long lastReceivedTime = 0; // 最后接收时间

    /**
     * As a Java byte this is -1; parse compares byte to byte, so the first frame byte must be
     * 0xFF.
     */
    public static final byte CMD_FILE_TRANSFER = (byte) 0xFF; // 文件传输命令
    private static final int ACTION_TYPE_READY = 1; // 准备就绪
    private static final int ACTION_TYPE_DATA = 2; // 数据包
    private static final int STATE_READY_OK = 1; //准备就绪成功
    private static final int STATE_READY_FAIL = 2; //准备就绪失败
    /**
     * Values 3 and 4 travel in byte 3 of the final ack that handleReceiveComplete sends.
     */
    private static final int STATE_RECEIVE_OK = 3; //文件传输完成
    private static final int STATE_RECEIVE_FAIL = 4; //文件传输失败

    // 文件接收监听器
    private OnFileReceiveListener listener;

    /**
     * Outgoing acks are posted here, so they go out on the main thread whatever thread called
     * parse.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Measured between consecutive frames, not across the whole transfer.
     */
    private static final long BUFFER_RESET_TIMEOUT = 5000; // 超时时间（毫秒）

    // 文件接收监听器接口
    public interface OnFileReceiveListener {
        /**
         * Default bodies mean an implementer only has to supply onFileComplete.
         */
        default void log(String msg) {
        }


        default void onFileReady(int bizType, int fileType, int totalPackets, int totalSize) {
        }

        default void onFilePacketReceived(int packetIndex, int totalPackets) {
        }

        void onFileComplete(byte[] data, int bizType, int fileType, boolean success);
    }

    // 设置监听器
    public FileTransferCmd setOnFileReceiveListener(OnFileReceiveListener listener) {
        // Wrapping re-posts every callback to the main looper, so a listener can touch views even
        // when parse runs on a worker thread, as test() does; passing null removes the listener.
        this.listener = listener == null ? null : new OnFileReceiveListenerWrapper(listener);
        return this;
    }

    public void reset() {
        resetReceivingState();
    }

    /**
     * 解析文件传输命令
     *
     * @param data 完整的命令数据体
     */
    public synchronized void parse(byte[] data) {
        // 1. 基本验证,根据实际情况修改
        if (data == null || data.length < 4 || data[0] != CMD_FILE_TRANSFER) {
            // Frames shorter than the 4-byte header or not starting with 0xFF are ignored, with no
            // ack and no change of state.
            return;
        }

        // 3. 解析命令
        int bizType = data[1] & 0xFF;
        // Masking with 0xFF turns a signed byte into 0–255; for example, byte 0x81 (-127) becomes
        // 129.
        int fileType = data[2] & 0xFF;
        int actionType = data[3] & 0xFF;


        // 4. 根据指令类型处理
        switch (actionType) {
            // Action values other than 1 and 2 match no case and are ignored.
            case ACTION_TYPE_READY:
                handleReadyCommand(data, bizType, fileType);
                break;
            case ACTION_TYPE_DATA:
                handleDataPacket(data, bizType, fileType);
                break;
        }
    }

    private void sendCommand(byte[] data) {
        // The frame is sent only when the JieLi SDK is active and a device is in use; otherwise it
        // is dropped without notice.
        handler.post(() -> {
            if (SDKUtils.getInstance().isJieLi()) {
                BluetoothDevice usingDevice = SDKUtils.getInstance().getRCSPController().getUsingDevice();
                if (usingDevice == null) return;
                log("报告状态: " + ConvertUtils.bytes2HexString(data));
                // The raw bytes are wrapped as a custom RCSP command, and the null argument means
                // no response callback is registered.
                CommandBase cmd = CommandBuilder.buildCustomCmd(data);
                SDKUtils.getInstance().getRCSPController().sendRcspCommand(usingDevice, cmd, null);
            }
        });
    }


    private void handleReadyCommand(byte[] data, int bizType, int fileType) {
        // Example: bytes 4..9 = 00 03 00 00 01 2C decode to totalPackets 3 and totalSize 300
        // (0x12C), both big-endian.
        if (data.length < 10) return; // 总长度: 4 (头部) + 2 (总包数) + 4 (文件大小) = 10
        int totalPackets = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
        // The size is assembled as a signed int, so a top byte of 0x80 or more makes it negative,
        // and ByteBuffer.allocate then throws IllegalArgumentException.
        int totalSize = ((data[6] & 0xFF) << 24) | ((data[7] & 0xFF) << 16) |
                ((data[8] & 0xFF) << 8) | (data[9] & 0xFF);
        // A READY that arrives mid-transfer replaces the buffer and counters without reporting the
        // earlier transfer.
        fileDataBuffer = ByteBuffer.allocate(totalSize);
        expectedTotalPackets = totalPackets;
        receivedPacketCount = 0;
        currentBizType = bizType;
        currentFileType = fileType;
        isReceiving = true;
        // Seeding the time here means the first DATA packet must arrive within five seconds of
        // READY.
        lastReceivedTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();

        // TestDialog.log treats the exact text "start" as the signal to clear its log buffer, so
        // changing this string breaks that.
        log("start");

        log("接收到准备包: totalPackets=" + totalPackets + " fileSize=" + totalSize + " 数据 = " + ConvertUtils.bytes2HexString(data));

        // 发送准备就绪响应
        sendCommand(new byte[]{CMD_FILE_TRANSFER, (byte)bizType, (byte)fileType, ACTION_TYPE_READY});

        // 通知监听器
        if (listener != null) {
            // The READY ack, which echoes the header with action 1, has already been posted before
            // the listener is told.
            listener.onFileReady(bizType, fileType, totalPackets, totalSize);
        }
    }

    private void handleDataPacket(byte[] data, int bizType, int fileType) {
        if (!isReceiving || data.length < 8) return; // 总长度: 4 (头部) + 2 (总包数) + 2 (包索引) = 8

        // The timeout is checked before any other check, so a late packet fails the transfer even
        // if it is otherwise valid; for example, with the last frame at t=0, a packet at 5001 ms
        // fails and one at 5000 ms is accepted.
        if (System.currentTimeMillis() - lastReceivedTime > BUFFER_RESET_TIMEOUT) {
            log("超时---->");
            handleReceiveComplete(bizType, fileType, false); // 超时视为失败
            return;
        }
        // The time is refreshed before validation, so a packet that then fails still counts as
        // activity, though the reset that follows clears it.
        lastReceivedTime = System.currentTimeMillis();

        // 校验业务类型和文件类型是否一致
        if (bizType != currentBizType || fileType != currentFileType) {
            // Every DATA frame must carry the same business and file type as the READY frame that
            // started the transfer.
            log("业务类型不一致---->bizType="+bizType + " currentBizType="+currentBizType  + " fileType="+fileType  + " currentFileType="+currentFileType );
            handleReceiveComplete(bizType, fileType, false); // 类型不一致视为失败
            return;
        }

        // Every data frame repeats the total packet count, and it must equal the value announced
        // by READY.
        int totalPackets = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
        // Indexes start at 1: just after READY only index 1 is accepted, then only 2, and a repeat
        // of 1 or a jump to 3 fails the transfer.
        int packetIndex = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);

        log("接收到数据包:  packetIndex=" + packetIndex + " totalPackets=" + totalPackets + " 数据包大小 = " + data.length + (printFullData ? "\n" + ConvertUtils.bytes2HexString(data) : ""));

        // 验证总包数和包索引顺序
        if (totalPackets != expectedTotalPackets || packetIndex != receivedPacketCount + 1) {
            log("丢包或错序---->当前包:" + packetIndex + " 期望包:" + (receivedPacketCount + 1) + " 总包数:" + totalPackets + " 期望总包数" + expectedTotalPackets);
            handleReceiveComplete(bizType, fileType, false); // 丢包或错序视为失败
            return;
        }

        // 写入数据包（确保不超过缓冲区剩余空间）
        int dataOffset = 8; // 有效数据起始位置
        // The payload starts after the 8-byte header.
        int maxBytesToWrite = data.length - dataOffset;
        // Clamping keeps put within the buffer; for example, with 37 bytes left and a 263-byte
        // payload, only 37 bytes are written and the rest is discarded.
        int bytesWritten = Math.min(maxBytesToWrite, fileDataBuffer.remaining());
        fileDataBuffer.put(data, dataOffset, bytesWritten);
        // The count rises even for an 8-byte frame that carries no payload.
        receivedPacketCount++;

        // 通知进度
        if (listener != null) {
            listener.onFilePacketReceived(packetIndex, totalPackets);
        }

        // 检查是否接收完成
        if (packetIndex == expectedTotalPackets) {
            // Completion is triggered when the index reaches the announced total, not when the
            // buffer is full; if fewer bytes arrived than announced, the unwritten tail of the
            // array stays zero.
            long time = System.currentTimeMillis() - startTime;
            log("最后一个包 接收完成---->packetIndex =" + packetIndex + " expectedTotalPackets =" + expectedTotalPackets + " 耗时 =" + time + " 文件大小=" + fileDataBuffer.capacity());
            handleReceiveComplete(bizType, fileType, true);
        }
    }

    /**
     * Set by READY and read only to log how long the transfer took.
     */
    private long startTime = 0;

    /**
     * Order matters: ack first, then take the array, then reset (which nulls the buffer), then
     * notify.
     */
    private void handleReceiveComplete(int bizType, int fileType, boolean success) {
        // 发送响应
        sendCommand(new byte[]{CMD_FILE_TRANSFER, (byte)bizType, (byte)fileType, success ? (byte)STATE_RECEIVE_OK : (byte)STATE_RECEIVE_FAIL});

        // Starting from an empty array means the listener is never handed null.
        byte[] fileData = new byte[0];
        // 获取完整数据
        if (fileDataBuffer != null) {
            // array() returns the buffer's backing array at its full capacity, and once reset
            // drops the buffer reference the listener holds the only reference.
            fileData = fileDataBuffer.array();
        }

        // 重置状态
        resetReceivingState();

        // 通知完成
        if (listener != null) {
            listener.onFileComplete(fileData, bizType, fileType, success);
        }
    }

    /**
     * The business type, file type and start time are left as they are; the next READY overwrites
     * them.
     */
    private void resetReceivingState() {
        isReceiving = false;
        expectedTotalPackets = 0;
        receivedPacketCount = 0;
        fileDataBuffer = null;
        currentPacketIndex = 0;
        fileCrc = 0;
        lastReceivedTime = 0; // 重置最后接收时间
    }

    /**
     * 打印日志
     *
     * @param log 日志内容
     */
    private void log(String log) {
        // Every message is logged at error level and also forwarded to the listener.
        Dbug.e(TAG, log);
        if (listener != null) {
            listener.log(log);
        }
    }

    /**
     * Each call is posted in order to the main looper, so listener code runs after parse has
     * returned, and the data array is handed over as it is.
     */
    private static class OnFileReceiveListenerWrapper implements OnFileReceiveListener {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final OnFileReceiveListener listener;

        public OnFileReceiveListenerWrapper(OnFileReceiveListener listener) {
            this.listener = listener;
        }

        @Override
        public void log(String log) {
            if (listener != null) {
                mHandler.post(() -> listener.log(log));
            }
        }

        @Override
        public void onFileReady(int bizType, int fileType, int totalPackets, int totalSize) {
            if (listener != null) {
                mHandler.post(() -> listener.onFileReady(bizType, fileType, totalPackets, totalSize));
            }
        }

        @Override
        public void onFilePacketReceived(int packetIndex, int totalPackets) {
            if (listener != null) {
                mHandler.post(() -> listener.onFilePacketReceived(packetIndex, totalPackets));
            }
        }

        @Override
        public void onFileComplete(byte[] data, int bizType, int fileType, boolean success) {
            if (listener != null) {
                mHandler.post(() -> listener.onFileComplete(data, bizType, fileType, success));
            }
        }
    }

    // ==================== 测试方法 ====================

    // 创建准备命令数据
    private static byte[] createReadyCommand(int totalPackets, int totalSize) {
        // Example: createReadyCommand(5, 16) yields FF 01 00 01 00 05 00 00 00 10, with business
        // type and file type fixed to image recognition and photo.
        byte[] data = new byte[10];
        data[0] = CMD_FILE_TRANSFER; // 命令ID
        data[1] = BIZ_TYPE_IMAGE_RECOGNITION; // 业务类型
        data[2] = FILE_TYPE_PHOTO; // 文件类型
        data[3] = ACTION_TYPE_READY; // 指令类型
        data[4] = (byte) ((totalPackets >> 8) & 0xFF); // 总包数高8位
        data[5] = (byte) (totalPackets & 0xFF); // 总包数低8位
        data[6] = (byte) ((totalSize >> 24) & 0xFF); // 文件大小最高8位
        data[7] = (byte) ((totalSize >> 16) & 0xFF);
        data[8] = (byte) ((totalSize >> 8) & 0xFF);
        data[9] = (byte) (totalSize & 0xFF); // 文件大小最低8位
        return data;
    }


    // 创建数据包
    private static byte[] createDataPacket(int totalPackets, int bizType, int packetIndex, byte[] packetData) {
        // Header of 8 bytes followed by the payload; the file type is always photo, so it matches
        // frames from createReadyCommand.
        ByteBuffer buffer = ByteBuffer.allocate(8 + packetData.length);
        buffer.put(CMD_FILE_TRANSFER);
        buffer.put((byte)bizType);
        buffer.put((byte)FILE_TYPE_PHOTO);
        buffer.put((byte)ACTION_TYPE_DATA); // 指令类型: 数据包
        buffer.put((byte) ((totalPackets >> 8) & 0xFF)); // 总包数高8位
        buffer.put((byte) (totalPackets & 0xFF)); // 总包数低8位
        buffer.put((byte) ((packetIndex >> 8) & 0xFF)); // 包索引高8位
        buffer.put((byte) (packetIndex & 0xFF)); // 包索引低8位
        buffer.put(packetData);
        return buffer.array();
    }

    /**
     * Returns an instance already armed by a READY frame, waiting for packet 1.
     */
    private static FileTransferCmd prepareForDataPackets(int totalPackets, int totalSize) {
        FileTransferCmd cmd = new FileTransferCmd();
        byte[] readyCmd = createReadyCommand(totalPackets, totalSize);
        cmd.parse(readyCmd);
        return cmd;
    }

    // 测试准备命令
    public static void main1(String[] args) {
        FileTransferCmd cmd = new FileTransferCmd();
        byte[] readyCmd = createReadyCommand(5, 16); // 5个包，16字节大小
        cmd.parse(readyCmd);
        // The READY frame allocates the buffer, so this prints true.
        System.out.println(cmd.fileDataBuffer != null);
    }

    // 测试完整传输
    public static void main2(String[] args) {
        // 1. 测试准备命令
        byte[] readyCmd = createReadyCommand(3, 300);
        FileTransferCmd cmd = new FileTransferCmd();
        cmd.parse(readyCmd);
        // The READY frame was for 3 packets and 300 bytes, so both checks print true.
        System.out.println(3 == cmd.expectedTotalPackets);
        System.out.println(300 == cmd.fileDataBuffer.capacity());
    }

    // 测试简单文件传输
    public static void main3(String[] args) {
        // 准备传输
        FileTransferCmd cmd = prepareForDataPackets(2, 200);

        // 发送两个数据包
        byte[] packet1 = createDataPacket(2, BIZ_TYPE_IMAGE_RECOGNITION, 1, "Hello".getBytes());
        cmd.parse(packet1);

        byte[] packet2 = createDataPacket(2, BIZ_TYPE_IMAGE_RECOGNITION,2, "World".getBytes());
        // Index 2 equals the announced total, so the transfer completes and state is reset;
        // afterwards isReceiving is false and receivedPacketCount is back to 0.
        cmd.parse(packet2);

        System.out.println(cmd.isReceiving);
        System.out.println(2 == cmd.receivedPacketCount);
    }

    // 测试超时清理
    public static void main4(String[] args) throws InterruptedException {
        FileTransferCmd cmd = prepareForDataPackets(2, 200);

        // 等待超过5秒触发超时清理
        Thread.sleep(6000);

        // 尝试发送数据包
        byte[] packet = createDataPacket(2, BIZ_TYPE_IMAGE_RECOGNITION,1, "test".getBytes());
        // The 6000 ms wait exceeds the 5000 ms timeout, so this packet takes the failure path and
        // isReceiving ends up false.
        cmd.parse(packet);

        System.out.println(cmd.isReceiving); // 应为false
    }

    public static void testOnThread(Context context, int resId) {
        // Runs test off the calling thread because it sleeps between frames; an interrupt ends it
        // silently.
        new Thread(() -> {
            try {
                test(context, resId);
            } catch (InterruptedException ignored) {

            }
        }).start();
    }

    public static void test(Context context, int resId) throws InterruptedException {

        // 1. 将图片转换为字节数组
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG at quality 100; the compressed bytes are what gets split into packets.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] fileBytes = outputStream.toByteArray();

        // 2. 分割字节数组为数据包
        final int packetSize = 8 + 255;
        // Ceiling division: 1000 bytes in 263-byte chunks gives (1000+262)/263 = 4 packets, the
        // last holding 211 bytes.
        int totalPackets = (fileBytes.length + packetSize - 1) / packetSize;

        // The TestDialog is wrapped by the setter, so its view updates run on the main thread.
        FileTransferCmd cmd = new FileTransferCmd().setOnFileReceiveListener(new TestDialog());
        // 3. 发送准备命令
        byte[] readyCmd = createReadyCommand(totalPackets, fileBytes.length);
        cmd.parse(readyCmd);
        // 4. 发送数据包

        Thread.sleep(3000);
        // Indexes are sent from 1, and both the 3 s wait after READY and the 100 ms gaps stay
        // under the 5 s timeout.
        for (int i = 0; i < totalPackets; i++) {
            int start = i * packetSize;
            int end = Math.min(start + packetSize, fileBytes.length);
            // The last chunk is shorter when the file size is not a multiple of the chunk size.
            byte[] packetData = Arrays.copyOfRange(fileBytes, start, end);

            byte[] dataPacket = createDataPacket(totalPackets, BIZ_TYPE_IMAGE_RECOGNITION, i + 1, packetData);
            cmd.parse(dataPacket);
            Thread.sleep(100);
        }
    }

    public static void showTestImage(byte[] data) {
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // With no top activity, nothing is shown.
        if (topActivity != null) {

            topActivity.runOnUiThread(() -> {
                LinearLayout linearLayout = new LinearLayout(topActivity);
                ImageView imageView = new ImageView(topActivity);
                imageView.setBackgroundColor(Color.WHITE);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = 20;
                layoutParams.bottomMargin = 50;
                linearLayout.addView(imageView, layoutParams);
                // decodeByteArray returns null for bytes it cannot decode, in which case the
                // dialog shows only the white background.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                // Any click dismisses the dialog.
                new CommonDialog.Builder(topActivity) {
                    @Override
                    public void onClick(View v) {
                        autoDismiss();
                    }
                }.setCustomView(linearLayout).show();
            });
        }
    }


    /**
     * Test listener that opens a dialog on READY, shows progress text, keeps a timestamped log and
     * displays the received image; its callbacks arrive on the main thread through the wrapper.
     */
    public static class TestDialog implements OnFileReceiveListener {

        private ImageView imageView = null;
        private TextView textView = null;
        private TextView textLog = null;
        private TextView textViewShowLog = null;

        /**
         * Holds every log line since the last "start" and is shown only when the user asks for it.
         */
        private StringBuilder logBuffer = new StringBuilder();
        private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");

        private void showDialog() {
            Activity topActivity = ActivityManager.getInstance().getTopActivity();
            if (topActivity != null) {

                LinearLayout linearLayout = new LinearLayout(topActivity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                textViewShowLog = new TextView(topActivity);
                textViewShowLog.setTextColor(Color.RED);
                textViewShowLog.setText("显示日志:" + (printFullData ? "全" : "简"));
                // A tap copies the buffered log into the scrolling log view.
                textViewShowLog.setOnClickListener(v -> {
                    if (textLog != null) textLog.setText(logBuffer.toString());
                });
                // A long press flips the static printFullData flag, which changes how much the
                // next data-packet log lines contain.
                textViewShowLog.setOnLongClickListener(v -> {
                    printFullData = !printFullData;
                    if (textViewShowLog != null) {
                        textViewShowLog.setText("显示日志:" + (printFullData ? "全" : "简"));
                    }
                    return true;
                });
                linearLayout.addView(textViewShowLog);
                imageView = new ImageView(topActivity);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = 20;
                layoutParams.bottomMargin = 10;
                linearLayout.addView(imageView, layoutParams);

                textView = new TextView(topActivity);
                textView.setHeight(120);
                linearLayout.addView(textView, layoutParams);

                textLog = new TextView(topActivity);
                textLog.setHeight(300);
                textLog.setMaxLines(10000);
                textLog.setVerticalScrollBarEnabled(true);
                textLog.setMovementMethod(new ScrollingMovementMethod());
                textLog.setTextIsSelectable(true);
                layoutParams.bottomMargin = 50;
                linearLayout.addView(textLog, layoutParams);

                new CommonDialog.Builder(topActivity) {
                    @Override
                    public void onClick(View v) {
                        // The confirm button refreshes the log and keeps the dialog open; any
                        // other click dismisses it.
                        if (v.getId() == R.id.tv_ui_confirm) {
                            if (TestDialog.this.textLog != null) TestDialog.this.textLog.setText(TestDialog.this.logBuffer.toString());
                        } else {
                            autoDismiss();
                        }
                    }
                }.setCustomView(linearLayout)
                        .setWidth(DensityUtil.getRealScreenWidth(imageView.getContext()))
                        .show();
            }
        }

        @Override
        public void log(String log) {
            // The "start" line written by handleReadyCommand marks a new transfer, so the earlier
            // log is discarded.
            if ("start".equals(log)) {
                logBuffer.setLength(0);  //清空内容
            }
            logBuffer.append("[" + dateFormat.format(System.currentTimeMillis()) + "] ").append(log).append("\n\n");
        }

        @Override
        public void onFileReady(int bizType, int fileType, int totalPackets, int totalSize) {
            // A new dialog is built for every READY frame.
            showDialog();
            // The views stay null if showDialog found no top activity, so later updates are
            // skipped.
            if (textView != null)
                textView.setText("文件传输准备就绪" + " 业务类型：" + bizType + " 文件类型：" + fileType + " 总包数：" + totalPackets + " 总大小：" + totalSize);
        }

        @Override
        public void onFilePacketReceived(int packetIndex, int totalPackets) {
            if (textView != null)
                textView.setText("文件传输中" + " 包索引：" + packetIndex + " 总包数：" + totalPackets);
        }

        @Override
        public void onFileComplete(byte[] data, int bizType, int fileType, boolean success) {
            if (textView != null)
                textView.setText("文件传输完成" + " 业务类型：" + bizType + " 文件类型：" + fileType + " 是否成功：" + success);
            // The image is displayed only for a successful, non-empty photo of the
            // image-recognition business type.
            boolean res = success && bizType == BIZ_TYPE_IMAGE_RECOGNITION && fileType == FILE_TYPE_PHOTO && data != null && data.length > 0;
            if (res) {
                long time1 = System.currentTimeMillis();
                // decodeByteArray returns null for undecodable bytes, and the image view is then
                // left unchanged.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                long time2 = System.currentTimeMillis();
                System.out.println("解码耗时：" + (time2 - time1));
                Dbug.d("解码耗时：" + (time2 - time1) + "文件大小：" + data.length + " bitmap=" + bitmap + " imageView=" + imageView);
                if (bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }


}
