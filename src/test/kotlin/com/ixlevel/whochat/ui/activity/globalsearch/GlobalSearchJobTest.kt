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

/** J37: the contacts tab's search box opens the global search, which finds a user of the organisation and keeps the query in my history. */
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
            (tab as ContactFragment).binding.etSearch.performClick()
            (Launcher.start(shadowOf(main).nextStartedActivity) as GlobalSearchActivity).also { Launcher.idle() }
        }
        val search = open()
        Launcher.type(search.binding.etSearch, "zhang")
        val all = search.fragments[0] as GlobalSearchSynthesisFragment
        Launcher.waitFor { all.binding.linearLayout.childCount > 0 }
        val users = SearchSectionBinding.bind(all.binding.linearLayout.getChildAt(0))
        assertEquals("联系人", users.title.text.toString())
        val row = users.recyclerView.firstRow()
        assertEquals("Zhang Wei", row.findViewById<TextView>(R.id.nameText).text.toString())
        // The users' tab lists him too.
        search.binding.tabLayout.getTabAt(1)!!.select()
        val people = (search.fragments[1] as GlobalSearchPagerFragment).binding.recyclerView
        Launcher.waitFor { (people.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Zhang Wei", people.firstRow().findViewById<TextView>(R.id.nameText).text.toString())
        row.performClick()
        val chat = shadowOf(search).nextStartedActivity
        assertEquals(UserChatActivity::class.java.name, chat.component!!.className)
        assertEquals(generateChatSessionId("20250001", "20250004"), chat.getStringExtra("sid"))
        // The avatar opens his card.
        row.findViewById<View>(R.id.user_detail).performClick()
        val card = shadowOf(search).nextStartedActivity
        assertEquals(UserDetailActivity::class.java.name to "20250004", card.component!!.className to card.getStringExtra("uid"))
        search.finish()

        val again = open().fragments[0] as GlobalSearchSynthesisFragment
        // The history's tags are the texts the screen adds to its history block.
        val own = again.binding.run { listOf(firstText, secondText, plainView) }
        val tags = { again.binding.contentLayout.run { (0 until childCount).map(::getChildAt) }.filterIsInstance<TextView>().filter { it !in own }.map { it.text.toString() } }
        Launcher.waitFor { tags().isNotEmpty() }
        assertEquals(listOf("zhang"), tags())
        again.binding.plainView.performClick()
        (ShadowDialog.getLatestDialog() as MessageDialog).binding!!.fourthText.performClick()
        Launcher.waitFor { tags().isEmpty() }
        assertEquals(emptyList<String>(), tags())
    }

    private fun RecyclerView.firstRow(): View {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(0)!!.itemView
    }
}
