// Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk, not served here): the push
// service is unreachable, so none of these callbacks is ever made.
package com.igexin.sdk;

import android.content.Context;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTPopupMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends PushService {
    public void onReceiveClientId(Context context, String clientId) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }

    public void onPopupMessageShow(Context context, GTPopupMessage message) {
    }

    public void onPopupMessageClicked(Context context, GTPopupMessage message) {
    }
}
