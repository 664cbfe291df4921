package com.ixlevel.whochat.imkit.chat.session

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivitySessionSettingBinding
import com.ixlevel.whochat.imkit.appservice.MessageSideTest
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.imkit.chat.session.dialog.RemoveSessionMemberDialog
import com.ixlevel.whochat.start.Launcher
import com.lxj.xpopup.impl.ConfirmPopupView
import members.GroupMemberAdapter
import app.adapter.AddressBookTreeAdapter
import com.ixlevel.whochat.imkit.contact.ContractsDialogActivity
import com.ixlevel.whochat.imkit.contact.fragment.ContactsRootTreeFragment
import org.robolectric.Shadows.shadowOf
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
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.network.http.api.UserApi
import com.ixlevel.whochat.repository.FriendsRepositoryImpl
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

    /** J28, J30: a group is created from picked contacts and is renamed. */
    @Test
    fun groupIsCreatedChangesMembersAndIsRenamed() {
        signedIn("13800000002")
        val center = IMCenter.getInstance()
        val gid = runBlocking {
            center.createGroup(CreateGroupParam(listOf(UserInfo.uid, "20250003", "20250001"), IMConfig.getInstance().chatConfig.spaceId, "Maths team", UserInfo.uid))
        }!!
        assertEquals(listOf("20250002", "20250003", "20250001"), members(gid))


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

/** J29, J31 as a user runs them: the group's chat, its settings from the chat's bar, their member grid and buttons. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class GroupSettingsJobsTest : MessageSideTest() {
    private fun members(gid: String) = synchronized(server) { server.store.groups[gid]?.get("members") }

    private fun openSettings(gid: String): SessionSettingActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserChatActivity.launchBySid(from, gid, isGroup = true)
        val chat = Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        chat.findViewById<Toolbar>(R.id.chat_toolbar).menu.run { performIdentifierAction(getItem(0).itemId, 0) }
        return Robolectric.buildActivity(SessionSettingActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
    }

    private fun RecyclerView.tap(position: Int, id: Int = 0) {
        waitUntil { (adapter?.itemCount ?: 0) > position }
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById(id) }.performClick()
        Launcher.idle(1)
    }

    /** Taps [label] in the confirmation that the settings screen shows. */
    private fun confirm(screen: Activity, label: String) {
        val decor = screen.window.decorView as ViewGroup
        val popup = (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<ConfirmPopupView>().last()
        ArrayList<View>().also { popup.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.single { (it as TextView).text == label }.performClick()
    }

    /** J29: the owner sees the members in the settings, removes one in the remove dialog, then disbands the group (J31). */
    @Test
    fun ownerRemovesAMemberAndDisbands() {
        val gid = runBlocking { IMCenter.getInstance().createGroup(CreateGroupParam(listOf(me, "20250003", "20250004"), IMConfig.getInstance().chatConfig.spaceId, "Maths team", me)) }!!
        val screen = openSettings(gid)
        val binding = screen.binding as ActivitySessionSettingBinding
        waitUntil { binding.recyclerAvatar.adapter!!.itemCount == 5 }
        assertEquals(listOf("Li Ming", "Chen Jing", "Zhang Wei", "添加", "移除"), (binding.recyclerAvatar.adapter as GroupMemberAdapter).data.map { it.name })

        binding.recyclerAvatar.tap(4)
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<RemoveSessionMemberDialog>().single()
        dialog.requireView().findViewById<RecyclerView>(R.id.sectionPrimary).tap(2, R.id.llContactRoot)
        dialog.requireView().findViewById<View>(R.id.searchOnLabel).performClick()
        waitUntil { members(gid) == listOf(me, "20250003") }

        binding.tvDisbandGroup.performClick()
        confirm(screen, "解散")
        waitUntil { members(gid) == null }
    }

    /** J29 as a user adds a member: the settings' add tile opens the contact picker, a colleague is picked in its tree and confirmed. */
    @Test
    fun ownerAddsAMemberPickedInTheTree() {
        val gid = runBlocking { IMCenter.getInstance().createGroup(CreateGroupParam(listOf(me, "20250004"), IMConfig.getInstance().chatConfig.spaceId, "Maths team", me)) }!!
        val screen = openSettings(gid)
        val binding = screen.binding as ActivitySessionSettingBinding
        waitUntil { binding.recyclerAvatar.adapter!!.itemCount == 4 }
        binding.recyclerAvatar.tap(2)
        val picker = Robolectric.buildActivity(ContractsDialogActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val pages = picker.supportFragmentManager.fragments.single().childFragmentManager
        val root = pages.fragments.single() as ContactsRootTreeFragment
        waitUntil { root.treeAdapter.data.isNotEmpty() }
        // The root lists the school's units; "Teaching Staff" opens my unit's members, the group's own first and not selectable.
        root.requireView().findViewById<RecyclerView>(R.id.recycler_internal).tap(1)
        val unit = pages.fragments.last().requireView().findViewById<RecyclerView>(R.id.recycler_folder_or_member)
        waitUntil { (unit.adapter as AddressBookTreeAdapter).data.size == 2 }
        unit.tap(2)
        picker.findViewById<TextView>(R.id.titleText).performClick()
        waitUntil { members(gid) == listOf(me, "20250004", "20250003") }
        waitUntil { picker.isFinishing }
    }

    /** J31: a member leaves a group that another made, from its settings. */
    @Test
    fun memberLeaves() {
        val owner = StandInClient(server).signIn("13800000001")
        val gid = ((owner.post("api/uc/group/create", "uidList" to listOf(me, "20250003"), "name" to "Staff") as Map<*, *>)["gid"]) as String
        val screen = openSettings(gid)
        (screen.binding as ActivitySessionSettingBinding).tvExitGroup.performClick()
        confirm(screen, "退出")
        waitUntil { me !in (members(gid) as List<*>) }
    }
}
