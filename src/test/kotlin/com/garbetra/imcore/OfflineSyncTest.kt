/*
 * Checks the offline path: a peer sends a text to a signed-in user whose IM core is not yet
 * running. After startImCore connects, the text must be in msg_table with the peer as its sender.
 * Clearing that message's session through ImCoreClient must then delete the row.
 */
package com.garbetra.imcore

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.util4.AppContext
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao
import com.garbetra.imcore.enums.CC
import com.tencent.mmkv.MMKV
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/**
 * A message sent while the app was offline comes back through the sync that the server's pull
 * notice starts once the IM core connects; clearing the session removes it from msg_table again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineSyncTest {
    @After
    fun tearDown() {
        // startImCore starts Koin, and Koin refuses a second start, so it is stopped before the
        // next test.
        stopKoin()
        Main.stop()
    }

    @Test
    fun offlineMessageIsPulledAfterConnectingAndClearedWithItsSession() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val server = startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
        val me = signInAtStandIn(server, "13800000004").getString("uid")
        val peer = StandInClient(server).signIn("13800000005").connect()
        val uuid = UUID.randomUUID().toString()
        peer.send("msgType" to 2, "uuid" to uuid, "t" to me, "cc" to CC.TEXT.value, "message" to "while you were away")
        // Waiting for the peer's next frame, which carries this uuid, makes sure the server has
        // handled the send before the IM core starts, so the stored row can only come from the
        // sync.
        assertEquals(uuid, peer.next()["uuid"])

        startImCore(app)
        val messages = KoinJavaComponent.get<MessageDao>(MessageDao::class.java)
        waitUntil { runBlocking { messages.queryMessageById(uuid) } != null }
        val stored = runBlocking { messages.queryMessageById(uuid) }!!
        assertEquals(peer.uid, stored.senderId)
        assertEquals("while you were away", stored.message)

        // Clearing ends on the main thread, which waitUntil runs.
        val clearing = CoroutineScope(Dispatchers.IO).launch { ImCoreClient.instance.clearSessionMessage(stored.sid, me) }
        waitUntil { clearing.isCompleted }
        assertNull(runBlocking { messages.queryMessageById(uuid) })
    }
}
