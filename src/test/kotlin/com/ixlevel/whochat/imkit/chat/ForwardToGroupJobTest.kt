package com.ixlevel.whochat.imkit.chat

import android.view.View
import androidx.fragment.app.DialogFragment
import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.CreateGroupParam
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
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

        (chat.supportFragmentManager.findFragmentByTag("MessageForwardFragment") as DialogFragment)
            .requireView().findViewById<View>(R.id.tag_panel).performClick()
        Launcher.idle(1)
        forwardTo(chat, R.id.right_list) { it.sid == gid }

        val frame = member.next { it["cc"] == CC.FORWARD.value.toLong() }
        assertTrue(frame.toString(), frame.toString().contains(original))
    }
}
