/*
 * Builds one Retrofit instance under a qualifier and creates the chat and user API interfaces from
 * it.
 */
package com.garbetra.imcore.di

import com.garbetra.imcore.di.providers.http.api.ChatApi
import com.garbetra.imcore.di.providers.http.api.UserApi
import com.garbetra.imcore.di.providers.http.retrofit
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val networkModule = module {
    // Both API bindings look up this exact qualifier string, so renaming it requires changing all
    // three places together.
    single(named("imlibRetrofit")) {
        retrofit(
            moshi = get()
        )
    }
    single {
        val retrofit: Retrofit = get(named("imlibRetrofit"))
        retrofit.create(ChatApi::class.java)
    }
    single {
        val retrofit: Retrofit = get(named("imlibRetrofit"))
        retrofit.create(UserApi::class.java)
    }
}
