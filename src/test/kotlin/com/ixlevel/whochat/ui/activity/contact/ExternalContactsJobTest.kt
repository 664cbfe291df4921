package com.ixlevel.whochat.ui.activity.contact

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.fragment.contact.ContactFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.Main
import server.StandInClient

/** External contacts, from the main screen's contacts tab, against the stand-in. */
@RunWith(ProcessPerTestRunner::class)
class ExternalContactsJobTest {
    private val server = startStandIn(Launcher.app)

    @After
    fun stop() {
        Main.stop()
        stopKoin()
    }

    /** The shown list's row at [position], once the list has laid it out. */
    private fun RecyclerView.row(position: Int): View {
        Launcher.waitFor { Launcher.idle(1); findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun next(from: Activity) = Launcher.start(Launcher.next(from)!!)

    /** Li Ming invites Zhou Lan, who signs in and opens her new contacts from the contacts tab: Li Ming, the tab and that screen. */
    private fun invitedZhouLanOpensHerRequests(): Triple<StandInClient.User, ContactFragment, NewExternalMemberActivity> {
        val liMing = StandInClient(server).signIn("13800000002")
        liMing.post("api/uc/contact/invite", "uid" to "20250007")
        signInAtStandIn(server, "13800000007")
        val (main, tab) = Launcher.openTab("ContactFragment")
        Launcher.tap((tab as ContactFragment).binding.llContactNew)
        return Triple(liMing, tab, next(main) as NewExternalMemberActivity)
    }

    /**
     * Li Ming has invited Zhou Lan. She accepts on the new contacts screen; her external contacts list him; his card
     * deletes him; she finds him again by phone and, on his card's request screen, invites him back, which reaches him.
     */
    @Test
    fun externalContactIsSearchedInvitedAcceptedAndDeleted() {
        val (liMing, tab, requests) = invitedZhouLanOpensHerRequests()
        val main = tab.requireActivity()
        val contacts = tab.binding
        val request = { requests.binding.listView.row(0) }
        Launcher.waitFor { requests.binding.listView.adapter!!.itemCount > 0 }
        assertEquals("Li Ming", request().findViewById<TextView>(R.id.tv_name).text.toString())
        Launcher.tap(request().findViewById(R.id.tv_action))
        Launcher.waitFor { request().findViewById<TextView>(R.id.tv_action).text == "已添加" }
        assertEquals("已添加", request().findViewById<TextView>(R.id.tv_action).text)

        Launcher.tap(contacts.llContactOut)
        val external = next(main) as ExternalContactActivity
        val list = external.binding.list
        Launcher.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Li Ming", list.row(0).findViewById<TextView>(R.id.tv_name).text)
        // The row shares its layout with the search results; their add button is not shown here.
        assertFalse(list.row(0).findViewById<View>(R.id.tvAdd).isShown)
        Launcher.tap(list.row(0))
        val card = next(external) as ContactMemberDetailActivity
        Launcher.tap(card.binding.btDelete)
        Launcher.idle(1)
        val dialog = card.supportFragmentManager.findFragmentByTag("DelExternalMemberDialog") as DialogFragment
        Launcher.tap(dialog.requireDialog().findViewById(R.id.secondary_button))
        Launcher.waitFor { external.binding.emptyView.root.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, external.binding.emptyView.root.visibility)
        assertEquals("添加联系人", card.binding.btBottom.text)
        assertFalse(card.binding.btDelete.isShown)

        Launcher.tap(external.binding.header.root)
        val search = next(external) as AddExternalMemberActivity
        // "No result" shows only after a search.
        assertFalse(search.binding.headerPanel.isShown)
        Launcher.type(search.binding.etSearch, "13800000002")
        Launcher.tap(search.binding.divider)
        Launcher.waitFor { search.binding.list.isShown && (search.binding.list.adapter?.itemCount ?: 0) > 0 }
        Launcher.tap(search.binding.list.row(0))
        val found = next(search) as ContactMemberDetailActivity
        Launcher.waitFor { found.binding.tvName.text == "Li Ming" }
        assertEquals("Li Ming", found.binding.tvName.text)
        Launcher.tap(found.binding.btBottom)
        val sent = shadowOf(found).nextStartedActivityForResult
        val apply = Launcher.start(sent.intent) as ApplyforMemberActivity
        Launcher.type(apply.binding.etComment, "Zhou Lan from the parents' committee")
        Launcher.tap(apply.binding.titleText)
        Launcher.waitFor { apply.isFinishing }
        shadowOf(found).receiveResult(sent.intent, shadowOf(apply).resultCode, shadowOf(apply).resultIntent)
        assertEquals("已发送联系人申请", found.binding.btBottom.text)
        assertEquals(listOf("Zhou Lan"), (liMing.get("api/uc/contact/invite/list") as List<*>).map { (it as Map<*, *>)["name"] })
    }

    /** Li Ming has invited Zhou Lan. She opens his request's card and agrees there: the card shows him as her contact, with delete. */
    @Test
    fun requestIsAgreedOnTheCard() {
        val requests = invitedZhouLanOpensHerRequests().third
        Launcher.waitFor { requests.binding.listView.adapter!!.itemCount > 0 }
        Launcher.tap(requests.binding.listView.row(0))
        val card = next(requests) as ContactMemberDetailActivity
        assertEquals("同意联系人申请", card.binding.btBottom.text)
        Launcher.tap(card.binding.btBottom)
        Launcher.waitFor { card.binding.btDelete.isShown }
        assertFalse(card.binding.btBottom.isShown)
    }
}
