/*
 * Exercises the IM core's text path in both directions. The signed-in user acts through
 * ImCoreClient, and a second user acts through StandInClient. ProcessPerTestRunner gives each test
 * a sandbox of its own, so the singleton ImCoreClient and Koin start fresh every time. Signing and
 * storing happen asynchronously, so the checks poll msg_table through MessageDao.
 */
package com.garbetra.imcore

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao
import com.garbetra.imcore.di.providers.iocal.dao.SessionDao
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.message.MessageFactory
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/**
 * A text sent through the IM core's send path reaches the second client through the stand-in;
 * the server's and the peer's SIGNED reach the sender's msg_table; the peer's answer is stored on
 * the app's side and signed back to the peer. A text sent while the socket is down is sent again
 * every 3 s until the server signs it.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class TextMessageExchangeTest {
    private lateinit var me: String
    private lateinit var peer: StandInClient.User
    private lateinit var messages: MessageDao

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // signInWithImCore returns only after the core reports CONNECTED, so the tests can send at
        // once.
        val (server, uid) = signInWithImCore(app, "13800000002")
        me = uid
        messages = KoinJavaComponent.get(MessageDao::class.java)
        peer = StandInClient(server).signIn("13800000003").connect()
    }

    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun textIsSentSignedAndStoredOnBothSides() {
        val text = MessageFactory.createTextMessage(me, peer.uid, "hello")
        ImCoreClient.instance.sendMessage(text.uuid, text)
        val frame = peer.next()
        assertEquals(text.uuid, frame["uuid"])
        assertEquals(me, frame["f"])
        assertEquals("hello", frame["message"])
        // The server's sign moves the row to SERVER_SIGN. The peer's msgType 3 frame with status 1
        // is sent only after that, so the row must then reach REMOTE_SIGN, which checks the order.
        waitUntil { runBlocking { messages.queryMessageById(text.uuid) }?.status == MessageStatus.SERVER_SIGN.status }
        peer.send("msgType" to 3, "uuid" to text.uuid, "status" to 1, "cc" to 1)
        waitUntil { runBlocking { messages.queryMessageById(text.uuid) }?.status == MessageStatus.REMOTE_SIGN.status }

        val answer = UUID.randomUUID().toString()
        // With needAck set to true, the peer expects two frames back: first one with status 0,
        // then one with status 1 that carries the answer's uuid.
        peer.send("msgType" to 2, "uuid" to answer, "t" to me, "cc" to CC.TEXT.value, "message" to "hi", "needAck" to true)
        assertEquals(0L, peer.next()["status"])
        val receipt = peer.next()
        assertEquals(answer, receipt["uuid"])
        assertEquals(1L, receipt["status"])
        waitUntil { runBlocking { messages.queryMessageById(answer) } != null }
        val stored = runBlocking { messages.queryMessageById(answer) }!!
        assertEquals(peer.uid, stored.senderId)
        assertEquals("hi", stored.message)
        // Both directions fall in one session, whose row shows the latest message.
        assertEquals(text.sid, stored.sid)
        val sessions = KoinJavaComponent.get<SessionDao>(SessionDao::class.java)
        // The session is looked up by my uid and the sid of the sent text; its latestMsgId becomes
        // the answer once the received text is stored.
        waitUntil { runBlocking { sessions.querySessionBySidAndUserId(me, text.sid) }?.latestMsgId == answer }
    }

    @Test
    fun textSentWhileDisconnectedIsResentUntilSigned() {
        // getICarrier suspends, hence runBlocking. Disconnecting the carrier drops the socket
        // while ImCoreClient stays up.
        val carrier = runBlocking { ImCoreClient.instance.getICarrier() }
        carrier.disconnect()

        val text = MessageFactory.createTextMessage(me, peer.uid, "are you there")
        ImCoreClient.instance.sendMessage(text.uuid, text)
        waitUntil { runBlocking { messages.queryMessageById(text.uuid) } != null }
        // The row exists in msg_table, yet no frame reaches the peer within a second while the
        // socket is down.
        assertEquals(null, peer.inbox.poll(1, TimeUnit.SECONDS))
        carrier.connect()
        assertEquals(text.uuid, peer.next()["uuid"])
        waitUntil { runBlocking { messages.queryMessageById(text.uuid) }?.status == MessageStatus.SERVER_SIGN.status }
    }
}
