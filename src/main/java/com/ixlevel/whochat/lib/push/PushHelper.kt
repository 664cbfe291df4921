/*
 * Wraps the PushManager singleton for the client ID, the badge count and the notification
 * settings. init must run first with the Application, and it stores the client ID in
 * gloabalClientId only when one is already non-empty. The badge methods keep a local count, so
 * addBadgeNum can send the next value. getClientToken turns PushClient's callback into a suspend
 * result and gives an empty string on failure or on a null regId.
 */
package com.ixlevel.whochat.lib.push

import android.app.Application
import android.content.Context
import android.util.Log
import com.dylanc.longan.application
import com.igexin.sdk.PushManager
import com.vivo.push.PushClient
import com.vivo.push.listener.IPushQueryActionListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object PushHelper {
  const val TAG = "PushHelper"
  /**
   * Local copy of the last badge value sent; it starts at 0, so addBadgeNum before any setBadgeNum
   * sends 1.
   */
  private var badgeNum = 0

  @JvmStatic
  var gloabalClientId: String = ""

  fun init(context: Application) {
    PushManager.getInstance().preInit(context)
    PushManager.getInstance().initialize(context)
    val cid = PushManager.getInstance().getClientid(context)
    if (cid.isNullOrEmpty().not()) {
      gloabalClientId = cid
    }
  }

  private suspend fun getClientToken(context: Context): String {
    return suspendCoroutine { continuation ->
      PushClient.getInstance(context).getRegId(object : IPushQueryActionListener {
        override fun onSuccess(regId: String?) {
          Log.d(TAG, " regId --- " + regId)
          continuation.resume(regId ?: "")
        }

        override fun onFail(code: Int?) {
          Log.d(TAG, " error code --- " + code)
          continuation.resume("")
        }
      })
    }
  }

  fun setBadgeNum(num: Int) {
    badgeNum = num
    PushManager.getInstance().setBadgeNum(application, num)
  }

  fun addBadgeNum() {
    PushManager.getInstance().setBadgeNum(application, ++badgeNum)
  }

  fun areNotificationsEnabled(): Boolean {
    return PushManager.getInstance().areNotificationsEnabled(application)
  }

  fun openNotification() {
    PushManager.getInstance().openNotification(application)
  }
}
