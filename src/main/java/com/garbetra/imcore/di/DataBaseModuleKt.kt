/*
 * Registers Koin bindings for the local database layer: five DAO singletons, each taken from the
 * instance that OCEGDataBase.getInstance returns for the Koin-supplied Context, plus a
 * DatabaseManager built from that Context and a coroutine scope. Each get<Context>() needs a
 * Context registered in the same Koin application, or resolution fails when the binding is first
 * used.
 */
package com.garbetra.imcore.di

import android.content.Context
import com.garbetra.imcore.di.providers.iocal.dao.GroupDao
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao
import com.garbetra.imcore.di.providers.iocal.dao.SessionDao
import com.garbetra.imcore.di.providers.iocal.dao.StickySessionDao
import com.garbetra.imcore.di.providers.iocal.dao.UserDao
import com.garbetra.imcore.di.providers.iocal.database.DatabaseManager
import com.garbetra.imcore.di.providers.iocal.database.OCEGDataBase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.util.LogUtils
import org.koin.dsl.module
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

val databaseModule =
    module {
        // A factory rather than a single, so every get<CoroutineScope>() builds a new scope with
        // its own SupervisorJob, and cancelling one scope leaves the others running.
        factory<CoroutineScope> { createCoroutineScope() }

        single<SessionDao> {
            OCEGDataBase.getInstance(get<Context>())
                .sessionDao()
        }

        single<MessageDao> {
            OCEGDataBase.getInstance(get<Context>())
                .messageDao()
        }

        single<UserDao> {
            OCEGDataBase.getInstance(get<Context>())
                .userDao()
        }

        single<GroupDao> {
            OCEGDataBase.getInstance(get<Context>())
                .groupDao()
        }

        single<StickySessionDao> {
            OCEGDataBase.getInstance(get<Context>())
                .stickySessionDao()
        }

        // Built once, so it keeps the one scope the factory creates when this single is first
        // resolved.
        single<DatabaseManager> {
            DatabaseManager(get<Context>(), get<CoroutineScope>())
        }
    }

// Scope with a SupervisorJob whose uncaught exceptions are only logged
fun createCoroutineScope(): CoroutineScope {
    // With a SupervisorJob, one failed child ends without cancelling its siblings or the scope.
    val supervisorJob = SupervisorJob()
    // Registered under CoroutineExceptionHandler.Key, so the scope uses this handler for uncaught
    // exceptions from launch, and work started here runs on Dispatchers.IO by default.
    val _context = supervisorJob + object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        // Logs only the message text, and a null message appears as the word null.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.error("imcore CoroutineScope ERROR!!! throwable:${exception.message}")
        }
    } + Dispatchers.IO
    return CoroutineScope(_context)
}
