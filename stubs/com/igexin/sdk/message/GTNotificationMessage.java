// Stand-in for the Getui push SDK's GTNotificationMessage (com.igexin.sdk, not served here): a
// pushed notification.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private String messageId, title, content, payload, intentUri;

    public String getMessageId() { return messageId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getPayload() { return payload; }
    public String getIntentUri() { return intentUri; }
}
