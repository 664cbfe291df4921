/*
 * Opens a one-to-one chat with the uid the page passes: it builds a session id from both users'
 * uids, launches the chat screen, then reports success.
 */
package com.ixlevel.whochat.web

import android.util.Log
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.store.UserInfo
import com.garbetra.base.utils.message.generateChatSessionId
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

suspend fun openChatWithUidAsync(arg: Any?, callback: CompletionHandler<Any>, api: JsApi) {
    val uid = arg as String?
    val context = api.webView.context
    val myUid = UserInfo.uid
    // A null uid throws here, before any screen opens.
    val sid = generateChatSessionId(myUid, uid!!)
    UserChatActivity.launchBySid(context, sid)

    val result = JsApi.successResult(JSONObject())
    Log.d("JsApi", " result3 --- $result")
    callback.complete(result)
}
