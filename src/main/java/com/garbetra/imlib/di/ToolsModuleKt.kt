/*
 * Koin module holding one app-wide Moshi instance built by moshi().
 */
@file:JvmName("ToolsModuleKt")

package com.garbetra.imlib.di

import com.garbetra.imlib.di.providers.moshi

import org.koin.dsl.module

val tools = module {
    single {
        moshi()
    }

}
