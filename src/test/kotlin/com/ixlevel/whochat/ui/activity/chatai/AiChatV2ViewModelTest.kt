package com.ixlevel.whochat.ui.activity.chatai

import android.app.Application
import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.di.providers.iocal.database.DatabaseManager
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.R
import com.ixlevel.whochat.di.databaseModule
import com.ixlevel.whochat.di.networkModule
import com.ixlevel.whochat.di.repositoryModule
import com.ixlevel.whochat.di.storeModule
import com.ixlevel.whochat.di.toolsModule
import com.ixlevel.whochat.di.viewModelModule
import com.ixlevel.whochat.imkit.IMCenter
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main

/**
 * J74: on the AI assistant's screen, with a model chosen, a typed question goes out over the IM socket, its answer
 * streams back as think/answer/end frames into the list and the store; the answer's row copies it
 * and regenerates it, and deleting the pair removes both.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class AiChatV2ViewModelTest {
    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun questionStreamsAnAnswerThatCanBeCopiedRegeneratedAndDeleted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        signInWithImCore(app, "13800000003")
        IMCenter.init(app, false)
        // The modules TheyChatApp starts.
        loadKoinModules(listOf(storeModule, networkModule, databaseModule, repositoryModule, toolsModule, viewModelModule))

        // The toolbar's AI entry opens the screen.
        val screen = Robolectric.buildActivity(AiChatActivity::class.java).setup().get()
        val model = KoinJavaComponent.get<AiChatV2ViewModel>(AiChatV2ViewModel::class.java)
        waitUntil { model.selectedModels.value?.isNotEmpty() == true }
        assertTrue(model.selectedModels.value!!.first().isSelected)
        // The last model is chosen from the list above the input.
        val models = screen.findViewById<RecyclerView>(R.id.rv_type)
        waitUntil { models.adapter!!.itemCount == model.selectedModels.value!!.size }
        models.scrollToPosition(models.adapter!!.itemCount - 1)
        models.measure(0, 0); models.layout(0, 0, 1080, 200)
        models.findViewHolderForAdapterPosition(models.adapter!!.itemCount - 1)!!.itemView.performClick()
        val chosen = model.selectedModels.value!!.last()
        assertTrue(chosen.isSelected && model.selectedModels.value!!.count { it.isSelected } == 1)

        screen.findViewById<EditText>(R.id.et_input).setText("校园图书馆几点开门")
        waitUntil { screen.findViewById<View>(R.id.iv_send).isEnabled }
        // The send button takes one tap a second, counted from the device's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.findViewById<View>(R.id.iv_send).performClick()
        waitUntil { model.messageListFlow.value.lastOrNull()?.state?.value == AiMessageState.SUCCESS.state }
        val (question, answer) = model.messageListFlow.value.takeLast(2)
        assertEquals("校园图书馆几点开门", question.message.value)
        assertEquals(question.uuid, answer.qid)
        val dao = KoinJavaComponent.get<DatabaseManager>(DatabaseManager::class.java).userDataBase.value!!.aiMessageDao
        waitUntil { runBlocking { dao.queryAnswerMessage(question.uuid) }?.state == AiMessageState.SUCCESS.state }
        assertEquals(chosen.model.aiType, runBlocking { dao.queryMessage(question.uuid) }!!.extra!!.optInt("aiType"))

        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The messages come first in the list, the welcome rows after them.
        val row = list.findViewHolderForAdapterPosition(model.messageListFlow.value.lastIndex)!!.itemView
        row.findViewById<View>(R.id.copy).performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(answer.message.value, clipboard.primaryClip!!.getItemAt(0).text.toString())

        row.findViewById<View>(R.id.regenerate).performClick()
        waitUntil {
            val last = model.messageListFlow.value.lastOrNull()
            last != null && last.uuid != answer.uuid && last.state.value == AiMessageState.SUCCESS.state
        }
        val again = model.messageListFlow.value.last()
        assertEquals(question.uuid, again.qid)

        waitUntil { runBlocking { dao.queryAnswerMessage(question.uuid) }?.state == AiMessageState.SUCCESS.state }
        model.deleteMessagePair(question, again)
        waitUntil { model.messageListFlow.value.none { it.uuid == question.uuid } }
        waitUntil { runBlocking { dao.queryAnswerMessage(question.uuid) } == null }
    }
}
