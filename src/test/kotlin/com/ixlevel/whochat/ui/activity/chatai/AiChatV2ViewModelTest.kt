package com.ixlevel.whochat.ui.activity.chatai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.di.providers.iocal.database.DatabaseManager
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.http.api.AiChatV2Api
import com.ixlevel.whochat.repository.AiV2Repository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/**
 * J74: a question to the AI assistant goes out over the IM socket, its answer streams back as
 * think/answer/end frames into the screen's list and the store; deleting the pair removes both,
 * regenerating asks again and a fresh answer arrives.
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
    fun questionStreamsAnAnswerThatCanBeDeletedAndRegenerated() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val server = signInWithImCore(app, "13800000003").first
        IMCenter.init(app, false)
        val api = StandInClient(server).signIn("13800000003").api(AiChatV2Api::class.java)
        val databases = KoinJavaComponent.get<DatabaseManager>(DatabaseManager::class.java)
        val model = AiChatV2ViewModel(AiV2Repository(api, databases))

        model.checkResp()
        waitUntil { model.selectedModels.value?.isNotEmpty() == true }
        assertTrue(model.selectedModels.value!!.first().isSelected)

        model.sendMessage("校园图书馆几点开门")
        waitUntil { model.messageListFlow.value.lastOrNull()?.state?.value == AiMessageState.SUCCESS.state }
        val (question, answer) = model.messageListFlow.value.takeLast(2)
        assertEquals("校园图书馆几点开门", question.message.value)
        assertEquals(question.uuid, answer.qid)
        assertTrue(answer.message.value.isNotBlank())
        val dao = databases.userDataBase.value!!.aiMessageDao
        waitUntil { runBlocking { dao.queryAnswerMessage(question.uuid) }?.state == AiMessageState.SUCCESS.state }

        model.reThink(answer)
        waitUntil {
            val last = model.messageListFlow.value.lastOrNull()
            last != null && last.uuid != answer.uuid && last.state.value == AiMessageState.SUCCESS.state
        }
        val again = model.messageListFlow.value.last()
        assertEquals(question.uuid, again.qid)

        model.deleteMessagePair(question, again)
        waitUntil { model.messageListFlow.value.none { it.uuid == question.uuid } }
        waitUntil { runBlocking { dao.queryAnswerMessage(question.uuid) } == null }
    }
}
