package com.ixlevel.whochat.di

import app.storage.KeyValueStore
import app.storage.MmkvStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val storeModule = module {
    // One store shared app-wide, built with the Context from androidContext().
    single<KeyValueStore> { MmkvStore(androidContext()) }
}
