/*
 * Declares the callbacks for message events: incoming and outgoing messages, ack and status
 * updates keyed by a nullable message id, retractions, notify messages and forwarding.
 */
package com.ixlevel.whochat.imkit.event

import com.ixlevel.whochat.imlib.model.Message

interface MessageEventListener {

    /**
     * 新消息到来时调用
     */
    fun onReceiveMessage(event: ReceiveEvent)

    /**
     * 将要发送新消息时调用
     */
    fun onSendMessage(event: SendEvent)


    fun onUpdateAckSendStatue(id: String?, isSendAck: Boolean)

    /**
     * 更新消息状态
     */
    fun onUpdateMessageStatue(id: String?, status: Int)


    /**
     * Carries the retracted message's id, a status code and the retraction timestamp.
     */
    fun onRetractMessage(id: String?, status: Int, timestamp: Long)

    /**
     * 具体消息事件处理，根据类型处理消息单
     */
    fun onReceiveNotifyMessage(message: Message?)

    /**
     * 当消息需要转发的时候会触发。
     */
    fun onForwardMessage(message: Message?)
}
