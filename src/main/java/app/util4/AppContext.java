/*
 * Holds one process-wide Context in a static field that initialize writes and getAppContext reads.
 */
package app.util4;

import android.content.Context;

public abstract class AppContext {
    public static Context appContext;

    // 调用 initialize 之前为 null
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化 {@link #appContext}
     */
    public static void initialize(Context applicationContext) {
        // A null argument throws instead of clearing the field, so initialize never resets it to
        // null; repeated calls replace the stored value.
        if (applicationContext == null) {
            throw new IllegalArgumentException( "Application context cannot be null for ContextUtils.initialize.");
        } else {
            appContext = applicationContext;
        }
    }
}
