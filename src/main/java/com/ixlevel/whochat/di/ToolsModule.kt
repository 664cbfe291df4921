/*
 * Registers one shared Markwon instance, built by createEngine from a dependency the container
 * resolves.
 */
package com.ixlevel.whochat.di

import io.noties.markwon.Markwon
import org.koin.dsl.module
import app.util4.createEngine

val toolsModule = module {
    single<Markwon> {
        createEngine(get())
    }
}
