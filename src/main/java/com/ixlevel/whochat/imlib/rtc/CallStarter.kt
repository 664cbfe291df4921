/*
 * Opens CallV2Activity from a main-thread coroutine for an outgoing or incoming call. Both paths
 * add the local and remote users to the intent, each fetched through UserInfoManager and turned
 * into JSON by Moshi, plus the launch type as an Int. The caller path starts from context when it
 * is an Activity; the callee path also adds sdp and callId.
 */
package com.ixlevel.whochat.imlib.rtc

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.garbetra.rtc.ui.CallV2Activity
import com.squareup.moshi.Moshi
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import org.webrtc.NetworkMonitor

class CallStarter(
    private val isCaller: Boolean,
    private val callUid: String,
    private val callId: String? = null,
    private val launchType: LaunchType,
    private var sdp: String? = null
) {

    var context: Context? = null
        private set

    /**
     * Returns at once. The activity starts only after the user lookups in the coroutine finish,
     * and the scope is not kept, so the launch can't be cancelled from here.
     */
    fun call() {
        CoroutineScope(Dispatchers.Main).launch {
            if (isCaller) {
                // Outside an Activity the app context is used and needs a new task
                val newTask = context == null || context !is Activity
                val ctx = if (newTask) {
                    IMCenter.getInstance().context
                } else {
                    context as Activity
                }

                // Only the caller path stops the WebRTC network monitor before starting the
                // activity.
                NetworkMonitor.getInstance().stopMonitoring()

                val intent = Intent(ctx, CallV2Activity::class.java)
                if (newTask) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // The flag is a String, "true" or "false", not a Boolean extra.
                intent.putExtra("isInitiator", "true")

                // The lookups run one after another, the local user before the remote one.
                var json = getUserJsonFormat(UserInfo.uid)
                intent.putExtra("loginUser", json)

                json = getUserJsonFormat(callUid)
                intent.putExtra("callUser", json)

                intent.putExtra("launchType", launchType.type)

                ctx.startActivity(intent)
            } else {
                // An incoming call always starts from IMCenter's context in a new task, whatever
                // context holds.
                val ctx = IMCenter.getInstance().context

                val intent = Intent(ctx, CallV2Activity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("isInitiator", "false")

                var json = getUserJsonFormat(UserInfo.uid)
                intent.putExtra("loginUser", json)

                json = getUserJsonFormat(callUid)
                intent.putExtra("callUser", json)

                // sdp and callId may be null and are then put as null extras.
                intent.putExtra("sdp", sdp)

                intent.putExtra("callId", callId)

                intent.putExtra("launchType", launchType.type)

                ctx.startActivity(intent)
            }
        }
    }

    /**
     * Resolved from Koin on first use, which is the first getUserJsonFormat call.
     */
    private val moshi: Moshi by KoinJavaComponent.inject(Moshi::class.java)

    private suspend fun getUserJsonFormat(uid: String): String {
        // Serializes com.garbetra.base.model.UserInfo, not the imported store UserInfo that getUid
        // comes from.
        val adapter = moshi.adapter(com.garbetra.base.model.UserInfo::class.java)
        val user = UserInfoManager.instance.getUserInfoAsync(uid)
        return adapter.toJson(user) ?: ""
    }


}
