package com.ixlevel.whochat.di

import android.app.Application
import app.util4.AppContext
import com.garbetra.imcore.di.databaseModule as imDatabaseModule
import com.garbetra.imcore.di.handlerModule as imHandlerModule
import com.garbetra.imcore.di.networkModule as imNetworkModule
import com.garbetra.imcore.di.repositoryModule as imRepositoryModule
import com.garbetra.imcore.di.storeModule as imStoreModule
import com.garbetra.imcore.di.toolsModule as imToolsModule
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
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.Main

/**
 * The application's modules start together as TheyChatApp and the IM core's start load them (on a
 * plain application, so no IM client starts): a repository they wire reaches the stand-in at BASE_URL, and every view
 * model of the view-model module, the course task's scoped ones included, resolves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinModulesTest {
    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun modulesWireTheRepositoriesAndEveryViewModel() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
        val koin = startKoin {
            androidContext(app)
            modules(storeModule, networkModule, databaseModule, repositoryModule, viewModelModule, toolsModule)
        }.koin
        // The IM core's modules, as its IApplication loads them in the main process (its client is not started).
        loadKoinModules(listOf(imToolsModule, imDatabaseModule, imNetworkModule, imRepositoryModule, imStoreModule, imHandlerModule))
        assertSame(koin.get<LoginApi2>(), koin.get<SignInRepository>())
        assertEquals("1", koin.get<SignInRepository>().registerCheck("13800000001", ""))

        val courseTask = koin.createScope("course task", named("config"))
        for (definition in viewModelModule.mappings.values.map { it.beanDefinition }) {
            if (definition.scopeQualifier == named("config")) courseTask.get<Any>(definition.primaryType, definition.qualifier)
            else koin.get<Any>(definition.primaryType, definition.qualifier)
        }
    }
}
