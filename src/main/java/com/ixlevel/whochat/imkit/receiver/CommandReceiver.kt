/*
 * Handles command-type socket messages as JSON and branches on the "cc" field. With cc 100, Moshi
 * maps the payload to WebsocketChatData, a sign ACK goes out through IMCenter when requested, and
 * the message handler withdraws the message by uuid and timestamp. Any other cc is treated as a
 * multi-device login control. If extra.exclusiveOs contains "1" or "2" and the incoming rid
 * exceeds the stored one, login data is cleared and the app restarts at the splash screen.
 */
package com.ixlevel.whochat.imkit.receiver

import android.content.Intent
import com.garbetra.imlib.socket.remote.MessageReceiver
import com.squareup.moshi.Moshi
import com.garbetra.imcore.enums.MsgType
import com.ixlevel.whochat.data.network.websocket.WebsocketChatData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imlib.model.Message
import com.garbetra.imlib.socket.SLogger
import com.ixlevel.whochat.network.websocket.message.MessageHandler
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.splash.SplashActivity
import org.json.JSONObject
import org.koin.java.KoinJavaComponent.inject

class CommandReceiver(val messageHandler: MessageHandler) : MessageReceiver.Stub(){
    /**
     * Resolved lazily from Koin, so the lookup happens only when a cc 100 message first arrives.
     */
    private val moshi: Moshi by inject(Moshi::class.java)
    override fun onMesaageReceiverd(message: String?) {
        SLogger.d("onMesaageReceiverd:$message")
        if(message.isNullOrEmpty())
            return
        // A malformed payload makes JSONObject throw, and nothing here catches it.
        var json = JSONObject(message)
        var cc = json.opt("cc")
        // This matches only when the parsed value equals Int 100; a string "100" goes to the else
        // branch.
        if(cc == 100){
            val adapter = moshi.adapter(WebsocketChatData::class.java)
            val messageData = adapter.fromJson(message)
            messageData?.let {
                // 收到消息后，立即发送签收ACK确认消息
                sendReceiveAck(messageData)

                messageHandler.handleWithDraw(uuid = messageData.uuid, timestamp = messageData.timestamp)
            }
        }else{
            // 判断是否是多端登录管控消息，如果是，根据rid判断是否是最新登录设备，否则登出账号并跳转闪屏页
            var extra = json.optJSONObject("extra")
            var exclusiveOs = extra?.opt("exclusiveOs")?.toString()
            // only act if exclusiveOs contains "1" or "2"
            val rid = json.optLong("rid").toString().toLongOrNull()
            exclusiveOs?.let{
                if(it.contains("1") || it.contains("2")){
                    SLogger.d("UserInfo.instance.rid:${UserInfo.instance.rid}")
                    SLogger.d("rid:$rid")
                    rid?.let {
                        // With a stored rid of 5, an incoming 7 logs out, while an incoming 5 or
                        // lower is ignored.
                        if(UserInfo.instance.rid < it){
                            val context = IMCenter.getInstance().context
                            UserInfo.instance.clearLoginData()


                            val intent = Intent(context, SplashActivity::class.java)
                            // NEW_TASK lets a non-Activity context start the screen, and
                            // CLEAR_TASK drops the existing back stack.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK;
                            context.startActivity(intent)
                        }
                    }

                }
            }

        }
    }

    private fun sendReceiveAck(chatData: WebsocketChatData) {
        // An ACK is sent only when needAck is exactly true and both f and t are non-empty.
        if(chatData.needAck == true && !chatData.f.isNullOrEmpty() && !chatData.t.isNullOrEmpty()){
            // 根据消息ID生成签收消息

            IMCenter.getInstance().sendMessage(
                Message.obtainSignMessage(
                    to = chatData.t,
                    from = chatData.f,
                    uuid = chatData.uuid,
                    cc = chatData.cc,
                    status = 1,
                    ack = chatData.ack,
                    fromSeq = chatData.seq
                )
            )

        }
    }


    override fun isMatched(matchType: Int): Boolean {
        return matchType == MsgType.COMMAND.value
    }

}
