/*
 * Keeps one process-wide DeviceClient, connects it to a device and reports the outcome to one
 * OnClientConnectCallback. connect() registers the listeners once through init(). If the client is
 * already connected it reports success at once; otherwise it creates the link and arms a 15 s
 * timeout. Connection-state events -1, 1, 3 and 4 end in a disconnected report, and state 0 sends
 * an access request. Every failure report tears everything down through close(), while success
 * only cancels the timeout. Incoming notifications go to CommandHandler and then to CommandBus.
 */
package com.selviro.lib.glassessdk.jl.device;

import android.content.Context;

import com.jieli.lib.dv.control.DeviceClient;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.Constants;
import com.selviro.lib.glassessdk.common.callback.OnClientConnectCallback;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.jl.device.cmd.CommandBus;
import com.selviro.lib.glassessdk.jl.device.cmd.CommandHandler;
import com.selviro.lib.glassessdk.jl.util.AppContext;
import com.selviro.lib.glassessdk.jl.util.HandlerUtil;

/**
 * 客户端管理类
 */
public class ClientManager {
    private static final String tag = ClientManager.class.getSimpleName();

    /**
     * Values passed as the state argument of onConnectResult; only DEVICE_STATE_ACCESS_OK counts
     * as success, and any other value closes the manager first.
     */
    public static final int DEVICE_STATE_ACCESS_OK = 0;
    public static final int DEVICE_STATE_ACCESS_REJECT = 1;
    public static final int DEVICE_STATE_HEARTBEAT_TIMEOUT = 2;
    public static final int DEVICE_STATE_CONNECTION_TIMEOUT = 3;
    public static final int DEVICE_STATE_DISCONNECTED = 4;

    /**
     * Delay in milliseconds before timeoutRunnable reports DEVICE_STATE_CONNECTION_TIMEOUT, unless
     * a success report removes it first.
     */
    public static final int CONNECTION_TIMEOUT = 15000;

    /**
     * Replaced by each connect() call, so only the latest caller hears the result; close() sets it
     * to null.
     */
    private OnClientConnectCallback mOnClientConnectCallback;

    private static volatile ClientManager instance;

    private final DeviceClient deviceClient;

    /**
     * Built in init() and set to null in close(); the listeners check it for null because
     * notifications and state events can arrive outside that window.
     */
    private CommandHandler mCommandHandler;

    private final Context appContext;
    /**
     * Guards init() so listeners are registered once; close() resets it, so the next connect()
     * registers them again.
     */
    private boolean isInit = false;

    private ClientManager(Context context) {
        appContext = context;
        deviceClient = new DeviceClient(AppContext.getContext(), 0);
    }

