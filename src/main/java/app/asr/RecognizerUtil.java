/*
 * Binds a caller's ServiceConnection to the recognition engine, choosing the target by the
 * installed engine's version code. At or above the threshold it uses the explicit plugin service
 * component; below it, it uses an implicit action restricted to the engine package. Null inputs
 * and refused binds come back as false instead of throwing. A missing engine package only sends
 * bindService down the implicit-action route.
 */
package app.asr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.util.Logger;

public abstract class RecognizerUtil {
    private static final String PLUGIN_SERVICE_NAME = "com.huawei.hiai.plugin.PluginService";
    private static final String PLUGIN_SERVICE_PACKAGENAME = "com.huawei.hiai";
    private static final String RECOGNITION_ACTION = "com.huawei.hiai.asr.service.IAsrService";
    /**
     * Version codes at or above this value select the plugin service route.
     */
    private static final int RECOGNITION_LIMIT_VERSION_CODE = 1000000000;
    private static final String RECOGNITION_PKGNAME = "com.huawei.hiai";
    private static final String RECOGNITION_TAG = "RecognizerUtil";

    public static boolean bindService(Context context, ServiceConnection connection) {
        Intent intent;
        if (connection == null) {
            Logger.error(RECOGNITION_TAG, "connection is null");
            return false;
        } else if (context == null) {
            Logger.error(RECOGNITION_TAG, "context is null");
            return false;
        } else {
            // Newer engine versions host the recognizer in the plugin service
            if (isEngineVersionSupported(context)) {
                intent = new Intent();
                intent.setComponent(new ComponentName(PLUGIN_SERVICE_PACKAGENAME, PLUGIN_SERVICE_NAME));
            } else {
                // setPackage stops the implicit intent from resolving to a service in any other
                // package.
                intent = new Intent(RECOGNITION_ACTION);
                intent.setPackage(RECOGNITION_PKGNAME);
            }
            try {
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                // running. A true result only means the bind was requested; the connection arrives
                // later through the ServiceConnection.
                if (context.bindService(intent, connection, 1)) {
                    return true;
                }
                Logger.error(RECOGNITION_TAG, "bind to recognition service failed");
                return false;
            } catch (SecurityException e) {
                // A refused permission to bind falls through to the final false.
                Logger.error(RECOGNITION_TAG, "bind to recognition catch security exception");
            }
        }
        return false;
    }

    public static boolean isEngineVersionSupported(Context context) {
        int installedVersion;
        if (context == null) {
            Logger.warn(RECOGNITION_TAG, "context is null");
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Logger.warn(RECOGNITION_TAG, "packageManager is null");
            return false;
        }
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.huawei.hiai", 0);
            Logger.info(RECOGNITION_TAG, "Engine versionName: " + packageInfo.versionName + " ,versionCode: " + packageInfo.versionCode);
            installedVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // For example, versionCode 1000000000 returns true and 999999999 returns false.
        if (installedVersion >= RECOGNITION_LIMIT_VERSION_CODE) {
            return true;
        }
        return false;
    }
}
