package com.ixlevel.whochat.di

import app.storage.KeyValueStore
import app.storage.MmkvStore
import com.ixlevel.whochat.store.IStorage
import com.ixlevel.whochat.store.SharedPreferencesStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val storeModule = module {
    // One store shared app-wide, built with the Application from androidApplication().
    single<KeyValueStore> { MmkvStore(androidApplication()) }
    single<IStorage> { SharedPreferencesStorage(androidApplication()) }
}
