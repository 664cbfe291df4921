package com.ixlevel.whochat.ui.activity.contact

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.ixlevel.whochat.data.network.response.ExternalMemberData
import com.ixlevel.whochat.network.http.api.ExternalContactApi
import com.ixlevel.whochat.repository.ExternalContactRepositoryImpl
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** J36: external contacts against the stand-in, as the screens call their view model. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class ExternalContactsJobTest {
    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    /** Li Ming finds Zhou Lan by phone and invites her; she accepts; both list each other; Li Ming deletes her. */
    @Test
    fun externalContactIsSearchedInvitedAcceptedAndDeleted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val server = signInWithImCore(app, "13800000002").first
        val client = StandInClient(server)
        val mine = ExternalContactViewModel(ExternalContactRepositoryImpl(client.signIn("13800000002").api(ExternalContactApi::class.java)))
        val hers = ExternalContactViewModel(ExternalContactRepositoryImpl(client.signIn("13800000007").api(ExternalContactApi::class.java)))

        var found: List<ExternalMemberData>? = null
        var invited: String? = null
        var accepted: String? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { mine.clearEvents.collect { found = it } }
        CoroutineScope(Dispatchers.Main.immediate).launch { mine.addResultFlow.collect { invited = it } }
        CoroutineScope(Dispatchers.Main.immediate).launch { hers.agreeResultFlow.collect { accepted = it } }

        mine.searchExternalMember("13800000007")
        val zhou = await { found?.singleOrNull() }
        assertEquals("20250007", zhou.uid)
        mine.addExternalContact(zhou.uid)
        assertEquals("20250007", await { invited })

        hers.fetchNewMembers()
        val request = await { hers.newMemberList.value?.singleOrNull() }
        assertEquals("Li Ming", request.name)
        hers.agreeExternalMember(request.id)
        assertEquals(request.id, await { accepted })
        assertEquals(listOf("Li Ming"), await { hers.memberList.value?.takeIf { it.isNotEmpty() } }.map { it.name })

        mine.fetchExternalContacts()
        assertEquals(listOf("Zhou Lan"), await { mine.memberList.value?.takeIf { it.isNotEmpty() } }.map { it.name })
        mine.deleteExternalMember(zhou.uid, UserInfo.instance.spaceId, zhou.spaceId)
        assertEquals(true, await { mine.deleteResult.value })
        await { mine.memberList.value?.takeIf { it.isEmpty() } }
    }

    /** Runs the main looper, where the view model's work resumes, until [get] answers. */
    private fun <T : Any> await(get: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer within 5 s")
    }
}
