package com.garbetra.imcore.recerviers

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/**
 * J78: the server's notice that a group was renamed (NOTIFY cc 2, groupNameChangeWithOperator)
 * makes the client fetch the group again, so the name the session list shows is the new one.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class GroupRenameNoticeTest {
    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun renameNoticeBringsTheNewGroupName() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val (server, me) = signInWithImCore(app, "13800000006")
        val owner = StandInClient(server).signIn("13800000007")
        val gid = (owner.post("api/uc/group/create", "uidList" to listOf(me), "name" to "周会") as Map<*, *>)["gid"] as String
        val groups = ImCoreClient.instance.groupInfoManager
        waitUntil { runBlocking { groups.getGroupInfoAsync(gid) }?.name == "周会" }

        // The school's side renames the group and tells its members.
        synchronized(server) { server.store.groups[gid]!!["name"] = "周会（新）" }
        server.socket.notify(listOf(me, owner.uid), 2, "groupNameChangeWithOperator", gid, mapOf("operator" to owner.uid))

        waitUntil { runBlocking { groups.getGroupInfoAsync(gid) }?.name == "周会（新）" }
    }
}
