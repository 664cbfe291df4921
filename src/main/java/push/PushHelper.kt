/*
 * Starts the push SDK for the application and caches the client id it reports; clientId stays
 * empty until a non-empty one is returned.
 */
package push

import android.app.Application
import com.igexin.sdk.PushManager

object PushHelper {
    @JvmStatic
    var clientId = ""
    fun init(app: Application) {
        PushManager.getInstance().preInit(app)
        PushManager.getInstance().initialize(app)
        val client = PushManager.getInstance().getClientid(app)
        if (!client.isNullOrEmpty()) clientId = client
    }
}
