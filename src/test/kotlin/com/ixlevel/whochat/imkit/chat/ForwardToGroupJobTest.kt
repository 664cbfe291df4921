package com.ixlevel.whochat.imkit.chat

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.CreateGroupParam
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.chat.messagelist.pop.UiContactAdapter
import com.ixlevel.whochat.start.Launcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import server.StandInClient

class ForwardToGroupJobTest : ChatScreenJobs() {
    /** J22: a message forwarded to a group ticked on the picker's "my groups" page reaches the group's members. */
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

        val picker = chat.supportFragmentManager.findFragmentByTag("MessageForwardFragment") as DialogFragment
        picker.requireView().findViewById<View>(R.id.tag_panel).performClick()
        Launcher.idle(1)
        val groups = picker.requireView().findViewById<RecyclerView>(R.id.right_list)
        val adapter = groups.adapter as UiContactAdapter
        Launcher.waitFor { adapter.data.any { (it.data as SessionEntity).sid == gid } }
        groups.measure(0, 0); groups.layout(0, 0, 1080, 2000)
        val position = adapter.data.indexOfFirst { (it.data as SessionEntity).sid == gid }
        groups.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.itemContent).performClick()
        val picked = picker.requireView().findViewById<RecyclerView>(R.id.recycler_select_user)
        Launcher.waitFor { picked.adapter!!.itemCount == 1 }
        picker.requireView().findViewById<View>(R.id.tv_create).performClick()
        Launcher.idle(1)
        val confirm = picker.childFragmentManager.findFragmentByTag("ForwardDialog") as DialogFragment
        confirm.requireView().findViewById<View>(R.id.tv_send).performClick()

        val frame = member.next { it["cc"] == CC.FORWARD.value.toLong() }
        assertTrue(frame.toString(), frame.toString().contains(original))
    }
}
