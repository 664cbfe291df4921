package data.network.api;

import kotlin.coroutines.Continuation;

public interface ChatMessageApi {
    Object deleteMessage(String messageId, Continuation continuation);

    Object fetchServiceMessages(String userId, String groupId, Continuation continuation);

    Object getMessage(String userId, String messageId, Continuation continuation);

    /**
     * timestamp is a boxed Long and may be null; mime is a primitive int.
     */
    Object getMessage(String userId, String groupId, String message, String from, Long timestamp, int mime, Continuation continuation);
}
