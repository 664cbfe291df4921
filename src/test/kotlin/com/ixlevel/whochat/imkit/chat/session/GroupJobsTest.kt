package com.ixlevel.whochat.imkit.chat.session

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.data.network.dto.CreateGroupParam
import com.ixlevel.whochat.databinding.ActivityUpdateNameBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.network.http.api.ChatApi
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.network.http.api.UserApi
import com.ixlevel.whochat.repository.FriendsRepositoryImpl
import com.ixlevel.whochat.repository.SessionRepositoryImpl
import com.ixlevel.whochat.repository.UserRepositoryImpl
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.user.UpdateNameActivity
import com.ixlevel.whochat.ui.activity.user.UserInfoViewModel
import com.ixlevel.whochat.data.network.dto.AddCourseRepresentative
import com.ixlevel.whochat.data.network.dto.RemoveCourseRepresentative
import com.ixlevel.whochat.network.http.api.CourseApi
import com.ixlevel.whochat.repository.CourseRepositoryImpl
import com.ixlevel.whochat.ui.fragment.session.ConversationCourseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient
import ui.base.BindingActivity

/** Group chats as the contact picker's workers, the group settings and the name screen run them, against the stand-in. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class GroupJobsTest {
    private lateinit var server: Main
    private lateinit var me: StandInClient.User

    private fun signedIn(phone: String) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        server = signInWithImCore(app, phone).first
        IMCenter.init(app, withCallReceiver = false)
        me = StandInClient(server).signIn(phone)
    }

    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    private fun members(gid: String): List<*> = synchronized(server) { server.store.groups[gid]!!["members"] as List<*> }

    /** J28, J29, J30: a group is created from picked contacts, gets a member and loses one, and is renamed. */
    @Test
    fun groupIsCreatedChangesMembersAndIsRenamed() {
        signedIn("13800000002")
        val center = IMCenter.getInstance()
        val gid = runBlocking {
            center.createGroup(CreateGroupParam(listOf(UserInfo.uid, "20250003", "20250001"), IMConfig.getInstance().chatConfig.spaceId, "Maths team", UserInfo.uid))
        }!!
        assertEquals(listOf("20250002", "20250003", "20250001"), members(gid))

        assertTrue(runBlocking { center.addGroupMembers(gid, listOf("20250004")) })
        assertTrue(runBlocking { center.removeGroupMembers(gid, listOf("20250001")) })
        assertEquals(listOf("20250002", "20250003", "20250004"), members(gid))
        val settings = SessionSettingViewModel(SessionRepositoryImpl(me.api(ChatApi::class.java)))
        settings.fetchSessionUsers(members(gid).map { it as String })
        waitUntil { settings.usersFlow.value.size == 3 }
        assertEquals(listOf("Li Ming", "Chen Jing", "Zhang Wei"), settings.usersFlow.value.map { it.name })

        loadKoinModules(module { factory { UserInfoViewModel(UserRepositoryImpl(me.api(UserApi::class.java)), FriendsRepositoryImpl(me.api(FriendsApi::class.java))) } })
        val app = ApplicationProvider.getApplicationContext<Application>()
        val screen = Robolectric.buildActivity(UpdateNameActivity::class.java, Intent(app, UpdateNameActivity::class.java)
            .putExtra("id", gid).putExtra("name", "Maths team").putExtra("isGroup", true)).setup().get()
        @Suppress("UNCHECKED_CAST")
        val binding = (screen as BindingActivity<*>).binding as ActivityUpdateNameBinding
        binding.etName.setText("Maths and more")
        java.util.ArrayList<View>().also { binding.toolbar.findViewsWithText(it, "保存", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        waitUntil { screen.isFinishing }
        assertEquals("Maths and more", synchronized(server) { server.store.groups[gid]!!["name"] })
        waitUntil { runBlocking { center.groupInfoManager.loadGroupInfo(gid) }?.name == "Maths and more" }
    }

    /** J31: a member leaves a group from its settings, and the owner disbands another. */
    @Test
    fun memberLeavesAndOwnerDisbands() {
        signedIn("13800000003")
        val owner = StandInClient(server).signIn("13800000001")
        val theirs = ((owner.post("api/uc/group/create", "uidList" to listOf(me.uid, "20250002"), "name" to "Staff") as Map<*, *>)["gid"]) as String
        val settings = SessionSettingViewModel(SessionRepositoryImpl(me.api(ChatApi::class.java)))
        assertTrue(runBlocking { settings.exitGroupSession(theirs) })
        assertFalse(me.uid in members(theirs))

        val mine = runBlocking { IMCenter.getInstance().createGroup(CreateGroupParam(listOf(me.uid, "20250002"), IMConfig.getInstance().chatConfig.spaceId, "Mine", me.uid)) }!!
        assertTrue(runBlocking { settings.disbandGroupSession(mine, "Mine") })
        assertFalse(synchronized(server) { server.store.groups.containsKey(mine) })
    }

    /** J27: a teacher makes a student the course group's representative and removes them again, as the course settings' dialogs call it. */
    @Test
    fun teacherAssignsAndRemovesACourseRepresentative() {
        signedIn("13800000002")
        val course = ConversationCourseViewModel(CourseRepositoryImpl(me.api(CourseApi::class.java)))
        waitUntil { course.groups.value != null }
        assertEquals(listOf("20001"), course.groups.value!!.map { it.gid })
        fun operators() = synchronized(server) { server.store.groups["20001"]!!["operators"] as List<*> }

        // The dialogs call it from the main thread, which answers on it: the looper runs until the callback.
        var done = false
        CoroutineScope(Dispatchers.Main).launch {
            course.addCourseRepresentative(AddCourseRepresentative("20001", listOf("20250004")), { done = true }, { fail(it) })
        }
        waitUntil { done }
        assertEquals(listOf("20250004"), operators())
        waitUntil { runBlocking { IMCenter.getInstance().groupInfoManager.loadGroupInfo("20001") }?.operators == listOf("20250004") }

        done = false
        CoroutineScope(Dispatchers.Main).launch {
            course.removeCourseRepresentative(RemoveCourseRepresentative("20001", listOf("20250004")), { done = true }, { fail(it) })
        }
        waitUntil { done }
        assertEquals(emptyList<String>(), operators())
    }
}
