// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk, not served here): the push service
// cannot be reached, so no client id is ever given. Notification settings are the device's own.
package com.igexin.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }

    public boolean setBadgeNum(Context context, int num) {
        return false;
    }

    public boolean areNotificationsEnabled(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public void openNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
