package app.im.dao;

import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style DAO called from Java. Each Object-returning method takes a Continuation as its
 * last argument, and the Object it returns is either the result or a suspension marker.
 */
public interface MessageDao2 {

    Object queryMessages(String sessionId, Continuation<List<MessageEntity>> continuation);

    Object queryMessage(String uid, Continuation<MessageEntity> continuation);

    Object deleteMessageById(String uid, Continuation<Integer> continuation);

    Object queryMessageSid(String sid, String mid, Continuation<MessageEntity> continuation);

    Object queryMessageCount(String sid, Continuation<Integer> continuation);

    Object insertMessages(List<MessageEntity> messages, Continuation<Long[]> continuation);

    Object deleteMessagesBySession(String sessionId, Continuation<Void> continuation);

    //根据待发送状态的消息
    public abstract List<MessageEntity> filterPendingMessage(String pending);


    Object insertMessage(MessageEntity message, Continuation<Long> continuation);


    Object deleteMessageBySid(String uid, String mid, Continuation<Integer> continuation);

    /**
     * Argument order is status, then uid.
     */
    Object updateMessageStatus(int status, String uid, Continuation<Integer> continuation);

    Object updateMessageTime(String uid, Long timestamp, long effectTime, Continuation<Integer> continuation);




    /**
     * Unlike updateMessageStatus, the timestamp sits between status and uid here, so calls must
     * keep this order.
     */
    abstract Object updateMessageSendState(int status, long timestamp, String uid, Continuation<Integer> continuation);





    abstract Object insertLocalMessage(String sessionId, String locaId, String input, String myId, Long toId, int timestamp, Continuation<Long> continuation);
}
