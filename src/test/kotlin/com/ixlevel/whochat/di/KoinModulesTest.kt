package com.ixlevel.whochat.di

import android.app.Application
import app.util4.AppContext
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.repository.SignInRepository
import com.tencent.mmkv.MMKV
import data.network.api.LoginApi2
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.Main

/** The application's data modules start together, and a repository they wire reaches the stand-in at BASE_URL. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinModulesTest {
    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun signInRepositoryFromTheModulesReachesTheServer() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
        val koin = startKoin { androidContext(app); modules(storeModule, networkModule, databaseModule, repositoryModule, toolsModule) }.koin
        assertSame(koin.get<LoginApi2>(), koin.get<SignInRepository>())
        assertEquals("1", koin.get<SignInRepository>().registerCheck("13800000001", ""))
    }
}
