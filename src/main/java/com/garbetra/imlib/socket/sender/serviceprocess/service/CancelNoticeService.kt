/*
 * Briefly puts itself in the foreground using the channel and notification id that MySocketService
 * uses, then removes that notification and stops. A background thread waits one second, drops
 * foreground state with STOP_FOREGROUND_REMOVE, cancels NOTIFICATION_ID and calls stopSelf.
 * Because the ids are shared, posting and cancelling here act on the same notification slot as
 * MySocketService's foreground notification.
 */
package com.garbetra.imlib.socket.sender.serviceprocess.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock

import androidx.core.app.NotificationCompat

import com.garbetra.imlib.R
import com.garbetra.imlib.socket.SLogger

public class CancelNoticeService : Service() {
    override fun onCreate() {
        super.onCreate()
        SLogger.d("CancelNoticeService -- onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SLogger.d("CancelNoticeService -- onStartCommand")
// 发送通知
        val name = getString(R.string.notifation_channel_name);
        val descriptionText = getString(R.string.notifation_channel_desc);
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Creating a channel whose id already exists only updates its name and description.
        val channel = NotificationChannel(MySocketService.CHANNEL_ID, name, importance).apply {
            description = descriptionText
        }
// Register the channel with the system
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        val notification: Notification = NotificationCompat.Builder(this, MySocketService.CHANNEL_ID)
            .setSmallIcon(R.mipmap.oceg_logo)
            .setContentTitle(getString(R.string.foreground_notifation_title))
            .setContentText(getString(R.string.foreground_notifation_content))
            .setAutoCancel(true).setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()

        startForeground(MySocketService.NOTIFICATION_ID, notification);

        //取消通知栏
        Thread(Runnable {
            SystemClock.sleep(1000)
            stopForeground(STOP_FOREGROUND_REMOVE)
            val manager = getSystemService(
                NOTIFICATION_SERVICE
            ) as NotificationManager
            SLogger.d("CancelNoticeService -- cancel notification")

            manager.cancel(MySocketService.NOTIFICATION_ID)
            stopSelf()
        }).start()
        // If the process is killed, the system does not recreate this service.
        return START_NOT_STICKY;
    }

    /**
     * Binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null;
    }
}
