/*
 * Drives the old AI bot screen end to end without the app class: it signs in through the IM core,
 * starts IMCenter and loads the Koin modules by hand, then builds AiActivity directly. The test
 * first uses a prompt, then the input, and judges each answer by the bot's last list row. After
 * the prompt, it also checks the bot's database.
 */
package com.ixlevel.whochat.ui.activity.chatbot

import android.app.Application
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.garbetra.libai.AiClient
import com.ixlevel.whochat.R
import com.ixlevel.whochat.di.databaseModule
import com.ixlevel.whochat.di.networkModule
import com.ixlevel.whochat.di.repositoryModule
import com.ixlevel.whochat.di.storeModule
import com.ixlevel.whochat.di.toolsModule
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import server.Main

/**
 * The legacy AI bot opened from the input ("FROM" INPUT) lists the user's AIs, picks 9098 and
 * shows its chat; a prompt tapped goes out over the IM socket and the answer streams back into the
 * list, both stored in the bot's own database; a question typed into the input is answered too.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class LegacyAiBotTest {
    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun promptIsAnsweredAndStored() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        signInWithImCore(app, "13800000003")
        IMCenter.init(app, false)
        // The modules TheyChatApp starts; its view-model module (not built yet) gives these two.
        loadKoinModules(listOf(storeModule, networkModule, databaseModule, repositoryModule, toolsModule, module {
            single { AIChatViewModel(get(), get()) }
            single { EmojiViewModel(get(), get()) }
        }))

        // setup() takes the activity through create, start, resume and visible, so its lists can
        // fill while the waits below poll.
        val activity = Robolectric.buildActivity(AiActivity::class.java, Intent(app, AiActivity::class.java).putExtra("FROM", "INPUT"))
            .setup().get()
        // This parses as (count ?: 0) > 0, because elvis binds tighter than >, so a missing list
        // or adapter counts as empty and the wait keeps polling.
        waitUntil { activity.findViewById<RecyclerView>(R.id.prompt_list)?.adapter?.itemCount ?: 0 > 0 }
        assertEquals("9098", AiClient.getCurrentChatBean()?.id)

        val prompts = activity.findViewById<RecyclerView>(R.id.prompt_list)
        val messages = activity.findViewById<RecyclerView>(R.id.message_list)
        // Waits for exactly one row, so the prompt's question and answer are added on a known
        // start.
        waitUntil { messages.adapter!!.itemCount == 1 }
        Launcher.tap(prompts.findViewHolderForAdapterPosition(0)!!.itemView)
        val model = org.koin.java.KoinJavaComponent.get<AIChatViewModel>(AIChatViewModel::class.java)
        // Once the last row's status is true, the asserts read the question as the row before it
        // and the answer as the last.
        waitUntil { model.getChannelChatLiveData().value?.lastOrNull()?.status == true }
        val rows = model.getChannelChatLiveData().value!!
        assertTrue(rows[rows.size - 2].isMe)
        assertTrue(rows.toString(), rows.last().message!!.startsWith("You asked:"))
        // Two stored rows for this user and bot 9098 are the prompt and its answer.
        waitUntil { runBlocking { AiClient.getInstance().loadChannelList(UserInfo.uid, "9098") }.orEmpty().size == 2 }

        val input = activity.findViewById<EditText>(R.id.et_chat_input)
        input.setText("Where is the library?")
        // This acts as the keyboard's send key on the input.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitUntil { model.getChannelChatLiveData().value?.lastOrNull()?.message.orEmpty().startsWith("You asked: \"Where is the library?\"") }
    }
}
