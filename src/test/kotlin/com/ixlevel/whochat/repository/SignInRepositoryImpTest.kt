package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.network.http.NetworkResult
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

/** J02/J03: the login repository asks the stand-in server and maps its answers. */
class SignInRepositoryImpTest {
    private val server = Main.start(0)
    private val retrofit = Retrofit.Builder().baseUrl(server.url())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
    private val repository = SignInRepositoryImp(retrofit.create(LoginApi::class.java), retrofit.create(SignInApi::class.java))

    @After
    fun stop() = Main.stop()

    @Test
    fun registeredPhoneLogsInWithItsPassword() = runBlocking {
        assertEquals("1", repository.registerCheck("13800000001", ""))
        val login = repository.logIn(LoginParam(deviceId = "d-1", phone = "13800000001", pwd = "123456")) as NetworkResult.Success
        assertEquals("20250001", login.data.uid)
        assertTrue(login.data.pub!!.isNotEmpty())
        val wrong = repository.logIn(LoginParam(deviceId = "d-1", phone = "13800000001", pwd = "x")) as NetworkResult.Error
        assertEquals(4001, wrong.code)
    }
}
