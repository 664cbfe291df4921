package initargs

import android.app.Application
import com.ixlevel.whochat.TheyChatApp

/** What each ServiceInitializer is handed: the name of the process that is starting, or null. */
class InitArguments(val processName: String?) {
    companion object {
        fun of(application: Application) =
            InitArguments((application as? TheyChatApp)?.findCurrentProcessName(application))
    }
}
