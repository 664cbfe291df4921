/*
 * Koin module that registers one lazily created, shared instance of each IM handler and of the
 * change listener. Each handler's constructor arguments are resolved by type through get(), so the
 * Moshi, coroutine scope, managers, DAOs, repository and database manager must be bound in other
 * loaded modules, or resolution fails when the handler is first requested.
 */
package com.garbetra.imcore.di

import com.garbetra.imcore.di.providers.handler.AiMessageHandler
import com.garbetra.imcore.di.providers.handler.ChatHandler
import com.garbetra.imcore.di.providers.handler.MessageHandler
import com.garbetra.imcore.di.providers.handler.SessionHandler
import com.garbetra.imcore.di.providers.handler.SessionNotifyHandler
import com.garbetra.imcore.di.providers.handler.UserNotifyHandler
import com.garbetra.imcore.listeners.ImChangeListener
import org.koin.dsl.module

val handlerModule = module {
    // Bound as single, so every handler that requests an ImChangeListener receives this same
    // instance and reports changes to one place.
    single {
        ImChangeListener()
    }
    single {
        ChatHandler(
            coroutineScope = get(),
            groupInfoManager = get(),
            userInfoManager = get(),
            messageDao = get(),
            sessionDao = get(),
            imChangeListener = get()
        )
    }
    single {
        SessionHandler(
            groupInfoManager = get(),
            userInfoManager = get(),
            sessionDao = get(),
            imChangeListener = get()
        )
    }
    single {
        MessageHandler(
            moshi = get(),
            messageRepository = get(),
            imStateChangeListener = get()
        )
    }
    // Declaring this after other bindings changes nothing, because Koin resolves dependencies when
    // an instance is requested, not in declaration order.
    single {
        AiMessageHandler(
            moshi = get(),
            scope = get(),
            databaseManager = get()
        )
    }
    single {
        UserNotifyHandler(
            userInfoManager = get(),
            imStateChangeListener = get()
        )
    }
    single {
        SessionNotifyHandler(
            sessionDao = get(),
            messageDao = get(),
            groupInfoManager = get(),
            userInfoManager = get(),
            moshi = get(),
            imChangeListener = get()
        )
    }
}
