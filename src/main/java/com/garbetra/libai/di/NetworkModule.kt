/*
 * Registers a singleton ApiService created from the container's Retrofit instance.
 */
package com.garbetra.libai.di

import api.ApiService
import org.koin.dsl.module
import retrofit2.Retrofit

val networkModule = module {
    single<ApiService> {
        get<Retrofit>().create(ApiService::class.java)
    }
}
