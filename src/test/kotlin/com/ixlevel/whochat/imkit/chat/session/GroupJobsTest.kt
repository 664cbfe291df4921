package com.ixlevel.whochat.imkit.chat.session

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivitySessionSettingBinding
import com.ixlevel.whochat.imkit.appservice.MessageSideTest
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.imkit.chat.session.dialog.RemoveSessionMemberDialog
import com.ixlevel.whochat.start.Launcher
import com.lxj.xpopup.impl.ConfirmPopupView
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.permissions.PermissionConfig
import members.GroupMemberAdapter
import members.GroupManageAdapter
import com.ixlevel.whochat.databinding.ActivitySessionAllMemberBinding
import app.adapter.AddressBookTreeAdapter
import com.ixlevel.whochat.imkit.contact.ContractsDialogActivity
import com.ixlevel.whochat.imkit.contact.fragment.ContactsRootTreeFragment
import org.robolectric.Shadows.shadowOf
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.data.network.dto.CreateGroupParam
import com.ixlevel.whochat.databinding.ActivityUpdateNameBinding
import com.ixlevel.whochat.databinding.ActivitySessionDescInfoBinding
import com.garbetra.base.utils.message.generateChatSessionId
import app.contact2.UiContact
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.ui.activity.user.UpdateNameActivity
import com.ixlevel.whochat.ui.activity.UserDetailActivity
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
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.enums.CC
import kotlinx.coroutines.flow.first
import java.util.UUID

/** Course groups as the course settings' view model runs them, against the stand-in. */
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

    /** A teacher makes a student the course group's representative and removes them again, as the course settings' dialogs call it. */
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

