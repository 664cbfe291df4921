// Stand-in for vivo push's PushClient (com.vivo.push, not served here): the push service is
// unreachable, so asking for the registration id fails.
package com.vivo.push;

import android.content.Context;
import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {
    /** The error reported while the push service cannot be reached. */
    public static final int ERROR_UNREACHABLE = -1;
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onFail(ERROR_UNREACHABLE);
    }
}
