/*
 * Builds the app's Retrofit instance. The base URL comes from the manifest meta-data key BASE_URL,
 * and JSON goes through the given Moshi. The OkHttp client runs three interceptors in order:
 * session headers from SessionStore first, then Retry2FAInterceptor, which adds TOTP headers and
 * may resend once, then the logger. Each retrofit() call builds a fresh client.
 */
package com.garbetra.imcore.di.providers.http

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.session.SessionStore
import com.garbetra.base.provider.IUserProvider
import com.squareup.moshi.Moshi
import app.util4.AppContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

private const val CALL_TIME_OUT_SECOND = 10L
private const val CONNECTION_TIME_OUT_SECOND = 5L
private const val READ_TIME_OUT_SECOND = 10L

inline fun <reified T> Retrofit.createService(apiService: Class<T>): T {
    return create(apiService)
}

private fun getMetaDataInApp(key: String):String{

    val pm: PackageManager = AppContext.getAppContext().packageManager
    val packageName: String = AppContext.getAppContext().packageName
    return try {
        val info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // A key absent from the bundle gives null, which toString() turns into the text "null".
        // Only a missing package falls back to the empty string.
        info.metaData[key].toString()
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
}

private fun httpClient(): OkHttpClient{
    val builder = OkHttpClient.Builder()
        .callTimeout(CALL_TIME_OUT_SECOND,TimeUnit.SECONDS)
        .readTimeout(READ_TIME_OUT_SECOND,TimeUnit.SECONDS)
        .connectTimeout(CONNECTION_TIME_OUT_SECOND,TimeUnit.SECONDS)
    // SessionStore is read on every request rather than when the client is built, so session
    // changes apply without rebuilding the client. header() replaces any same-named header the
    // caller set.
    builder.addInterceptor {chain ->
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        with(SessionStore.instance){
            requestBuilder.header("hid",deviceId)
                .header("Oceg-Hid",deviceId)
                .header("Oceg-Rid",rid.toString())
                .header("Oceg-Spaceid",spaceId)
                .header("Oceg-Token",token)
                .header("Oceg-Os","2")
        }
        // The version header is added only when a provider exists and returns a non-null user id;
        // otherwise it is left out.
        IUserProvider.getProvider()?.getUserId()?.let {
            requestBuilder.header("version",it)
        }
        val request = requestBuilder.build()
        chain.proceed(request)
    }
    // Added after the session interceptor, so the request it amends and any retry it sends already
    // carry the session headers.
    builder.addInterceptor(Retry2FAInterceptor())
    val logger = HttpLoggingInterceptor()
    // The logger prints full bodies only when the app is debuggable. Because it is added last, it
    // sees the TOTP headers and the retried request too.
    logger.level = if ((AppContext.getAppContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    builder.addInterceptor(logger)
    return builder.build()
}


fun retrofit(moshi: Moshi):Retrofit{
    return Retrofit.Builder()
        .baseUrl(getMetaDataInApp("BASE_URL"))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .client(httpClient())
        .build()
}
