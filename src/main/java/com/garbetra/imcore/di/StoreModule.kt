/*
 * Registers the user and group info managers as Koin singletons, each built from two injected
 * dependencies.
 */
package com.garbetra.imcore.di

import com.garbetra.imcore.di.providers.group.GroupInfoManager
import com.garbetra.imcore.di.providers.user.UserInfoManager
import org.koin.dsl.module

val storeModule = module {
    single { UserInfoManager(get(), get()) }
    single { GroupInfoManager(get(), get()) }
}
