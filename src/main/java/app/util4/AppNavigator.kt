/*
 * Sends the app back to its splash screen after wiping session state. goHomeIfReady skips this
 * only when the splash screen is already on top and the stored token is empty. In every other case
 * restartToSplash finishes all activities, clears login data and the key-value store, then starts
 * splash in a new task.
 */
package app.util4

import android.content.Context
import android.content.Intent
import app.storage.KeyValueStore
import com.blankj.utilcode.util.ActivityUtils
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.activity.splash.SplashActivity
import org.koin.java.KoinJavaComponent

object AppNavigator {

    fun goHomeIfReady(context: Context) {
        if (ActivityUtils.getTopActivity() is SplashActivity &&
            UserInfo.instance.token.isEmpty()
        ) return

        restartToSplash(context)
    }

    fun restartToSplash(context: Context) {
        ActivityUtils.finishActivity(MainActivity::class.java)
        ActivityUtils.finishAllActivities()

        UserInfo.instance.clearLoginData()

        // getOrNull yields null when Koin has no KeyValueStore binding, so the clear is skipped
        // instead of throwing.
        KoinJavaComponent.getOrNull<KeyValueStore>(KeyValueStore::class.java)?.clearAll()

        val intent = Intent(context.applicationContext, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}
