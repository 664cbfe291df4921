package serviceinit

import android.app.Application
import initargs.InitArguments

/**
 * A part of the program that sets itself up when a process starts. TheyChatApp loads every one that
 * META-INF/services/serviceinit.ServiceInitializer names, in every process.
 */
interface ServiceInitializer {
    fun init(application: Application, arguments: InitArguments)
}
