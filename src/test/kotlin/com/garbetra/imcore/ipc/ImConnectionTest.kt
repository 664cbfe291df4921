/*
 * Drives IpcService directly, without ImCoreClient: its binder is cast to Carrier, and two
 * listeners feed blocking queues that the test reads with timeouts. After connect, the states must
 * reach CONNECTED, and the first two delivered frames must carry codes 80001 and 80007, in that
 * order. A second connect while connected must lead to an onTakePong entry under the
 * ConnectServerClient tag, which ShadowLog captures.
 */
package com.garbetra.imcore.ipc

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.util4.AppContext
import com.garbetra.imcore.Carrier
import com.garbetra.imcore.ConnectStateChangeListener
import com.garbetra.imcore.MessageSendListener
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.tencent.mmkv.MMKV
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import server.Main

/**
 * After a sign-in stored its credentials, the IM connection service connects to BASE_WS,
 * registers (SYSTEM 80001, then the 80007 pull notice reaches the app) and answers PING with PONG.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImConnectionTest {
    private lateinit var server: Main

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        server = startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
    }

    @After
    fun tearDown() = Main.stop()

    @Test
    fun storedLoginConnectsRegistersAndKeepsAlive() {
        // The service connects with the login stored in MMKV, so the sign-in comes before connect.
        signInAtStandIn(server, "13800000002")
        val carrier = Robolectric.buildService(IpcService::class.java).create().get()
            .onBind(Intent()) as Carrier
        // The blocking queues hand each callback's value over to the test thread, which waits on
        // them with a timeout.
        val states = LinkedBlockingQueue<Int>()
        val frames = LinkedBlockingQueue<String>()
        carrier.setConnectStateListener(object : ConnectStateChangeListener.ConnectStateListenerStub() {
            override fun onConnectStateChanged(state: Int, reason: String?) {
                states.add(state)
            }
        })
        carrier.setMessageSendListener(object : MessageSendListener.MessageSendListenerStub() {
            // Only delivered frames are checked; each pkgName is JSON text with a code field.
            override fun onMessageDelivered(pkgName: String) { frames.add(pkgName) }
            override fun onMessageReceived(from: String?, message: String?) {}
            override fun onMessageSent(pkgName: String?) {}
            override fun onMessageRecalled(pkgName: String?, operator: String?) {}
            override fun onMessageFailed(pkgName: String?) {}
        })

        carrier.connect()
        assertTrue(waitFor(states) { it == ConnectionStatus.CONNECTED.code })
        assertEquals(80001, JSONObject(frames.poll(10, TimeUnit.SECONDS)!!).getInt("code"))
        assertEquals(80007, JSONObject(frames.poll(10, TimeUnit.SECONDS)!!).getInt("code"))

        // A check while connected sends PING; the server's PONG is taken.
        carrier.connect()
        val deadline = System.currentTimeMillis() + 10_000
        // The PONG shows only in the log, so ShadowLog is polled every 50 ms for up to 10 s.
        while (ShadowLog.getLogsForTag("ConnectServerClient").none { it.msg == "onTakePong" }) {
            assertTrue("no PONG", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
        }
        carrier.disconnect()
    }

    /**
     * Returns true at the first state that passes the test and false when no state comes within 10
     * s; each poll restarts the 10 s wait, so other states can stretch the total.
     */
    private fun waitFor(queue: LinkedBlockingQueue<Int>, test: (Int) -> Boolean): Boolean {
        while (true) {
            val next = queue.poll(10, TimeUnit.SECONDS) ?: return false
            if (test(next)) return true
        }
    }
}
