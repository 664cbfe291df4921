/*
 * Registers Koin bindings for a coroutine scope and two emoji DAOs, both taken from
 * AppDatabase.getDatabase. Scopes come from createAppCoroutineScope, which pairs a SupervisorJob
 * with AppCoroutineExceptionHandler, so an uncaught failure in a child coroutine goes to
 * SocketLog.
 */
package com.ixlevel.whochat.di

import app.socket.SocketLog
import com.ixlevel.whochat.data.local.database.AppDatabase
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module

val databaseModule = module {
    // 每次注入都会新建一个出错时只记日志的 CoroutineScope
    factory {
        createAppCoroutineScope()
    }

    // Each DAO is built once and shared; get() supplies getDatabase's argument from the container.
    single {
        AppDatabase.getDatabase(get()).recentEmojiDao()
    }

    single {
        AppDatabase.getDatabase(get()).remoteEmojiDao()
    }
}

fun createAppCoroutineScope(): CoroutineScope {
    // SupervisorJob keeps one child's failure from cancelling the scope or its other children.
    val scope = CoroutineScope(SupervisorJob() + AppCoroutineExceptionHandler)
    return scope
}

private object AppCoroutineExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                                              CoroutineExceptionHandler {
    /**
     * Only the exception message is written to the log.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        SocketLog.logError("app CoroutineScope ERROR!!! throwable:${exception.message}")
    }
}
