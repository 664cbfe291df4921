package com.ixlevel.whochat.di

import ki.MarkdownRenderer
import org.koin.dsl.module
import app.util4.createEngine

val tools = module {
    single<MarkdownRenderer> {
        // Built once; createEngine's argument must already be bound in the container.
        createEngine(get())
    }
}
