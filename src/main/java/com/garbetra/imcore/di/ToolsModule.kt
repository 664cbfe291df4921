package com.garbetra.imcore.di

import json.MoshiFactory
import org.koin.dsl.module

val tools = module {
    // Created once on first request, then shared; injected by create()'s return type.
    single{
        MoshiFactory.create()
    }
}
