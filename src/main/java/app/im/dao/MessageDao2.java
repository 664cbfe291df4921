package app.im.dao;

import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity;
import com.garbetra.imcore.message.model.Message;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Suspend-style DAO called from Java. Each Object-returning method takes a Continuation as its
 * last argument, and the Object it returns is either the result or a suspension marker. Messages
 * are local rows; fetchMessage, the history and updateMessageTime (the sync) ask the server.
 */
public interface MessageDao2 {

    Object queryMessage(String uuid, Continuation<? super MessageEntity> continuation);

    Object deleteMessagesBySession(String businessId, Continuation<? super List<MessageEntity>> continuation);

    Object insertLocalMessage(String uid, String sid, String senderId, String mid, Long time, int syncId,
                              Continuation<? super List<Message<?>>> continuation);

    Object fetchMessage(String uuid, Continuation<? super Message<?>> continuation);

    Object deleteMessageById(String messageId, Continuation<? super Unit> continuation);

    Object deleteMessageBySid(String uid, String sid, Continuation<? super Unit> continuation);

    Object updateMessageTime(String uid, Long lastTime, long pullTime, Continuation<? super String> continuation);

    Object insertMessage(MessageEntity message, Continuation<? super Unit> continuation);

    List<MessageEntity> filterPendingMessage(String uid);

    Object updateMessageSendState(int status, long timestamp, String messageId, Continuation<? super Unit> continuation);

    Object updateMessageStatus(int status, String messageId, Continuation<? super Unit> continuation);

    Object queryMessageCount(String uid, Continuation<? super Long> continuation);

    Object insertMessages(List<MessageEntity> messages, Continuation<? super Unit> continuation);

    Object loadMessagesFlow(String uid, String sid, Continuation<? super Flow<List<Message<?>>>> continuation);
}
