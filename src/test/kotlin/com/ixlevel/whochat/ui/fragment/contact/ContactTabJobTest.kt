package com.ixlevel.whochat.ui.fragment.contact

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.globalsearch.GlobalSearchActivity
import com.ixlevel.whochat.ui.adapter.ContactMultiAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** The contacts tab itself, as the main screen hosts it. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class ContactTabJobTest {
    /**
     * Clears Koin's global context and stops the server, so the modules loaded below do not carry
     * over into another test.
     */
    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    /** The tab shows my school, its units and my unit's colleagues; its search box opens the global search. */
    @Test
    fun contactsTabShowsMySchoolAndOpensSearch() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // signInWithImCore returns a pair; only its first part, the server, is used here.
        val server = signInWithImCore(app, "13800000002").first
        // A second client signs in as the same user, so the repository's calls carry that user's
        // session.
        val repository = ContactRepository(StandInClient(server).signIn("13800000002").api(FriendsApi::class.java))
        loadKoinModules(module { single { repository }; viewModel { ContactViewModel(repository) } })

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = ContactFragment()
        // commitNow attaches the fragment at once, so its binding and adapters exist for the
        // checks that follow.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // The multi adapter mixes several row kinds; this keeps only the unit (Structure) rows.
        val units = { (tab.binding.recyclerContact.adapter as ContactMultiAdapter).data.filterIsInstance<AddressBookTreeData.Structure>() }
        // Units and colleagues come from separate loads, so the test waits until both have data;
        // waiting for one alone could let the other's checks fail.
        waitUntil { units().isNotEmpty() && tab.randomContactAdapter.data.isNotEmpty() }
        assertEquals("Greenfield School", tab.binding.tvStruct.text.toString())
        assertEquals(listOf("Principal's Office", "Teaching Staff", "Grade 1", "Alumni Association"), units().map { it.name })
        assertEquals("Teaching Staff", tab.binding.tvRelative.text.toString())
        assertEquals(listOf("Chen Jing"), tab.randomContactAdapter.data.map { it.name })

        Launcher.tap(tab.binding.etSearch)
        // Robolectric records the started intent instead of opening it, so the test checks its
        // target class.
        assertEquals(GlobalSearchActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
