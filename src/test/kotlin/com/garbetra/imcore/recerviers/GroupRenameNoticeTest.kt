package com.garbetra.imcore.recerviers

import android.app.Application
import android.widget.TextView
import com.garbetra.imcore.ProcessPerTestRunner
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.appservice.MessageSideTest
import com.ixlevel.whochat.start.Launcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import server.StandInClient

/**
 * The server's notice that a group was renamed (NOTIFY cc 2, groupNameChangeWithOperator)
 * makes the client fetch the group again, and the main screen's session list shows the new name.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class GroupRenameNoticeTest : MessageSideTest() {
    @Test
    fun renameNoticeShowsTheNewNameInTheSessionList() {
        val owner = StandInClient(server).signIn("13800000007")
        val gid = (owner.post("api/uc/group/create", "uidList" to listOf(me), "name" to "周会") as Map<*, *>)["gid"] as String
        val sessions = openSessionList()
        fun name(): String? {
            val list = sessions.binding.recyclerView
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            val at = sessions.adapter.data.indexOfFirst { it.session.sid == gid }
            return list.findViewHolderForAdapterPosition(at)?.itemView?.findViewById<TextView>(R.id.name_view)?.text?.toString()
        }
        Launcher.waitFor(30) { name() == "周会" }
        assertEquals("周会", name())

        // The school's side renames the group and tells its members.
        synchronized(server) { server.store.groups[gid]!!["name"] = "周会（新）" }
        server.socket.notify(listOf(me, owner.uid), 2, "groupNameChangeWithOperator", gid, mapOf("operator" to owner.uid))
        Launcher.waitFor(30) { name() == "周会（新）" }
        assertEquals("周会（新）", name())
    }
}
