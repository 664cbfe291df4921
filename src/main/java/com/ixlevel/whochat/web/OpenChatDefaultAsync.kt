package com.ixlevel.whochat.web

import android.util.Log
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.store.UserInfo
import com.garbetra.base.utils.message.generateChatSessionId
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

suspend fun openChatDefaultAsync(callback: CompletionHandler<Any>, api: JsApi) {
    val context = api.webView.context
    val uid = UserInfo.uid
    // No peer uid is given on this path, so the page is told the params are missing and no chat opens
    val peerUid: String? = null
    val sid = generateChatSessionId(uid, peerUid ?: return callback.complete(JsApi.paramMissingResult()))
    UserChatActivity.launchBySid(context, sid)

    // The chat screen is launched before the reply, which carries an empty JSON object.
    val result = JsApi.successResult(JSONObject())
    Log.d("JsApi", " result1 --- $result")
    callback.complete(result)
}
