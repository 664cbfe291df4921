/*
 * Koin module that binds each DAO interface to a repository implementation as a singleton, so
 * every consumer asking for a DAO gets the same shared instance.
 */
package com.garbetra.imcore.di

import com.garbetra.imcore.di.providers.repository.MessageRepositoryImpl
import com.garbetra.imcore.di.providers.repository.SessionRepositoryImpl
import com.garbetra.imcore.di.providers.repository.UserRepositoryImpl
import app.im.dao.MessageDao2
import app.im.dao.SessionDao2
import app.im.dao.UserDao2
import org.koin.dsl.module

val repositoryModule = module {
    single<UserDao2> { UserRepositoryImpl(get(), get()) }
    single<MessageDao2> { MessageRepositoryImpl(get(), get()) }
    // Takes four injected dependencies, each resolved by Koin from the constructor's parameter
    // types.
    single<SessionDao2> { SessionRepositoryImpl(get(), get(), get(), get()) }
}
