/*
 * Registers the AiChatRepository singleton, built from the ApiService and AiDao that the network
 * and database modules provide.
 */
package com.garbetra.libai.di

import api.ApiService
import com.garbetra.libai.di.providers.iocal.dao.AiDao
import com.garbetra.libai.di.providers.repository.AiChatRepositoryImpl
import org.koin.dsl.module
import repository.AiChatRepository

val repository = module {


    single<AiChatRepository> {
        AiChatRepositoryImpl(get<ApiService>(),get<AiDao>())
    }
}
