package startup

import android.app.Application
import android.content.Context
import initargs.InitArguments
import serviceinit.ServiceInitializer

/** A library's setup for the process it runs in, started by TheyChatApp through ServiceInitializer. */
interface ProcessInitializer : ServiceInitializer {
    fun onCreate(context: Context, processName: String?)

    override fun init(application: Application, arguments: InitArguments) =
        onCreate(application, arguments.processName)
}
