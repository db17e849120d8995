/*
 * Reacts to notification commands from the device, choosing the action by the command's concrete
 * type. Keep-alive commands drive a HeartbeatTask: an interval command replaces the task, and each
 * keep-alive resets its timeout count. An app-access grant runs the handshake: send the phone's
 * time, fetch and validate the device description over HTTP (which reports ACCESS_OK), stop any
 * SDP server and send the language code. A rejected app-access command is reported as
 * ACCESS_REJECT. The handler owns the heartbeat task and SDP server, and stopCommandHandler
 * releases both.
 */
package com.selviro.lib.glassessdk.jl.device.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;
import com.jieli.lib.dv.control.command.cmd.AppAccessCmd;
import com.jieli.lib.dv.control.command.cmd.CloseRearCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.DateTimeCmd;
import com.jieli.lib.dv.control.command.cmd.DeviceUuidCmd;
import com.jieli.lib.dv.control.command.cmd.KeepAliveCmd;
import com.jieli.lib.dv.control.command.cmd.KeepAliveIntervalCmd;
import com.jieli.lib.dv.control.command.cmd.TfCardStatusCmd;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.selviro.lib.glassessdk.common.api.ClientConnector;
import com.selviro.lib.glassessdk.common.callback.OnResultCallback;
import com.selviro.lib.glassessdk.common.http.HttpManager;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.common.util.TimeFormat;
import com.selviro.lib.glassessdk.jl.bean.DeviceDesc;
import com.selviro.lib.glassessdk.jl.device.ClientManager;
import com.selviro.lib.glassessdk.jl.task.HeartbeatTask;
import com.selviro.lib.glassessdk.jl.task.SDPServer;
import com.selviro.lib.glassessdk.jl.util.AppContext;
import com.selviro.lib.glassessdk.jl.util.AppUtils;
import com.selviro.lib.glassessdk.jl.util.LangUtil;

import java.util.Calendar;

public final class CommandHandler {
    private final Context mContext;
    private final String tag = getClass().getSimpleName();
    private final AppContext mApplication;
    private SDPServer mSdpServer;
    private HeartbeatTask mHeartbeatTask = null;

    public CommandHandler(Context context){
        this.mContext = context;
        mApplication = AppContext.getInstance();
    }

    public void handleCommand(NotifyInfo notifyInfo) {
        // Commands with no topic are dropped before any type check.
        if (TextUtils.isEmpty(notifyInfo.getTopic())) {
            Dbug.e(tag, "Cmd topic is invalid");
            return;
        }
        if (notifyInfo instanceof KeepAliveIntervalCmd) {
            KeepAliveIntervalCmd cmd = (KeepAliveIntervalCmd) notifyInfo;
            // Stopping first nulls the task, so each interval command starts a fresh HeartbeatTask
            // rather than retuning the old one.
            stopHeartBeatTask();
            startHeartBeatTask(cmd.getTimeInterval());
        } else if (notifyInfo instanceof KeepAliveCmd) {
            // A keep-alive that arrives before any interval command has no task to reset and is
            // ignored.
            if (mHeartbeatTask != null) {
                mHeartbeatTask.resetTimeoutCount();
            }
        } else if (notifyInfo instanceof TfCardStatusCmd) {
            String stateStr = notifyInfo.getParams().get("online");
            Dbug.i(tag, "TF Card state:" + stateStr);
            TfCardStatusCmd cmd = (TfCardStatusCmd) notifyInfo;
            // Only the offline state is acted on; an online card changes nothing here.
            if (!cmd.isOnline()) {
                updateDeviceRecordState(false);
            }
        } else if (notifyInfo instanceof AppAccessCmd) {
            // The phone's current local time is formatted and sent so the device clock matches it.
            String dateTime = TimeFormat.formatYMD_HMS(Calendar.getInstance().getTime());
            DateTimeCmd dateTimeCmd = new DateTimeCmd();
            dateTimeCmd.setTime(dateTime);
            ClientManager.getClient().send(dateTimeCmd, new SendResponse() {
                @Override
                public void onResponse(Integer code) {
                    // A failed time send is only logged; the rest of the handshake below proceeds
                    // regardless.
                    if (code != 1) {
                        Dbug.e(tag, "Send failed");
                    }
                }
            });
            // The description download is asynchronous, so ACCESS_OK is reported later, after the
            // SDP stop and language send have already run.
            handleDeviceDescriptionJSon();
            stopSdpServer();
            sendLanguageCodeToDevice();
        } else if (notifyInfo instanceof DeviceUuidCmd) {
            DeviceUuidCmd deviceUuidCmd = (DeviceUuidCmd) notifyInfo;
            String uuid = deviceUuidCmd.getDeviceUuid();
            if (!TextUtils.isEmpty(uuid)) {
                Dbug.i(tag, "device uuid :" + uuid);
                mApplication.setUUID(uuid);
            }
        }
    }

