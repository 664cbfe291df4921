/*
 * Implements AuthApi by forwarding the update check and the auth-function lookup to MainApi, each
 * wrapped in apiHanlder.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.network.http.api.MainApi
import com.ixlevel.whochat.network.http.api.STSTokenApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import data.network.api.AuthApi

class MainRepositoryImpl(
    private val stsTokenApi: STSTokenApi,
    private val mainApi: MainApi,
) : AuthApi {

    /**
     * These getters return fixed values, so every checkUpdate call sends platform 2 and
     * versionCode 0.
     */
    private val platform: Int
        get() = 2

    private val versionCode: Int
        get() = 0

    override suspend fun checkUpdate() = apiHanlder { mainApi.checkUpdate(platform, versionCode) }

    override suspend fun getAuthFunction() = apiHanlder { mainApi.getAuthFunction() }
}
