/*
 * Builds the networking stack: OkHttp clients, a Moshi instance and Retrofit instances that share
 * a base URL read from the manifest. httpClient chains the cache, header, token, 2FA retry and
 * logging interceptors, logs bodies only in debuggable builds, and keeps a 10 MiB disk cache.
 * binghttpClient is a separate client with long timeouts that always logs bodies. Callers pass
 * moshi() and a client to retrofit or wpRetrofit, then use createService to get an API
 * implementation. AppContext must be ready before httpClient or baseUrl runs.
 */
package com.ixlevel.whochat.network.http

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.util4.AppContext
import com.garbetra.imcore.di.providers.http.Retry2FAInterceptor
import com.garbetra.imcore.di.providers.moshi.UriStringAdapter
import com.squareup.moshi.Moshi
import com.ixlevel.whochat.network.http.interceptor.HeaderInterceptor
import com.ixlevel.whochat.network.http.interceptor.Interceptors
import com.ixlevel.whochat.network.http.interceptor.TokenInterceptor
import com.ixlevel.whochat.network.http.moshi.OcegJsonElementAdapter
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 10 * 1024 * 1024 = 10,485,760 bytes, the most the disk cache holds before OkHttp evicts entries.
 */
private const val cacheSize:Int = (10 * 1024 * 1024)
fun binghttpClient():OkHttpClient{
    // The 80 s call timeout spans the whole call, so it ends a slow connect before the 150 s
    // connect timeout does.
    var httpClient  = OkHttpClient.Builder()
        .callTimeout(80, TimeUnit.SECONDS)
        .readTimeout(80, TimeUnit.SECONDS)
        .writeTimeout(80, TimeUnit.SECONDS)
        .connectTimeout(150, TimeUnit.SECONDS)
        .addInterceptor(HttpLoggingInterceptor().apply {
            level =
                HttpLoggingInterceptor.Level.BODY
        })
        .build()
    return httpClient
}
/**
 * The Retrofit passed in fixes the base URL, so the same interface can be bound to retrofit or to
 * wpRetrofit.
 */
fun <T> createService(retrofit: Retrofit,apiService: Class<T>): T {
    return retrofit.create(apiService)
}

@SuppressLint("SuspiciousIndentation")
fun httpClient():OkHttpClient{
    // Application interceptors run in the order they are added, so the logger, added last, sees
    // the request after the header, token and 2FA steps have changed it.
    var okHttpClient= OkHttpClient.Builder()
        .callTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .connectTimeout(5, TimeUnit.SECONDS)
        .addNetworkInterceptor(Interceptors.cacheIInterceptor)
        .addInterceptor(Interceptors.cacheIInterceptor)
        .addInterceptor(HeaderInterceptor())
        .addInterceptor(TokenInterceptor())
        .addInterceptor(Retry2FAInterceptor())
        .addInterceptor(HttpLoggingInterceptor().apply { level =
            if ((AppContext.getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                // FLAG_DEBUGGABLE is set only for debuggable builds, so release builds log
                // nothing.
                HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        })
    // The app cache directory may be cleared by the system when storage runs low, which empties
    // this cache.
    val cacheDir = AppContext.getAppContext().cacheDir
    val cache = Cache(cacheDir, cacheSize.toLong())
    // The cache has to be set on the builder before build(), because the built client cannot be
    // changed.
    okHttpClient.cache(cache)
    return okHttpClient.build()
}


/**
 * Moshi asks adapters in the order they were added, so when two adapters can handle a type, the
 * earlier one wins.
 */
fun moshi(): Moshi = Moshi.Builder()
    .add(UriStringAdapter())
    .add(KotlinJsonAdapterFactory())
    .add(OcegJsonElementAdapter())
    .build()
/**
 * The servers' address: the manifest meta-data BASE_URL, which the build fills.
 */
fun baseUrl(): String = AppContext.getAppContext().run {
    // Throws NullPointerException when the BASE_URL meta-data is absent.
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getString("BASE_URL")!!
}

fun retrofit(moshi: Moshi,okHttpClient:OkHttpClient) = Retrofit.Builder()
    .baseUrl(baseUrl())
    .addConverterFactory(
        MoshiConverterFactory.create(
            moshi
        )
    )
    .client(
        okHttpClient
    )
    .build()

/**
 * Appends api/, so for a base ending in /, an endpoint path users resolves to <base>api/users.
 */
fun wpRetrofit(moshi: Moshi,okHttpClient:OkHttpClient) = Retrofit.Builder()
    .baseUrl(baseUrl() + "api/")
    .addConverterFactory(
        MoshiConverterFactory.create(
            moshi
        )
    )
    .client(
        okHttpClient
    )
    .build()
