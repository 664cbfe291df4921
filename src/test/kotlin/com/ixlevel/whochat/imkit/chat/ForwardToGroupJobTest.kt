package com.ixlevel.whochat.imkit.chat

import android.view.View
import android.widget.TextView
import android.app.Activity
import app.chat.model.UiContact
import com.chad.library.adapter.base.BaseQuickAdapter
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.CreateGroupParam
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.chat.messagelist.pop.UiContactAdapter
import com.ixlevel.whochat.start.Launcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.StandInClient

class ForwardToGroupJobTest : ChatScreenJobs() {
    /** A message forwarded to a group ticked on the picker's "my groups" page reaches the group's members. */
    @Test
    fun messageIsForwardedToAGroup() {
        val member = StandInClient(server).signIn("13800000004").connect()
        val gid = runBlocking {
            IMCenter.getInstance().createGroup(CreateGroupParam(listOf(me, peer.uid, member.uid), IMConfig.getInstance().chatConfig.spaceId, "Open day", me))
        }!!
        val original = peerSendsTexts("pass it on").single()
        val chat = openChat()
        Launcher.waitFor { runCatching { row(chat, "pass it on") }.isSuccess }
        tapPopAction(row(chat, "pass it on"), "转发")

        val groups = (chat.supportFragmentManager.findFragmentByTag("MessageForwardFragment") as DialogFragment)
            .requireView().findViewById<View>(R.id.tag_panel)
        // The entry is enabled once my groups are loaded.
        Launcher.waitFor { groups.isEnabled }
        Launcher.tap(groups)
        forwardTo(chat, R.id.right_list) { it.sid == gid }

        val frame = member.next { it["cc"] == CC.FORWARD.value.toLong() }
        assertTrue(frame.toString(), frame.toString().contains(original))
    }

    /** A message forwarded to a colleague ticked in their unit on the picker's contacts page reaches them. */
    @Test
    fun messageIsForwardedToAContact() {
        val colleague = StandInClient(server).signIn("13800000001").connect()
        val original = peerSendsTexts("pass it on").single()
        val chat = openChat()
        Launcher.waitFor { runCatching { row(chat, "pass it on") }.isSuccess }
        tapPopAction(row(chat, "pass it on"), "转发")
        val dialog = chat.supportFragmentManager.findFragmentByTag("MessageForwardFragment") as DialogFragment
        val picker = dialog.requireView()
        Launcher.tap(picker.findViewById(R.id.sort_panel))
        // The row of the list [listId] that shows [name].
        fun rowOf(listId: Int, name: String): View? = picker.findViewById<RecyclerView>(listId)?.let { list ->
            views(list).firstOrNull { (it as? TextView)?.text == name }?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent === list } }
        }
        Launcher.waitFor { rowOf(R.id.recycler_internal, "Principal's Office") != null }
        Launcher.tap(rowOf(R.id.recycler_internal, "Principal's Office")!!)
        Launcher.waitFor { rowOf(R.id.recycler_folder_or_member, "Wang Fang") != null }
        Launcher.tap(rowOf(R.id.recycler_folder_or_member, "Wang Fang")!!)
        assertTrue("the tick shows", rowOf(R.id.recycler_folder_or_member, "Wang Fang")!!.findViewById<View>(R.id.iv_select).isSelected)
        Launcher.waitFor { picker.findViewById<RecyclerView>(R.id.recycler_select_user).adapter!!.itemCount == 1 }
        Launcher.tap(picker.findViewById(R.id.tv_create))
        Launcher.tap((dialog.childFragmentManager.findFragmentByTag("ForwardDialog") as DialogFragment).requireView().findViewById(R.id.tv_send))

        val frame = colleague.next { it["cc"] == CC.FORWARD.value.toLong() }
        assertTrue(frame.toString(), frame.toString().contains(original))
    }
}

class GroupMemberPickJobTest : ChatScreenJobs() {
    /** The schedule's member pick: where a group opens its members, a member ticked on a group's page comes back picked. */
    @Test
    fun memberIsPickedFromAGroup() {
        val (gid, pick) = openPickWithAGroup()
        val recent = pick.findViewById<RecyclerView>(R.id.secondary_list).adapter as UiContactAdapter
        Launcher.waitFor { recent.data.any { (it.data as SessionEntity).sid == gid } }
        Launcher.tap(pick.findViewById(R.id.tag_panel))
        tap(pick.findViewById(R.id.right_list)) { (it as SessionEntity).sid == gid }
        Launcher.idle(1)
        tap(pick.findViewById(R.id.recycler_secondary)) { (it as ContactMemberData).uid == "20250004" }

        Launcher.tap(pick.findViewById(R.id.tv_create))
        assertEquals(setOf(me, "20250004"), shadowOf(pick).resultIntent.getStringArrayListExtra("selected_ids")!!.toSet())
    }

    /** Back on "my groups" from a group's members, a search there still shows the groups it finds. */
    @Test
    fun groupSearchShowsItsResultsAfterComingBack() {
        val (gid, pick) = openPickWithAGroup()
        // The entry is enabled once my groups are loaded.
        Launcher.waitFor { pick.findViewById<View>(R.id.tag_panel).isEnabled }
        Launcher.tap(pick.findViewById(R.id.tag_panel))
        Launcher.type(pick.findViewById(R.id.et_search), "Open")
        tap(pick.findViewById(R.id.right_list)) { (it as SessionEntity).sid == gid }
        pick.onBackPressedDispatcher.onBackPressed()
        Launcher.idle(1)

        Launcher.type(pick.findViewById(R.id.et_search), "")
        Launcher.type(pick.findViewById(R.id.et_search), "Open")
        val found = pick.findViewById<RecyclerView>(R.id.left_list)
        Launcher.waitFor(5) { found.isShown }
        assertTrue("the search's results are shown", found.isShown && found.adapter!!.itemCount == 1)
    }

    /** Makes the group "Open day" with the peer and a pupil, then opens the member pick; gives the group's id and the pick. */
    private fun openPickWithAGroup(): Pair<String, ForwardMessageActivity> {
        val gid = runBlocking {
            IMCenter.getInstance().createGroup(CreateGroupParam(listOf(me, peer.uid, "20250004"), IMConfig.getInstance().chatConfig.spaceId, "Open day", me))
        }!!
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pick = Robolectric.buildActivity(ForwardMessageActivity::class.java,
            ForwardMessageActivity.createIntent(from, arrayListOf(), me, false)).setup().get()
        return gid to pick
    }

    /** Taps the row of [list] whose item [wanted] picks, once it is listed. */
    private fun tap(list: RecyclerView, wanted: (Any) -> Boolean) {
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<UiContact, *>
        Launcher.waitFor { adapter.data.any { wanted(it.data) } }
        val position = adapter.data.indexOfFirst { wanted(it.data) }
        list.scrollToPosition(position)
        Launcher.idle(1)
        Launcher.tap(list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.itemContent))
    }
}
