package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.network.http.api.LoginApi
import com.ixlevel.whochat.network.http.api.SignInApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.Main

/** Repositories of each area ask the stand-in server and map its answers. */
class RepositoriesOnStandInServerTest {
    private val server = Main.start(0)
    private val retrofit = Retrofit.Builder().baseUrl(server.url())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()

    @After
    fun stop() = Main.stop()

    /** J02/J03: log in. */
    @Test
    fun registeredPhoneLogsInWithItsPassword() = runBlocking {
        val repository = SignInRepositoryImp(retrofit.create(LoginApi::class.java), retrofit.create(SignInApi::class.java))
        assertEquals("1", repository.registerCheck("13800000001", ""))
        val login = repository.logIn(LoginParam(deviceId = "d-1", phone = "13800000001", pwd = "123456")) as NetworkResult.Success
        assertEquals("20250001", login.data.uid)
        assertTrue(login.data.pub!!.isNotEmpty())
        val wrong = repository.logIn(LoginParam(deviceId = "d-1", phone = "13800000001", pwd = "x")) as NetworkResult.Error
        assertEquals(4001, wrong.code)
    }

    /** Contacts: members found by name in the space. */
    @Test
    fun contactSearchFindsMembersByName() = runBlocking {
        val repository = FriendsRepositoryImpl(retrofit.create(FriendsApi::class.java))
        val found = repository.searchContact("10001", "ming", true, emptyList()) as NetworkResult.Success
        assertEquals(listOf("Li Ming"), found.data.map { it.name })
    }
}
