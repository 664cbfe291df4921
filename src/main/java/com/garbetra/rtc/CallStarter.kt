/*
 * Starts CallV2Activity for one side of a call, passing the role as the string "true" or "false"
 * under isInitiator, along with the call id and the launch type code; only the callee side
 * forwards the stored sdp.
 */
package com.garbetra.rtc

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.garbetra.rtc.listener.LaunchType
import com.garbetra.rtc.ui.CallV2Activity

import org.webrtc.NetworkMonitor

class CallStarter(
    private val isCaller: Boolean,//是否是主动呼叫方
    private val callId: String,
    private val launchType: LaunchType,
    private var sdp: String? = null
) {
     fun call(context: Context) {
        if (isCaller) {
            val isNotActivity = context !is Activity
            // Only the caller stops the WebRTC network monitor before the call screen opens.
            NetworkMonitor.getInstance().stopMonitoring()
            val intent = Intent(context, CallV2Activity::class.java)
            // The caller adds the flag only for non-Activity contexts, whereas the callee path
            // below always sets it.
            if (isNotActivity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK//不能拉起activity,需要flag
            }
            intent.putExtra("isInitiator", "true")
            intent.putExtra("callId", callId)
            intent.putExtra("launchType", launchType.type)
            context.startActivity(intent)
        } else {
                val intent = Intent(context, CallV2Activity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK//不能拉起activity,需要flag
                intent.putExtra("isInitiator", "false")
                intent.putExtra("callId", callId)
                intent.putExtra("sdp", sdp)
                intent.putExtra("launchType", launchType.type)
                context.startActivity(intent)

        }
    }
}
