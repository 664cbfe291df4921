package com.ixlevel.whochat.ui.activity.globalsearch

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SearchSectionBinding
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.fragment.contact.ContactFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Main

/** The contacts tab's search box opens the global search, which finds a user of the organisation and keeps the query in my history. */
@RunWith(ProcessPerTestRunner::class)
class GlobalSearchJobTest {
    @After
    fun stop() {
        Main.stop()
        stopKoin()
    }

    /** Wang Fang types "zhang", taps Zhang Wei for a chat with him and his avatar for his card; opened again, the search shows "zhang" in its history until she deletes it. */
    @Test
    fun searchFindsAUserOpensTheChatAndKeepsTheQuery() {
        signInAtStandIn(startStandIn(Launcher.app), "13800000001")
        val (main, tab) = Launcher.openTab("ContactFragment")
        val open = {
            Launcher.tap((tab as ContactFragment).binding.etSearch)
            (Launcher.start(shadowOf(main).nextStartedActivity) as GlobalSearchActivity).also { Launcher.idle() }
        }
        val search = open()
        Launcher.type(search.binding.etSearch, "zhang")
        // The contacts tab opens the search on its users' page.
        val people = (search.fragments[1] as GlobalSearchPagerFragment).binding.recyclerView
        Launcher.waitFor { (people.adapter?.itemCount ?: 0) > 0 }
        val row = people.firstRow()
        assertEquals("Zhang Wei", row.findViewById<TextView>(R.id.nameText).text.toString())
        Launcher.tap(row)
        val chat = shadowOf(search).nextStartedActivity
        assertEquals(UserChatActivity::class.java.name, chat.component!!.className)
        assertEquals(generateChatSessionId("20250001", "20250004"), chat.getStringExtra("sid"))
        // The avatar opens his card.
        Launcher.tap(row.findViewById(R.id.user_detail))
        val card = shadowOf(search).nextStartedActivity
        assertEquals(UserDetailActivity::class.java.name to "20250004", card.component!!.className to card.getStringExtra("uid"))
        // The all-results page lists him under its contacts.
        Launcher.tap(search.binding.tabLayout.getTabAt(0)!!.view)
        val all = search.fragments[0] as GlobalSearchSynthesisFragment
        Launcher.waitFor { all.binding.linearLayout.childCount > 0 }
        val users = SearchSectionBinding.bind(all.binding.linearLayout.getChildAt(0))
        assertEquals("联系人", users.title.text.toString())
        assertEquals("Zhang Wei", users.recyclerView.firstRow().findViewById<TextView>(R.id.nameText).text.toString())
        search.finish()

        val reopened = open()
        Launcher.tap(reopened.binding.tabLayout.getTabAt(0)!!.view)
        val again = reopened.fragments[0] as GlobalSearchSynthesisFragment
        // The history's tags are the texts the screen adds to its history block.
        val own = again.binding.run { listOf(firstText, secondText, plainView) }
        val tags = { again.binding.contentLayout.run { (0 until childCount).map(::getChildAt) }.filterIsInstance<TextView>().filter { it !in own }.map { it.text.toString() } }
        Launcher.waitFor { tags().isNotEmpty() }
        assertEquals(listOf("zhang"), tags())
        Launcher.tap(again.binding.plainView)
        Launcher.tap((ShadowDialog.getLatestDialog() as MessageDialog).binding!!.fourthText)
        Launcher.waitFor { tags().isEmpty() }
        assertEquals(emptyList<String>(), tags())
    }

    /** The shown list's first row, once the list has laid it out. */
    private fun RecyclerView.firstRow(): View {
        Launcher.waitFor { Launcher.idle(1); findViewHolderForAdapterPosition(0) != null }
        return findViewHolderForAdapterPosition(0)!!.itemView
    }
}