    /**
     * Double-checked locking: the volatile field makes the instance visible only after
     * construction, and the lock stops two threads from each building one.
     */
    public static ClientManager getInstance() {
        if (instance == null) {
            synchronized (ClientManager.class) {
                if (instance == null) {
                    instance = new ClientManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 注册相关监听器
     */
    public synchronized void init() {
        if (isInit) return;
        getClient().registerNotifyListener(mOnNotifyListener);
        getClient().registerConnectStateListener(connectStateListener);
        mCommandHandler = new CommandHandler(appContext);
        isInit = true;
    }

    /**
     * Goes through getInstance(), so calling it also creates the singleton if none exists yet.
     */
    public static DeviceClient getClient() {
        return getInstance().deviceClient;
    }

    /**
     * 取消监听，资源回收
     */
    public synchronized void close() {
        Dbug.e(tag, "======= (( release )) =====1 isInit=" + isInit);
        // The pending timeout is cancelled first, so it cannot fire later and report a timeout on
        // a manager that is already closed.
        stopConnectTimeout();
        getClient().unregisterNotifyListener(mOnNotifyListener);
        getClient().unregisterConnectStateListener(connectStateListener);
        DeviceThumbHelper.getInstance().destroy();
        getClient().close();
        if (mCommandHandler != null) {
            mCommandHandler.stopCommandHandler();
        }
        mCommandHandler = null;
        mOnClientConnectCallback = null;
        isInit = false;
        Dbug.e(tag, "======= (( release )) =====2 isInit=" + isInit);
    }

    public boolean isConnected() {
        return getClient().isConnected();
    }


    /**
     * 连接设备
     */
    public void connect(String deviceIP, OnClientConnectCallback onClientConnectCallback) {
        //2、初始化事件监听
        init();
        // Stored before the connected check, because the immediate success path reads it through
        // notifyConnectStateChanged.
        this.mOnClientConnectCallback = onClientConnectCallback;
        final boolean isConnected = getClient().isConnected();
        Dbug.i(tag, "Second, connect device IP=" + deviceIP + ", isConnected=" + isConnected);

        if (isConnected) {
            notifyConnectStateChanged(DEVICE_STATE_ACCESS_OK);
        } else {
            //连接固定连接端口为：3333
            getClient().create(deviceIP, 3333);
            startConnectTimeout();
        }
    }

    public void notifyConnectStateChanged(int state) {
        Dbug.e(tag, "通知连接状态变化--->notifyConnectStateChanged state=" + state);
        boolean isSuccess = (state == DEVICE_STATE_ACCESS_OK);
        // Captured before close() runs, because close() clears the field; for a timeout (state 3),
        // close() runs and then this copy still receives (false, 3).
        final OnClientConnectCallback cb = mOnClientConnectCallback;
        if (isSuccess) stopConnectTimeout();
        else close();
        if (cb != null) {
            cb.onConnectResult(isSuccess, state);
        }
    }


    /**
     * 开始连接计时
     */
    private void startConnectTimeout() {
        Dbug.e(tag, "startConnectTimeout");
        HandlerUtil.postDelayed(CONNECTION_TIMEOUT, timeoutRunnable);
    }

    /**
     * 停止连接计时
     */
    private void stopConnectTimeout() {
        Dbug.e(tag, "stopConnectTimeout");
        HandlerUtil.removeCallbacks(timeoutRunnable);
    }


    /**
     * 连接超时的运行
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Dbug.e(tag, "timeoutRunnable:mCommandHandler=" + mCommandHandler);
            notifyConnectStateChanged(ClientManager.DEVICE_STATE_CONNECTION_TIMEOUT);
        }
    };

    /**
     * 连接状态改变响应
     */
    private final OnConnectStateListener connectStateListener = new OnConnectStateListener() {
        @Override
        public void onStateChanged(Integer state) {
            Dbug.e(tag, "ConnectState=" + Constants.getConnectDescription(state));
            // The switch takes no action for any state value that is not listed.
            switch (state) {
                //以下状态均视为连接断开
                case -1:
                case 1:
                case 3:
                case 4:
                    Dbug.e(tag, "stop mHeartbeatTask:state=" + state);
                    if (mCommandHandler != null) {
                        mCommandHandler.stopHeartBeatTask();
                    }
                    notifyConnectStateChanged(DEVICE_STATE_DISCONNECTED);
                    break;
                case 0:
                    //client连接后发送访问请求给设备，设备应答后才进行后续工作
                    getClient().tryToAccessDevice("1", new SendResponse() {

                        @Override
                        public void onResponse(Integer code) {
                            if (code != 1) {
                                Dbug.e(tag, "Send failed!!!");
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 监听对应分发器
     */
    private final OnNotifyListener mOnNotifyListener = new OnNotifyListener() {
        @Override
        public void onNotify(NotifyInfo notify) {
            Dbug.w(tag, "接受到数据 onNotify--->" + notify);
            if (notify == null) return;
            if (mCommandHandler != null) {
                // A non-zero error type goes to the error handler; either way, the notification is
                // then broadcast on CommandBus, even when no handler exists.
                if (notify.getErrorType() != 0) {
                    mCommandHandler.handleErrorCommand(notify);
                } else {
                    mCommandHandler.handleCommand(notify);
                }
            }
            CommandBus.getInstance().notify(notify);
        }
    };
}
