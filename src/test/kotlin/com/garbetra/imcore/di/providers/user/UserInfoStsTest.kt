/*
 * Runs the user, group and storage-credential managers against the server from startStandIn. The
 * Koin graph is built from the IM core's tools, database and network modules plus two
 * repositories. setUp signs in so that the credentials these calls need are in MMKV. In the cache
 * tests, the server is stopped partway through, which shows that the second read comes from the
 * database and not from the network.
 */
package com.garbetra.imcore.di.providers.user

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.im.dao.SessionDao2
import app.im.dao.UserDao2
import app.util4.AppContext
import com.garbetra.imcore.di.databaseModule
import com.garbetra.imcore.di.networkModule
import com.garbetra.imcore.di.providers.group.GroupInfoManager
import com.garbetra.imcore.di.providers.iocal.dao.GroupDao
import com.garbetra.imcore.di.providers.iocal.dao.UserDao
import com.garbetra.imcore.di.providers.repository.SessionRepositoryImpl
import com.garbetra.imcore.di.providers.repository.UserRepositoryImpl
import com.garbetra.imcore.di.toolsModule
import com.garbetra.imcore.oss.OssClientManager
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.Main

/**
 * User info and storage credentials against the stand-in: a user's and a group's info are fetched once, stored in
 * user_table and group_table and then served from there; the storage credentials are fetched, stored and refreshed 60 s before expiry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserInfoStsTest {
    private lateinit var server: Main
    /**
     * A getter opens MMKV at each use, which is only after setUp has initialized it.
     */
    private val kv get() = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        server = startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
        startKoin {
            androidContext(app)
            // The user and session repositories as the IM core's repository module binds them.
            modules(toolsModule, databaseModule, networkModule, module {
                // The managers take UserDao2 and SessionDao2, so the repositories are bound under
                // those interfaces.
                single<UserDao2> { UserRepositoryImpl(get(), get()) }
                single<SessionDao2> { SessionRepositoryImpl(get(), get(), get(), get()) }
            })
        }
        signInAtStandIn(server, "13800000002")
    }

    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun userInfoIsFetchedOnceAndKeptInUserTable() = runBlocking {
        val manager = UserInfoManager(KoinJavaComponent.get(UserDao2::class.java), KoinJavaComponent.get(CoroutineScope::class.java))
        val user = manager.getUserInfoAsync("20250004")
        assertEquals("20250004", user?.uid)
        assertNotNull(user?.name)
        // findUser reads user_table directly, which shows that the fetch was written through to
        // the database.
        val stored = KoinJavaComponent.get<UserDao>(UserDao::class.java).findUser("20250004")
        assertEquals(user?.name, stored?.name)

        // Held in memory and in user_table: a second manager reads the table, not the network.
        Main.stop()
        val again = UserInfoManager(KoinJavaComponent.get(UserDao2::class.java), KoinJavaComponent.get(CoroutineScope::class.java))
        assertEquals(user?.name, again.getUserInfoAsync("20250004")?.name)
    }

    @Test
    fun groupInfoIsFetchedOnceAndKeptInGroupTable() = runBlocking {
        val scope = KoinJavaComponent.get<CoroutineScope>(CoroutineScope::class.java)
        val group = GroupInfoManager(KoinJavaComponent.get(SessionDao2::class.java), scope).getGroupInfoAsync("20001")
        assertEquals("Mathematics, Grade 1", group?.name)
        assertTrue(group!!.idList!!.isNotEmpty())
        // The group's idList is stored in group_table as uidList.
        assertEquals(group.idList, KoinJavaComponent.get<GroupDao>(GroupDao::class.java).findGroup("20001")?.uidList)

        Main.stop()
        val again = GroupInfoManager(KoinJavaComponent.get(SessionDao2::class.java), scope).getGroupInfoAsync("20001")
        assertEquals(group.name, again?.name)
    }

    @Test
    fun stsCredentialsAreFetchedAndRefreshedBeforeExpiry() = runBlocking {
        val oss = OssClientManager.getInstance()
        // On first use getClient fetches the credentials and stores them in MMKV: s_aid holds an
        // access key id that starts with STS., and s_ep holds an endpoint on the local server's
        // port.
        assertNotNull(oss.getClient())
        val firstKey = kv.decodeString("s_aid")
        assertTrue(firstKey!!.startsWith("STS."))
        assertEquals("http://127.0.0.1:${server.port()}", kv.decodeString("s_ep"))
        assertTrue(!oss.isOverdue())

        // 30 s before expiry the token counts as overdue and the next client is built on new keys.
        val soon = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date(System.currentTimeMillis() + 30_000))
        kv.encode("s_extm", soon)
        assertTrue(oss.isOverdue())
        // On an overdue token getClient fetches again, so s_aid changes.
        assertNotNull(oss.getClient())
        assertNotEquals(firstKey, kv.decodeString("s_aid"))
    }
}
