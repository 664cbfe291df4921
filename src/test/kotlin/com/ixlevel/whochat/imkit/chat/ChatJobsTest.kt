package com.ixlevel.whochat.imkit.chat

import android.app.Application
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.util4.AppContext
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startImCore
import com.garbetra.imcore.startStandIn
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.R
import com.ixlevel.whochat.di.databaseModule
import com.ixlevel.whochat.di.networkModule
import com.ixlevel.whochat.di.repositoryModule
import com.ixlevel.whochat.di.storeModule
import com.ixlevel.whochat.di.toolsModule
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import com.tencent.mmkv.MMKV
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/**
 * The chat jobs with two seeded users at the stand-in server: this device signed in as one, the
 * other a second client on the stand-in's socket.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatJobsTest {
    private lateinit var app: Application
    private lateinit var me: String
    private lateinit var peer: StandInClient.User

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        val server = startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
        me = signInAtStandIn(server, "13800000002").getString("uid")
        startImCore(app)
        IMCenter.init(app, withCallReceiver = false)
        // The modules TheyChatApp starts; its view-model module (not built yet) gives these two.
        loadKoinModules(listOf(storeModule, networkModule, databaseModule, repositoryModule, toolsModule, module {
            viewModel { UserChatViewModel(get(), get()) }
            single { EmojiViewModel(get(), get()) }
        }))
        peer = StandInClient(server).signIn("13800000003").connect()
    }

    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    /** Opens the chat with the peer as the session list does. */
    private fun openChat(): UserChatActivity {
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserChatActivity.launch(from, peer.uid, generateChatSessionId(me, peer.uid))
        return Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun rows(chat: UserChatActivity) = chat.findViewById<RecyclerView>(R.id.chat_message_list).adapter!!.itemCount

    /** J13, J14: the chat shows what the peer sent; a text typed and sent reaches the peer. */
    @Test
    fun chatShowsHistoryAndSendsText() {
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value,
            "message" to "hi", "needAck" to true)
        peer.next(); peer.next()
        val chat = openChat()
        waitUntil { rows(chat) >= 1 }

        val input = chat.findViewById<EditText>(R.id.et_chat_input)
        input.setText("hello \uD83D\uDE00")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        val frame = peer.next()
        assertEquals(me, frame["f"])
        assertEquals("hello \uD83D\uDE00", frame["message"])
        waitUntil { rows(chat) >= 2 }
    }
}
