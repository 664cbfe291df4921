/*
 * Registers the chat DAO as a Koin singleton, taken from the database instance built with the
 * container's Context.
 */
package com.garbetra.libai.di

import android.content.Context
import com.garbetra.libai.di.providers.iocal.dao.AiDao
import com.garbetra.libai.di.providers.iocal.database.OcAiDataBase
import org.koin.dsl.module

val database = module {


    single<AiDao> {
        OcAiDataBase.getInstance(get<Context>()).aiChatDao()
    }
}
