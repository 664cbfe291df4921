/*
 * Registers the result of moshi() as one Koin singleton, created on first request.
 */
package com.garbetra.imcore.di

import com.garbetra.imlib.di.providers.moshi
import org.koin.dsl.module

val toolsModule = module {
    single{
        moshi()
    }
}
