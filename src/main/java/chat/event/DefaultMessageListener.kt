/*
 * Gives empty bodies to onMessageSent, onMessageReceived, onMessageRecalled and
 * onMessageStatusChanged. Any callback a subclass does not override does nothing.
 */
package chat.event

import com.garbetra.imcore.message.model.Message

/**
 * 对象消息监听器的实现类，避免每次只是用某个监听的某个监听都要实现接口所有方法。
 */
abstract class DefaultMessageListener : MessageListener {
    override fun onMessageSent(message: Message<*>) {

    }

    override fun onMessageReceived(message: Message<*>) {

    }

    override fun onMessageRecalled(id: String, status: Int, timestamp: Long) {

    }


    override fun onMessageStatusChanged(id: String, status: Int) {

    }
}
