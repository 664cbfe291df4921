package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.SignInRepository
import data.network.api.LoginApi2
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import server.Main

/**
 * The modules that the application starts (its own and the IM core's): a repository they wire
 * reaches the stand-in at BASE_URL, and every view model they declare resolves.
 */
@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {
    private val server = Main.start(Main.PORT)
    private val koin get() = GlobalContext.get()

    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun signInRepositoryFromTheModulesReachesTheServer() = runBlocking {
        assertSame(koin.get<LoginApi2>(), koin.get<SignInRepository>())
        assertEquals("1", koin.get<SignInRepository>().registerCheck("13800000001", ""))
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyViewModelOfTheModuleResolves() {
        val failed = viewModelModule.mappings.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == koin.scopeRegistry.rootScope.scopeQualifier }
            .mapNotNull { d ->
                runCatching { koin.get<Any>(d.primaryType, d.qualifier) }.exceptionOrNull()
                    ?.let { e -> "${d.primaryType.simpleName}: ${generateSequence(e) { it.cause }.last()}" }
            }
        assertEquals(emptyList<String>(), failed)
    }
}
