/*
 * Sets up the app's notification channels and cancels posted notifications through one
 * NotificationManager shared by every call. initChannels builds a sound URI from a raw resource
 * id, then registers a "call" channel with no custom sound and a "message" channel with that
 * sound, both at high importance. createChannel gives each channel the same red light, vibration
 * and private lock-screen visibility.
 */
package app.notify

import android.annotation.SuppressLint
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import app.R
import com.dylanc.longan.application

object NotificationHelper {

    /**
     * Fetched once when the object is first used, from Longan's application, which is there before
     * the Application's onCreate runs.
     */
    private var notificationManager: NotificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var defaultSoundUri: Uri? = null
    private var channelImportance: Int = NotificationManager.IMPORTANCE_MIN
    fun createChannel(channelId: String, des: String, importance: Int, soundUri: Uri?) {

        val messageChannel = NotificationChannel(
            channelId,
            des, importance
        )
        messageChannel.lightColor = Color.RED
        messageChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        messageChannel.enableVibration(true)
        messageChannel.enableLights(true)
        // With a null soundUri no sound is set, so the channel keeps NotificationChannel's default
        // sound.
        if (soundUri != null) {
            messageChannel.setSound(
                soundUri,
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            )
        }
        // Registering an id that already exists keeps that channel's existing sound and vibration,
        // so changes here only reach new ids or fresh installs.
        notificationManager.createNotificationChannel(
            messageChannel
        )
    }

    fun initChannels(application: Application) {
        defaultSoundUri = Uri.parse("android.resource://" + application.packageName + "/raw/" + R.raw.notification_sound)
        //配置消息通道
        createChannel(
            "call", "通话通知", NotificationManager.IMPORTANCE_HIGH,
            null
        )
        createChannel("message", "聊天消息通知", NotificationManager.IMPORTANCE_HIGH, defaultSoundUri)
    }

    /**
     * Nothing shown changes this id, so cancelNotification only removes a notification posted
     * under 100000.
     */
    private var notifyId: Int = 100000

    @SuppressLint("MissingPermission")
    fun cancelNotification() {
        notificationManager.cancel(notifyId)
    }

    fun cancelAll() {
        notificationManager.cancelAll()
    }

}