    public void handleErrorCommand(NotifyInfo notifyInfo) {
        Dbug.e(tag, "Error Command " + notifyInfo);
        if (notifyInfo instanceof AppAccessCmd) {
            ClientManager.getInstance().notifyConnectStateChanged(ClientManager.DEVICE_STATE_ACCESS_REJECT);
        } else if (notifyInfo instanceof CloseRearCamStreamCmd) {
            notifyInfo.getErrorType();
        }
    }


    private void sendLanguageCodeToDevice() {
        // The language code comes from LangUtil.
        String langCode = LangUtil.getDeviceLanguageCode();
        ClientManager.getClient().tryToSetLanguage(langCode, new SendResponse() {

            @Override
            public void onResponse(Integer code) {
                if (code != 1) {
                    Dbug.e(tag, "try To SetLanguage failed");
                }
            }
        });
    }


    public void stopCommandHandler() {
        stopSdpServer();
        stopHeartBeatTask();
    }
    /**
     * The cast below requires notify to be an OpenCameraStreamCmd, otherwise it throws
     * ClassCastException.
     */
    private void startSdpServer(NotifyInfo notify, String cachePlayBackVideoParam) {
        if (notify.getParams() == null) {
            Dbug.e(tag, "cachePlaybackVideoParam is null");
            return;
        }
        OpenCameraStreamCmd cmd = ((OpenCameraStreamCmd) notify);
        int frameRate = cmd.getFrameRate();
        int sampleRate = cmd.getSampleRate();
        int videoFormat = cmd.getVideoFormat();
        int width = cmd.getWidth();
        int height = cmd.getHeight();
        // The server and its video format are fixed when it is first created on port 6789; later
        // calls only update frame rate, sample rate and RTP ports.
        if (mSdpServer == null) {
            //创建
            mSdpServer = new SDPServer(6789, videoFormat);
            mSdpServer.start();
        }
        mSdpServer.setFrameRate(frameRate);
        //音频参数
        mSdpServer.setSampleRate(sampleRate);
        Dbug.i(tag, "format=" + videoFormat + ", frameRate=" + frameRate + ", sampleRate=" + sampleRate);
        mSdpServer.setRtpVideoPort(6666);
        mSdpServer.setRtpAudioPort(1234);
    }

    private void stopSdpServer() {
        if (mSdpServer != null) {
            mSdpServer.stopRunning();
            // Nulling the field lets the next start create a new server, and makes repeated stops
            // harmless.
            mSdpServer = null;
        }
    }

    private void handleDeviceDescriptionJSon() {
        // The URL is built from the current device config for the fixed path of the description
        // file on the device's flash.
        String downUrl = ClientConnector.getInstance().getCurDeviceConfig().getFileHttpUrl("mnt/spiflash/res/dev_desc.txt");

        Dbug.i(tag, "download url = " + downUrl);
        HttpManager.httpGet(downUrl, new OnResultCallback<String>() {

            @Override
            public void onFailure(Throwable e) {
                Dbug.e(tag, "handleDeviceDescription: fail to get desc txt");
            }

            @Override
            public void onSuccess(String descTxt) {
                // Each failed check returns early, so no description is stored and ACCESS_OK is
                // never reported for this connection.
                if (TextUtils.isEmpty(descTxt)) {
                    Dbug.e(tag, "Device descTxt is empty!");
                    return;
                }
                DeviceDesc deviceDesc = AppUtils.parseDeviceDescTxt(descTxt);
                if (deviceDesc == null || TextUtils.isEmpty(deviceDesc.getFirmware_version())) {
                    Dbug.e(tag, "DeviceDesc is null or Firmware_version is empty !");
                    return;
                }
                if (TextUtils.isEmpty(deviceDesc.getProduct_type())) {
                    Dbug.e(tag, "Product type is empty!");
                    return;
                }
                // The description is stored before notifying, so listeners reacting to ACCESS_OK
                // can already read it.
                mApplication.setDeviceDesc(deviceDesc);
                Dbug.d(tag, "Device descTxt --->" + deviceDesc);
                ClientManager.getInstance().notifyConnectStateChanged(ClientManager.DEVICE_STATE_ACCESS_OK);
            }

        });

    }

    private void startHeartBeatTask(int timeout) {
        //设置发送app存活指令周期
        if (mHeartbeatTask == null) {
            mHeartbeatTask = new HeartbeatTask(mContext);
            mHeartbeatTask.start();
        }
        Dbug.i(tag, "Timeout interval:" + timeout);
        //设置发送app存活指令的周期和超时时间
        mHeartbeatTask.setPeriodAndTimeout(timeout / 6, 6);
    }

    private void updateDeviceRecordState(boolean isRecording) {
    }

    public void stopHeartBeatTask() {
        if (mHeartbeatTask != null) {
            mHeartbeatTask.stopRunning();
            // Nulling the field lets startHeartBeatTask create a new task, and makes this safe to
            // call when nothing is running.
            mHeartbeatTask = null;
        }
    }
}
