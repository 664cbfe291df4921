package data.network.api;

import kotlin.coroutines.Continuation;

public interface ChatMessageApi {
    Object deleteMessage(String messageId, Continuation continuation);

    Object getChatHistory(String userId, String groupId, Continuation continuation);

    Object recallMessage(String userId, String groupId, Continuation continuation);

    /**
     * timestamp is a boxed Long and may be null; count is a primitive int.
     */
    Object sendMessage(String messageId, String userId, String groupId, String message, Long timestamp, int count, Continuation continuation);
}
