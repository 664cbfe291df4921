package com.ixlevel.whochat.ui.activity.chatai

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.di.providers.iocal.database.DatabaseManager
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.R
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.fragment.moment.MomentFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Main

/**
 * The AI entry of the main screen's bar opens the AI assistant; with a model chosen, a typed question goes out
 * over the IM socket, its answer streams back as think/answer/end frames into the list and the store; the answer's
 * row copies it and regenerates it, and deleting the pair from its "more" removes both.
 */
@RunWith(ProcessPerTestRunner::class)
class AiChatV2ViewModelTest {
    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun questionStreamsAnAnswerThatCanBeCopiedRegeneratedAndDeleted() {
        val app = Launcher.app
        signInAtStandIn(startStandIn(app), "13800000003")
        // The AI entry in the moments tab's bar opens the screen.
        val (main, tab) = Launcher.openTab("MomentFragment")
        Launcher.tap((tab as MomentFragment).binding.toolbar.funcLayout!!.getChildAt(0))
        val screen = Launcher.start(shadowOf(main).nextStartedActivity) as AiChatActivity
        val model = KoinJavaComponent.get<AiChatV2ViewModel>(AiChatV2ViewModel::class.java)
        waitUntil { model.selectedModels.value?.isNotEmpty() == true }
        assertTrue(model.selectedModels.value!!.first().isSelected)
        // The last model is chosen from the list above the input.
        val models = screen.findViewById<RecyclerView>(R.id.rv_type)
        waitUntil { models.adapter!!.itemCount == model.selectedModels.value!!.size }
        models.scrollToPosition(models.adapter!!.itemCount - 1)
        Launcher.idle()
        Launcher.tap(models.findViewHolderForAdapterPosition(models.adapter!!.itemCount - 1)!!.itemView)
        val chosen = model.selectedModels.value!!.last()
        assertTrue(chosen.isSelected && model.selectedModels.value!!.count { it.isSelected } == 1)

        Launcher.type(screen.findViewById<EditText>(R.id.et_input), "校园图书馆几点开门")
        waitUntil { screen.findViewById<View>(R.id.iv_send).isEnabled }
        // The send button takes one tap a second, counted from the device's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Launcher.tap(screen.findViewById<View>(R.id.iv_send))
        waitUntil { model.messageListFlow.value.lastOrNull()?.state?.value == AiMessageState.SUCCESS.state }
        val (question, answer) = model.messageListFlow.value.takeLast(2)
        assertEquals("校园图书馆几点开门", question.message.value)
        assertEquals(question.uuid, answer.qid)
        val dao = KoinJavaComponent.get<DatabaseManager>(DatabaseManager::class.java).userDataBase.value!!.aiMessageDao
        waitUntil { runBlocking { dao.queryAnswerMessage(question.uuid) }?.state == AiMessageState.SUCCESS.state }
        assertEquals(chosen.model.aiType, runBlocking { dao.queryMessage(question.uuid) }!!.extra!!.optInt("aiType"))

        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.idle()
        // The messages come first in the list, the welcome rows after them.
        val row = list.findViewHolderForAdapterPosition(model.messageListFlow.value.lastIndex)!!.itemView
        Launcher.tap(row.findViewById<View>(R.id.copy))
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(answer.message.value, clipboard.primaryClip!!.getItemAt(0).text.toString())

        Launcher.tap(row.findViewById<View>(R.id.regenerate))
        waitUntil {
            val last = model.messageListFlow.value.lastOrNull()
            last != null && last.uuid != answer.uuid && last.state.value == AiMessageState.SUCCESS.state
        }
        val again = model.messageListFlow.value.last()
        assertEquals(question.uuid, again.qid)

        waitUntil { runBlocking { dao.queryAnswerMessage(question.uuid) }?.state == AiMessageState.SUCCESS.state }
        // The answer's "more" offers deleting the pair; the dialog asks again.
        Launcher.idle()
        Launcher.tap(list.findViewHolderForAdapterPosition(model.messageListFlow.value.lastIndex)!!.itemView.findViewById<View>(R.id.more))
        val operations = WindowManagerGlobal.getInstance().windowViews.last().findViewById<RecyclerView>(R.id.rv_pop_operate)
        Launcher.idle()
        Launcher.tap(operations.findViewHolderForAdapterPosition(0)!!.itemView)
        Launcher.tap((ShadowDialog.getLatestDialog() as MessageDialog).binding!!.fourthText)
        waitUntil { model.messageListFlow.value.none { it.uuid == question.uuid } }
        waitUntil { runBlocking { dao.queryAnswerMessage(question.uuid) } == null }
    }
}
