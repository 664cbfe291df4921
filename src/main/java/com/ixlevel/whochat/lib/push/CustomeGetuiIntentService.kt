/*
 * Receives Getui push callbacks: the client id is stored in PushHelper for other code to read,
 * while pass-through data, popups and notifications are only logged. Each override calls the
 * superclass handler before doing its own work.
 */
package com.ixlevel.whochat.lib.push

import android.content.Context
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTPopupMessage
import com.igexin.sdk.message.GTTransmitMessage
import push.PushHelper

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */
class CustomeGetuiIntentService : GTIntentService() {

    /**
     * Payload bytes are decoded as UTF-8, Kotlin's default for String(ByteArray), and are only
     * written to the log.
     */
    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        super.onReceiveMessageData(context, msg)
        val appid = msg.appid
        val taskid = msg.taskId
        val messageid = msg.messageId
        val pkgName = msg.pkgName
        val cid = msg.clientId
        val payload = msg.payload
        // 用户的数据
        val data = String(payload)
        Log.d(TAG, "onReceiveMessageData -> appid = $appid\ntaskid = $taskid\nmessageid = $messageid\npkg = $pkgName\ncid = $cid\nplayload = ${data.toString()}")

    }

    /**
     * Each new id overwrites PushHelper.clientId, so readers see the latest one reported.
     */
    override fun onReceiveClientId(context: Context?, cid: String) {
        super.onReceiveClientId(context, cid)
        PushHelper.clientId = cid
        Log.d(TAG, "onReceiveClientId clientId = $cid")
    }

    /**
     * Logs the popup's element type and its action's close flag, type, url and intent.
     */
    override fun onPopupMessageShow(context: Context?, message: GTPopupMessage) {
        super.onPopupMessageShow(context, message)
        Log.d(TAG, " onPopupMessageShow --- elementType: ${message.elementType}, action.isClosePopup: ${message.action
            .isClosePopup}, action.actionType: ${message.action.actionType}, message.action.url: ${message.action.url},message.action.intent:  ${message.action.intent}")

    }

    /**
     * Only forwards to the superclass; clicks on popups are neither logged nor handled here.
     */
    override fun onPopupMessageClicked(context: Context?, message: GTPopupMessage?) {
        super.onPopupMessageClicked(context, message)
    }

    /**
     * Logs the id, title, content, intent URI and payload of each notification that arrives;
     * arrival and click share the same log format.
     */
    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage) {
        super.onNotificationMessageArrived(context, message)
        Log.d(TAG, " onNotificationMessageArrived ----id: ${message.messageId}, title: ${message.title} , conttent: ${message
            .content}, uri : ${message.getIntentUri()}, payload: ${message.payload}, ")
    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage) {
        super.onNotificationMessageClicked(context, message)
        Log.d(TAG, " onNotificationMessageClicked ----id: ${message.messageId}, title: ${message.title} , conttent: ${message
            .content}, uri : ${message.getIntentUri()}, payload: ${message.payload}, ")
    }

    companion object {
        /**
         * Log tag shared by every callback in this service.
         */
        private const val TAG = "CustomeGetuiIntentService"
    }

}
