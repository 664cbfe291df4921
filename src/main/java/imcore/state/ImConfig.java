/*
 * Holds process-wide notification and retry settings in static fields, and exposes them through
 * getters on a single shared instance, so every getter call sees the latest static value.
 */
package imcore.state;

public final class ImConfig {
    /**
     * The getters only read static fields, so this instance holds no state of its own.
     */
    public static final ImConfig instance = new ImConfig();

    public static boolean badgeEnabled = true;
    public static boolean debugMode = false;
    public static boolean notifyEnabled = true;
    public static boolean soundEnabled = true;
    /**
     * Both defaults apply until code assigns these public fields directly.
     */
    public static int maxRetries = 100;
    public static int timeoutMillis = 200;

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    public final int getTimeoutMillis() {
        return timeoutMillis;
    }

    public final boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public final boolean isBadgeEnabled() {
        return badgeEnabled;
    }

}
