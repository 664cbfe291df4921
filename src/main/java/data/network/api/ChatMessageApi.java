package data.network.api;

import async.Completion;

public interface ChatMessageApi {
    Object deleteMessage(String messageId, Completion continuation);

    Object getChatHistory(String userId, String groupId, Completion continuation);

    Object recallMessage(String userId, String groupId, Completion continuation);

    /**
     * timestamp is a boxed Long and may be null; count is a primitive int.
     */
    Object sendMessage(String messageId, String userId, String groupId, String message, Long timestamp, int count, Completion continuation);
}
