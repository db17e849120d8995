/*
 * Runs audio recording inside a foreground service. onCreate registers the notification channel,
 * builds the recorder and enters the foreground before any start command arrives. onStartCommand
 * starts recording and onDestroy stops it, so the recording lasts exactly as long as the service
 * is started. Binding is not supported.
 */
package com.selviro.ai.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.selviro.ai.R;
import com.selviro.ai.util.AudioRecordUtil;

public class AudioRecordService extends Service {
    private static final String CHANNEL_ID = "AudioRecordChannel";
    private static final int NOTIFICATION_ID = 1;

    private AudioRecordUtil audioRecordUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before createNotification uses CHANNEL_ID, which happens in
        // startForeground below.
        createNotificationChannel();
        audioRecordUtil = new AudioRecordUtil();
        // 启动前台服务
        startForeground(NOTIFICATION_ID, createNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 开始录音
        audioRecordUtil.startRecord();
        return START_NOT_STICKY; // 服务被系统杀死后不会自动重建 START_STICKY 区别
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioRecordUtil.stopRecord();
        // 停止前台服务
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start and stop the service, never bind to it.
        return null;
    }

    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Audio Record Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    private Notification createNotification() {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Recording Audio")
                .setContentText("Recording in progress...")
                .setSmallIcon(R.drawable.ai_ic_record)
                .build();
    }
}
