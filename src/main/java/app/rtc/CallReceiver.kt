package app.rtc

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.ixlevel.whochat.rtc.RtcSignClient

/**
 * Takes the buttons of the incoming-call notification, the package's ".callreceiver.action.cancel"
 * and ".callreceiver.action.accept" that IMCenter registers it for: either one takes down the
 * notifications of the call channel, and the decline button also declines the ringing call.
 */
class CallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.activeNotifications
            .filter { NotificationCompat.getChannelId(it.notification) == "call" }
            .forEach { manager.cancel(it.id) }
        if (intent.action == context.packageName + ".callreceiver.action.cancel") RtcSignClient.instance.hangUp()
    }
}
