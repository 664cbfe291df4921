// Stand-in for Huawei push's HmsMessageService (com.huawei.hms.push, not served here): the push
// service is unreachable, so this service binds to nothing and receives nothing.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
