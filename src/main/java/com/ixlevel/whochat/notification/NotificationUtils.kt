/*
 * Builds and posts this app's status-bar notifications: chat-message pop-ups, incoming-call
 * notifications with hang-up and accept buttons, and missed-call entries.
 * registNotificationChannel must run first, because it sets the message sound and creates the two
 * channels every notification targets; until then, checkChannelEnable reports false. For a
 * message, the sender's display name is loaded inside a caller-supplied coroutine scope, the
 * notification is posted on Main, and when the app is in the foreground it is cancelled three
 * seconds later. Every tap action goes through createPendingIntent and every notification starts
 * from notificationCommonBuilder.
 */
package com.ixlevel.whochat.notification

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.AppUtils
import com.dylanc.longan.activityList
import com.dylanc.longan.application
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.garbetra.imcore.message.model.Message
import com.ixlevel.whochat.lib.push.PushHelper
import com.garbetra.imcore.message.MessageUtils
import com.ixlevel.whochat.store.UserInfo as StoreUserInfo
import com.ixlevel.whochat.rtc.P2pCallActivity
import com.garbetra.imcore.enums.LaunchType
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.activity.splash.SplashActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NotificationUtils {

        // 消息通知频道ID
        const val CHANNEL_ID_MESSAGE = "message"

        // 通话通知频道ID
        const val CHANNEL_ID_CALL = "call"

        // 提示信息通知频道ID
        const val CHANNEL_ID_TIP = "default"

    // 消息通知铃声
    private var soundUri: Uri? = null

        /**
         * 初始化 NotificationService
         */
        internal var notificationService =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Message ID counter, read and then incremented per posted message, so each message gets
         * its own slot: the first uses 1 and leaves the counter at 2.
         */
        internal var NOTIFICATION_ID_MESSAGE = 1

        /**
         * Call ID counter. showOutSideCallNotification pre-increments it, so the first call uses
         * 100001; updateCallNotification and cancelNotification use the current value and so
         * address the latest call notification.
         */
        private var NOTIFICATION_ID_CALL = 100000

        /**
         * 注册消息通知的 NotificationChannel
         * 8.0 以上设备需要创建 NotificationChannel 不然收不到通知
         */
        fun registNotificationChannel(application: Application) {
            // Stored before the message channel is created so that the channel and
            // showMessageNotifishocation's setSound use the same raw-resource URI.
            soundUri = Uri.parse("android.resource://" + application.packageName + "/raw/" + R.raw.message)
            // The call channel gets no custom sound, so it keeps the system default.
            createNotificationChannel(CHANNEL_ID_CALL, "通话通知",
                NotificationManager.IMPORTANCE_HIGH,
                null)
            // On Android 8+ a channel's sound is fixed once the channel exists, so changing
            // soundUri later does not change an already created message channel.
            createNotificationChannel(
                CHANNEL_ID_MESSAGE,
                "聊天消息通知",
                NotificationManager.IMPORTANCE_HIGH,
                soundUri,
            )
        }

        /**
         * 当前通知开关是否打开
         * 关闭了则不推送
         */
        fun isNotificationEnabled(): Boolean {
            // All three must hold: blocking either channel alone makes this false even when
            // app-level notifications are allowed.
            return PushHelper.areNotificationsEnabled()
                    && isCallNotificationEnable()
                    && isMessageNotificationEnable()
        }

        /**
         * 当前通话通知设置是否可用
         */
        fun isCallNotificationEnable(): Boolean {
            return checkChannelEnable(CHANNEL_ID_CALL)
        }

        /**
         * 当前聊天通知设置是否可用
         */
        fun isMessageNotificationEnable(): Boolean {
            return checkChannelEnable(CHANNEL_ID_MESSAGE)
        }

        /**
         * 检查 ChannelId 频道是否可用
         */
        fun checkChannelEnable(channelId: String): Boolean {
            var channel: NotificationChannel? = null
            // Null when the channel was never created, for example before
            // registNotificationChannel has run.
            channel = notificationService.getNotificationChannel(channelId)
            // IMPORTANCE_NONE is what the channel reports when the user has turned it off, so only
            // importances above it count as enabled.
            return channel != null && channel.importance > NotificationManager.IMPORTANCE_NONE
        }

        /**
         * 显示悬浮通知
         * @param scope 协程作用域
         * @param sid 会话标识
         * @param message 消息
         * @param des 通知描述
         */
        fun showNotification(
            scope: CoroutineScope,
            sid: String,
            message: Message<*>,
            des: String
        ) {
            // Foreground state is captured here, at call time; it decides both whether the
            // whitelist applies and whether the pop-up is auto-dismissed.
            showInternalNotification(scope, sid, message, des,
                AppUtils.isAppForeground())
        }

        /**
         * 显示悬浮通知
         * @param scope 协程作用域
         * @param sid 会话标识
         * @param message 消息
         * @param des 通知描述
         * @param fg App 是否在前台
         */
        private fun showInternalNotification(
            scope: CoroutineScope,
            sid: String,
            message: Message<*>,
            des: String,
            fg: Boolean
        ) {
            // 获取最上层的 Activity 没有就不显示
            val topActivity = activityList.lastOrNull() ?: return
            // The name lookups below may suspend, so the work runs in the caller's scope and only
            // posting switches to Main.
            scope.launch {
                // f 可能为： f|f ，这里获取有效 f
                val list = message.f.split("|")
                // 非群聊消息处理，获取对方 id 信息
                val textFid: String = if (list.size < 2) message.f
                else {
                    // Example: with f "a|b" and own uid "a" the result is "b", with own uid "b" it
                    // is "a"; a plain "c" stays "c". Only the first two parts are ever read.
                    if (list[0] == StoreUserInfo.uid) list[1] else list[0]
                }
                // 白名单不显示
                if (fg && checkWhiteList(topActivity , sid))
                    // The whitelist is only consulted in the foreground; in the background the
                    // notification is shown whatever the top activity is.
                    return@launch

                var friendRemark: String? = null

                // MessageUtils.isGrid picks group versus private from f and t; in the group case
                // textFid is passed as the group ID.
                if (!MessageUtils.isGrid(message.f, message.t))
                // 私聊处理
                    UserInfoManager.instance.loadUserInfo(textFid)?.let {
                        friendRemark = it.name
                    }
                else  // 群组聊天处理
                    GroupInfoManager.instance.loadGroupInfo(textFid)?.let {
                        friendRemark = it.name
                    }
                // Without a name nothing is posted and the badge count is not raised.
                if (friendRemark.isNullOrEmpty()) return@launch
                var notifyId = 0
                // 回到主线程显示通知
                withContext(Dispatchers.Main) {
                    // friendRemark is non-null here because of the empty check above.
                    val notification =
                        showMessageNotifishocation(topActivity, friendRemark!!,
                            des, sid, message.t)
                    // 显示通知
                    notifyId = NOTIFICATION_ID_MESSAGE++
                    notificationService.notify(notifyId, notification)
                    // 新增一个角标
                    PushHelper.addBadgeNum()
                }
                // 如果 App 在前台，3秒冒一次就消失
                if (!fg) return@launch
                // Background notifications stay until tapped (autoCancel) or cancelled elsewhere.
                // If the scope is cancelled during this delay, the coroutine stops and the
                // foreground notification is not removed.
                delay(3000)
                withContext(Dispatchers.Main) {
                    // 关闭通知
                    notificationService.cancel(notifyId)
                }
            }
        }

        /**
         * 同UI 白名单不显示通知 , 本地处理保证体验
         */
        internal fun checkWhiteList(topActivity: Activity, sid: String): Boolean =
            when (topActivity) {
                is SplashActivity -> {
                    // 启动时不显示
                    true
                }

                is MainActivity -> {
                    // 在消息页时候不显示
                    topActivity.isMessageFragment()
                }

                is UserChatActivity -> {
                    // 单聊时 相同聊天 不显示
                    topActivity.isSameChat(sid)
                }

                else -> {
                    // Any other top activity lets the notification through.
                    false
                }
            }


        /**
         * 显示推送通知 (在通知栏中)
         */
        internal fun showMessageNotifishocation(
            context: Context,
            title: String,
            content: String,
            sid: String,
            t: String
        ): Notification {
            // 点击通知时的MainActivity
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("sid", sid)
            intent.putExtra("t", t)
            // The sid extra also sets the request code in createPendingIntent, so each chat gets
            // its own PendingIntent. The vibration pattern below means no delay, 1 s on, 1 s off,
            // 1 s on.
            val pendingIntent = createPendingIntent(intent)

            // 使用NotificationCompat.Builder发送通知
            return notificationCommonBuilder(CHANNEL_ID_MESSAGE, title, content, pendingIntent)
                .setVibrate(longArrayOf(0, 1000, 1000, 1000))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setSound(soundUri)
                .setStyle(NotificationCompat.BigTextStyle().bigText(content))
                .build()
        }

        fun createNotificationChannel(
            channelId: String,
            des: String,
            important: Int,
            sound: Uri?
        ) {
            // The importance is passed straight through; both channels are created with
            // IMPORTANCE_HIGH, red lights, vibration and private lock-screen visibility.
            val notificationChannel = NotificationChannel(channelId, des, important)
            notificationChannel.lightColor = Color.RED
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationChannel.enableVibration(true)
            notificationChannel.enableLights(true)
            // Only channels given a URI get a custom sound, tagged as notification usage; others
            // keep the default.
            sound?.let {
                notificationChannel.setSound(
                    sound, AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                )
            }
            // Calling this again with an existing ID does not reset the user's settings for that
            // channel.
            notificationService.createNotificationChannel(notificationChannel)
        }

        /**
         * 显示通话推送 (在通知栏中) 远程界面
         */
        fun showCallNotification(tUser: UserInfo?, callingType: LaunchType) {
            // A null user produces nothing.
            tUser ?: return
            // 不在前台时展示
            if (!AppUtils.isAppForeground()) {
                // In the foreground no notification is posted.
                showOutSideCallNotification(tUser, callingType)
            }
        }

        private fun showOutSideCallNotification(tUser: UserInfo?,
                                                callingType: LaunchType) {
            val topActivity = activityList.lastOrNull() ?: return

            // These flags are used only for the hang-up broadcast; on Android 12+ it is immutable,
            // and on older versions it updates current extras instead.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT

            // 自定义头布局
            val remoteViews = RemoteViews(topActivity.applicationContext.packageName,
                R.layout.layout_notification_call)
            // Name first, then phone, then an empty string.
            remoteViews.setTextViewText(R.id.tv_name, tUser?.name ?: tUser?.phone ?: "")
            // Every type other than VIDEO gets the audio text and icons.
            if (callingType == LaunchType.VIDEO) {
                remoteViews.setTextViewText(R.id.tv_des, "正在邀请您进行视频通话...")
                remoteViews.setImageViewResource(R.id.iv_cancel, R.drawable.ic_call_video_refuse)
                remoteViews.setImageViewResource(R.id.iv_accept, R.drawable.ic_call_video_accept)
            } else {
                remoteViews.setTextViewText(R.id.tv_des, "正在邀请您进行音频通话...")
                remoteViews.setImageViewResource(R.id.iv_cancel, R.drawable.ic_call_cancel)
                remoteViews.setImageViewResource(R.id.iv_accept, R.drawable.ic_call_audio_accept)
            }

            //挂断
            remoteViews.setOnClickPendingIntent(
                R.id.iv_cancel,
                PendingIntent.getBroadcast(
                    topActivity,
                    0,
                    Intent(topActivity.packageName + ".callreceiver.action.cancel"),
                    flags
                )
            )

            //接听
            val acceptIntent = Intent(topActivity, P2pCallActivity::class.java)
                .apply {
                    putExtra("accept", true)
                    // Neither call intent carries a sid, so both get request code 0; the distinct
                    // action keeps FLAG_UPDATE_CURRENT from writing accept=false into this
                    // button's intent.
                    action = "accept"
                }
            val accept = createPendingIntent(acceptIntent)
            remoteViews.setOnClickPendingIntent(R.id.iv_accept, accept)

            val fullScreenIntent = Intent(topActivity, P2pCallActivity::class.java)
                .apply {
                    putExtra("accept", false)
                }
            // Tapping the body opens the call screen with accept=false, so it does not answer the
            // call.
            val contentIntent = createPendingIntent(fullScreenIntent)

            // Title and text are empty because the custom views replace the standard content; the
            // system removes the notification after 60 000 ms.
            val notification = notificationCommonBuilder(
                CHANNEL_ID_CALL, "", "", contentIntent)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setTimeoutAfter(60 * 1000)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .build()
            // 显示通知
            notificationService.notify(++NOTIFICATION_ID_CALL, notification)
        }

        /**
         * 超时/退出 未接通修改通知消息
         */
        fun updateCallNotification(tUser: UserInfo, sid: String, t: String) {
            // Returns without posting when no activity is tracked, even though the notification
            // itself is built from the application context.
            val topActivity = activityList.lastOrNull() ?: return
            // 点击通知时的MainActivity
            val intent = Intent(topActivity, MainActivity::class.java)
            intent.putExtra("sid", sid)
            intent.putExtra("t", t)
            val pendingIntent = createPendingIntent(intent)
            // 使用NotificationCompat.Builder发送通知
            val notification =
                notificationCommonBuilder(CHANNEL_ID_CALL, tUser.name ?: "",
                    "[未接通话]", pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .build()
            // No increment here, so this replaces the latest incoming-call notification with a
            // low-priority missed-call entry. If no call was shown yet, ID 100000 is used as a new
            // slot.
            notificationService.notify(NOTIFICATION_ID_CALL, notification)
            // 新增一个角标
            PushHelper.addBadgeNum()
        }

        /**
         * The request code is taken from the "sid" extra (0 without one), since extras are not
         * part of Intent equality. Intents to the same activity with the same action and chat
         * share one PendingIntent, and FLAG_UPDATE_CURRENT swaps in the latest extras. The
         * "accept" action keeps the accept intent separate from the full-screen one.
         */
        fun createPendingIntent(intent: Intent): PendingIntent {
            // PendingIntent.getActivity is called with the application context, so the
            // PendingIntent does not depend on the activity that built the Intent.
            return PendingIntent.getActivity(
                application, intent.getStringExtra("sid")?.hashCode() ?: 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        private fun notificationCommonBuilder(
            channelId: String,
            title: String,
            des: String,
            pendingIntent: PendingIntent,
            autoCancel: Boolean = true
        ): NotificationCompat.Builder {
            // The large icon bitmap is decoded again on every build. autoCancel stays at its
            // default true for every caller here, so tapping removes the notification.
            return NotificationCompat.Builder(application, channelId)
                .setSmallIcon(R.mipmap.ic_launcher_oceg)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        application.resources,
                        R.mipmap.ic_launcher_oceg
                    )
                )
                .setAutoCancel(autoCancel)
                .setChannelId(channelId)
                .setContentTitle(title)
                .setContentText(des)
                .setContentIntent(pendingIntent)
        }


        /**
         * 关闭通知
         */
        fun cancelNotification() {
            // Removes only the notification at the current call ID; earlier call IDs and message
            // notifications are left alone.
            notificationService.cancel(NOTIFICATION_ID_CALL)
        }

        /**
         * 关闭全部通知
         */
        fun cancelAll() {
            // Clears message and call notifications alike, but leaves both ID counters where they
            // are.
            notificationService.cancelAll()
        }
    }