/** Group settings as a user runs them: the group's chat, its settings from the chat's bar, their member grid and buttons. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class GroupSettingsJobsTest : MessageSideTest() {
    private fun members(gid: String) = synchronized(server) { server.store.groups[gid]?.get("members") }

    /** Opens the chat with [peer] (a group, or a user in a one-to-one chat) and its settings from the chat's bar. */
    private fun openSettings(peer: String, isGroup: Boolean = true): SessionSettingActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        if (isGroup) UserChatActivity.launchBySid(from, peer, isGroup = true) else UserChatActivity.launch(from, peer, generateChatSessionId(peer, me))
        val chat = Launcher.start(shadowOf(from).nextStartedActivity)
        // The settings item sits in the bar's overflow menu, whose list rows Launcher.tap can't click.
        chat.findViewById<Toolbar>(R.id.chat_toolbar).menu.run { performIdentifierAction(getItem(0).itemId, 0) }
        return Launcher.start(shadowOf(chat).nextStartedActivity) as SessionSettingActivity
    }

    /** Taps the row at [position] of the shown list (or its view [id]) once the list has laid it out. */
    private fun RecyclerView.tap(position: Int, id: Int = 0) {
        waitUntil { (adapter?.itemCount ?: 0) > position }
        Launcher.idle(1)
        Launcher.tap(findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById(id) })
    }

    /**
     * Taps the add tile at [tile] of the settings' grid of [tiles]; in the contact picker it opens, first picks the one
     * person the root's search box finds for [search] (if given) and clears the search, then taps the root's unit at [unit].
     */
    private fun openUnitInPicker(screen: SessionSettingActivity, tiles: Int, tile: Int, unit: Int, search: String? = null): Pair<ContractsDialogActivity, FragmentManager> {
        val grid = (screen.binding as ActivitySessionSettingBinding).recyclerAvatar
        waitUntil { grid.adapter!!.itemCount == tiles }
        grid.tap(tile)
        val picker = Launcher.start(shadowOf(screen).nextStartedActivity) as ContractsDialogActivity
        val pages = picker.supportFragmentManager.fragments.single().childFragmentManager
        val root = pages.fragments.single() as ContactsRootTreeFragment
        waitUntil { root.treeAdapter.data.isNotEmpty() }
        if (search != null) {
            val box = root.requireView().findViewById<ViewGroup>(R.id.search_layout)
            Launcher.type(box.findViewById(R.id.edt_search_input), search)
            // The results list below the box: the people found (its "no results" line shows only when there are none).
            val results = { (box.getChildAt(1) as? ViewGroup)?.getChildAt(0) as? RecyclerView }
            waitUntil { (results()?.adapter as? AddressBookTreeAdapter)?.data?.size == 1 }
            results()!!.tap(0)
            Launcher.tap(box.findViewById(R.id.rl_search_bar))
        }
        root.requireView().findViewById<RecyclerView>(R.id.recycler_internal).tap(unit)
        return picker to pages
    }

    /** Taps [label] in the confirmation that the settings screen shows. */
    private fun confirm(screen: Activity, label: String) {
        val decor = screen.window.decorView as ViewGroup
        val popup = (0 until decor.childCount).map(decor::getChildAt).filterIsInstance<ConfirmPopupView>().last()
        Launcher.tap(ArrayList<View>().also { popup.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.single { (it as TextView).text == label })
    }

    /** The add tile of a one-to-one chat's settings opens the picker; a pupil found by the picker's search and one picked in their class make a group with the peer, whose chat opens. */
    @Test
    fun groupIsCreatedFromPickedContacts() {
        // "Grade 1" lists its classes, "Class 1" its pupils (each list's first row is its count).
        val (picker, pages) = openUnitInPicker(openSettings("20250003", isGroup = false), tiles = 2, tile = 1, unit = 2, search = "liu")
        fun page() = pages.fragments.last().requireView().findViewById<RecyclerView>(R.id.recycler_folder_or_member)
        waitUntil { (page().adapter as AddressBookTreeAdapter).data.size == 2 }
        page().tap(1)
        // The pupil already picked through the search leads the class's list.
        waitUntil { (page().adapter as AddressBookTreeAdapter).data.map { (it as? UiContact)?.user?.name } == listOf("Liu Yang", "Zhang Wei") }
        page().tap(2)
        Launcher.tap(picker.findViewById(R.id.titleText))
        waitUntil { picker.isFinishing }
        val chat = Launcher.start(shadowOf(picker).nextStartedActivity) as UserChatActivity
        val group = synchronized(server) { server.store.groups[chat.sid]!! }
        assertEquals(setOf(me, "20250003", "20250004", "20250005"), (group["members"] as List<*>).toSet())
        waitUntil { chat.findViewById<Toolbar>(R.id.chat_toolbar).title?.toString() == group["name"] }
    }

    /** The owner renames the group through its settings' group-info row and name screen; both screens show the new name. */
    @Test
    fun ownerRenamesTheGroup() {
        val gid = runBlocking { IMCenter.getInstance().createGroup(CreateGroupParam(listOf(me, "20250003"), IMConfig.getInstance().chatConfig.spaceId, "Maths team", me)) }!!
        val screen = openSettings(gid)
        val binding = screen.binding as ActivitySessionSettingBinding
        waitUntil { binding.tvSessionName.text == "Maths team" }
        Launcher.tap(binding.llGroupNotice)
        val info = Launcher.start(shadowOf(screen).nextStartedActivity) as SessionDescInfoActivity
        val infoBinding = info.binding as ActivitySessionDescInfoBinding
        waitUntil { infoBinding.tvGroupName.text == "Maths team" }
        Launcher.tap(infoBinding.llGroupName)
        val rename = Launcher.start(shadowOf(info).nextStartedActivity) as UpdateNameActivity
        val name = rename.binding as ActivityUpdateNameBinding
        name.etName.setText("Maths and more")
        Launcher.tap(ArrayList<View>().also { name.toolbar.findViewsWithText(it, "保存", View.FIND_VIEWS_WITH_TEXT) }.single())
        waitUntil { rename.isFinishing }
        assertEquals("Maths and more", synchronized(server) { server.store.groups[gid]!!["name"] })
        waitUntil { infoBinding.tvGroupName.text == "Maths and more" && binding.tvSessionName.text == "Maths and more" }
    }

    /** The owner sees the members in the settings, removes one in the remove dialog and sees the grid and count change, opens the member list, where a member's avatar opens the card, then disbands the group. */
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
        Launcher.tap(dialog.requireView().findViewById(R.id.searchOnLabel))
        waitUntil { members(gid) == listOf(me, "20250003") }
        waitUntil { binding.recyclerAvatar.adapter!!.itemCount == 4 }
        assertEquals(listOf("Li Ming", "Chen Jing", "添加", "移除"), (binding.recyclerAvatar.adapter as GroupMemberAdapter).data.map { it.name })
        assertEquals("2", binding.tvMemberCount.text.toString())

        Launcher.tap(binding.llGroupSessionAllMember)
        val all = Launcher.start(shadowOf(screen).nextStartedActivity) as SessionAllMemberActivity
        val list = (all.binding as ActivitySessionAllMemberBinding).list1
        waitUntil { (list.adapter as GroupManageAdapter).data.map { it.name } == listOf("Li Ming", "Chen Jing") }
        Launcher.idle()
        val avatar = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.ivAvatar)
        // The avatar shows once its picture is made (off the main thread).
        Launcher.waitFor { avatar.drawable != null }
        Launcher.tap(avatar)
        assertEquals(UserDetailActivity::class.java.name, shadowOf(all).nextStartedActivity.component!!.className)
        all.finish()

        Launcher.tap(binding.tvDisbandGroup)
        confirm(screen, "解散")
        waitUntil { members(gid) == null }
    }

    /** Adding a member as a user does it: the settings' add tile opens the contact picker, a colleague is picked in its tree and confirmed. */
    @Test
    fun ownerAddsAMemberPickedInTheTree() {
        val gid = runBlocking { IMCenter.getInstance().createGroup(CreateGroupParam(listOf(me, "20250004"), IMConfig.getInstance().chatConfig.spaceId, "Maths team", me)) }!!
        // "Teaching Staff" lists my unit's members: me, a member already and not selectable, and a colleague.
        val (picker, pages) = openUnitInPicker(openSettings(gid), tiles = 4, tile = 2, unit = 1)
        val unit = pages.fragments.last().requireView().findViewById<RecyclerView>(R.id.recycler_folder_or_member)
        waitUntil { (unit.adapter as AddressBookTreeAdapter).data.size == 2 }
        unit.tap(2)
        Launcher.tap(picker.findViewById(R.id.titleText))
        waitUntil { members(gid) == listOf(me, "20250004", "20250003") }
        waitUntil { picker.isFinishing }
    }

    /** The group info screen's picture menu opens the album on the media permission, without the camera's. */
    @Test
    fun groupPictureMenuOpensTheAlbumWithoutTheCamera() {
        val gid = runBlocking { IMCenter.getInstance().createGroup(CreateGroupParam(listOf(me, "20250003"), IMConfig.getInstance().chatConfig.spaceId, "Staff", me)) }!!
        val screen = openSettings(gid)
        Launcher.tap((screen.binding as ActivitySessionSettingBinding).llGroupNotice)
        val info = Launcher.start(shadowOf(screen).nextStartedActivity) as SessionDescInfoActivity
        shadowOf(info.application).grantPermissions(*PermissionConfig.getReadPermissionArray(info, SelectMimeType.ofImage()))
        Launcher.tap((info.binding as ActivitySessionDescInfoBinding).ivAvatar)
        Launcher.idle(1)
        val menu = info.window.decorView as ViewGroup
        Launcher.tap(ArrayList<View>().also { menu.findViewsWithText(it, "从相册中选取", View.FIND_VIEWS_WITH_TEXT) }.single())
        assertEquals(PictureSelectorSupporterActivity::class.java.name, Launcher.next(info)?.component?.className)
    }

    /** A member leaves a group that another made, from its settings. */
    @Test
    fun memberLeaves() {
        val owner = StandInClient(server).signIn("13800000001")
        val gid = ((owner.post("api/uc/group/create", "uidList" to listOf(me, "20250003"), "name" to "Staff") as Map<*, *>)["gid"]) as String
        val screen = openSettings(gid)
        Launcher.tap((screen.binding as ActivitySessionSettingBinding).tvExitGroup)
        confirm(screen, "退出")
        waitUntil { me !in (members(gid) as List<*>) }
    }

    /** The group's chat is pinned and muted from its settings, and its history cleared there is gone when the chat opens again. */
    @Test
    fun chatIsPinnedMutedAndCleared() {
        val gid = runBlocking { IMCenter.getInstance().createGroup(CreateGroupParam(listOf(me, "20250003"), IMConfig.getInstance().chatConfig.spaceId, "Staff", me)) }!!
        val member = StandInClient(server).signIn("13800000003").connect()
        fun say(text: String) = member.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to gid, "cc" to CC.TEXT.value, "message" to text, "needAck" to true)
        fun session() = runBlocking { ImCoreClient.instance.sessionRepository.querySessionFlow(gid, me).first() }!!
        say("Minutes attached")
        waitUntil { runCatching { session().latestMessage != null }.getOrDefault(false) }
        val screen = openSettings(gid)
        val binding = screen.binding as ActivitySessionSettingBinding
        // The switches show the stored row (a new chat's row is stored muted).
        waitUntil { binding.switchMute.isChecked && binding.recyclerAvatar.adapter!!.itemCount == 4 }
        // One switch after the other, as a user toggles them: each writes the whole stored row.
        Launcher.tap(binding.switchSticky)
        waitUntil { session().isSticky }
        Launcher.tap(binding.switchMute)
        waitUntil { session().isSticky && !session().mute }

        Launcher.tap(binding.tvClearMessage)
        confirm(screen, "清空")
        waitUntil { session().latestMessage == null }
        say("Next meeting on Friday")
        waitUntil { session().latestMessage != null }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserChatActivity.launchBySid(from, gid, isGroup = true)
        val chat = Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        fun texts() = list.run { measure(0, 0); layout(0, 0, 1080, 100_000); (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.messageText)?.text?.toString() } }
        waitUntil { texts().isNotEmpty() }
        assertEquals(listOf("Next meeting on Friday"), texts())
    }
}
