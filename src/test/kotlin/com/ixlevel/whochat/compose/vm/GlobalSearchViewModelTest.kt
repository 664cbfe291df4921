package com.ixlevel.whochat.compose.vm

import android.app.Application
import android.os.Looper
import com.ixlevel.whochat.network.http.api.SearchApi
import com.ixlevel.whochat.network.http.api.ServiceAppApi
import com.ixlevel.whochat.repository.GlobalSearchRepositoryImpl
import com.ixlevel.whochat.repository.ServiceAppRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** J37: global search finds a user of the organisation and keeps the search in my history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlobalSearchViewModelTest {
    private val server = Main.start(0)

    @After
    fun stop() = Main.stop()

    @Test
    fun searchFindsAUserAndHistoryKeepsTheSearch() {
        val me = StandInClient(server).signIn("13800000001")
        val viewModel = GlobalSearchViewModel(
            GlobalSearchRepositoryImpl(me.api(SearchApi::class.java)),
            ServiceAppRepositoryImpl(me.api(ServiceAppApi::class.java))
        )
        viewModel.search(spaceId = "10001", type = 2, keyword = "zhang")
        val found = await { viewModel.searchResultState.replayCache.firstOrNull() }
        assertEquals(listOf("Zhang Wei"), found.userList!!.map { it.name })

        viewModel.addHistory("10001", 2, "zhang")
        val history = await {
            viewModel.getHistory()
            await { viewModel.historyListState.replayCache.firstOrNull() }.takeIf { it.isNotEmpty() }
        }
        assertEquals("zhang", history.first())
    }

    /** Runs the main looper, where the view model's work resumes, until [get] answers. */
    private fun <T : Any> await(get: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer within 3 s")
    }
}
