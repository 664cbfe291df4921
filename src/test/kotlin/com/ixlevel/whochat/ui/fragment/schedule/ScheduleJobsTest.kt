package com.ixlevel.whochat.ui.fragment.schedule

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.view.ViewGroup
import androidx.core.view.children
import com.dylanc.longan.LonganInitializer
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.startStandIn
import com.garbetra.imcore.signInWithImCore
import com.ixlevel.whochat.R
import com.ixlevel.whochat.TheyChatApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixlevel.whochat.data.items.BaseScheduleEvent
import com.ixlevel.whochat.data.network.dto.DeleteParam
import com.ixlevel.whochat.data.network.dto.ScheduleParam
import com.ixlevel.whochat.data.network.dto.UpdateScheduleParam
import com.ixlevel.whochat.data.network.response.ScheduleDetailReponse
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.ScheduleApi
import com.ixlevel.whochat.repository.ScheduleRepository
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.view.schedule.ScheduleNotifyGroup
import kotlinx.coroutines.runBlocking
import org.junit.After
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.Main
import server.StandInClient

/** The schedule screens as a signed-in user runs them, against the stand-in server. */
@RunWith(ProcessPerTestRunner::class)
// The create form runs longer than the default 470dp screen under its toolbar.
@Config(application = Application::class, qualifiers = "h800dp")
class ScheduleJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var client: StandInClient

    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        stopKoin()
        Main.stop()
    }

    /** Signs in as [phone] with the IM core running, and gives the app that user's schedule view model. */
    private fun signIn(phone: String): StandInClient.User {
        client = StandInClient(signInWithImCore(app, phone).first)
        val user = client.signIn(phone)
        loadKoinModules(module { single { ScheduleViewModel(ScheduleRepository(user.api(ScheduleApi::class.java))) } })
        return user
    }

    private fun RecyclerView.clickItem(position: Int) {
        Launcher.waitFor { findViewHolderForAdapterPosition(position) != null }
        Launcher.tap(findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /**
     * The organiser creates an event with a member picked from contacts, a reminder added
     * to the one the dialog starts with, and a notify type, and sees it; the member accepts, and
     * the organiser's event screen counts the reply; the organiser edits it (the reminder dialog
     * confirmed untouched keeps both, the notify switch stays on) and deletes it, and the member
     * can no longer open it.
     */
    @Test
    fun createdEventIsAnsweredByItsMemberAndDeleted() {
        val organiser = signIn("13800000005")
        val member = client.signIn("13800000007")
        // The form's default time is the next half hour of today, and an event ends on its start's day: the phone's
        // zone is one where it is midday now, so that the default range does not run past midnight.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((12 - ZonedDateTime.now(ZoneOffset.UTC).hour + 36) % 24 - 12)))
        val host = Robolectric.buildActivity(CreateScheduleActivity::class.java).setup().get()
        Launcher.idle()
        host.findViewById<EditText>(R.id.tv_title).setText("Staff meeting")
        host.findViewById<EditText>(R.id.et_place).setText("Hall")
        Launcher.tap(host.findViewById<SwitchCompat>(R.id.switch_notify))

        // The last cell adds members through the contact picker, which answers with the chosen ids.
        val members = host.findViewById<RecyclerView>(R.id.rv_members)
        Launcher.waitFor { members.adapter!!.itemCount == 2 }
        members.clickItem(1)
        val picker = shadowOf(host).nextStartedActivityForResult
        assertEquals(listOf(organiser.uid), picker.intent.getStringArrayListExtra("selected_ids"))
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("selected_ids", arrayListOf(organiser.uid, member.uid)))
        Launcher.waitFor { host.findViewById<TextView>(R.id.tv_member_count).text == "2人" }

        Launcher.tap(host.findViewById(R.id.layout_notify_type))
        host.findViewById<RecyclerView>(R.id.panelRecyclerView).clickItem(3)
        Launcher.tap(host.findViewById(R.id.panelTitleText))
        assertEquals("开始前5分钟，开始前15分钟，提醒参与者", host.findViewById<TextView>(R.id.tv_notify_type).text)

        Launcher.tap(host.findViewById(R.id.btn_save))
        // The event's screen shows once the saved event and its attendees are loaded.
        Launcher.waitFor { host.findViewById<TextView>(R.id.feedback_text)?.text == "1人接受, 1人未响应" }
        val feedback = host.findViewById<TextView>(R.id.feedback_text)
        assertEquals("1人接受, 1人未响应", feedback.text)
        val event = host.supportFragmentManager.fragments.first { it is ScheduleWatchFragment }
            .requireArguments().getParcelable<ScheduleDetailReponse>("schedule")!!
        assertEquals(listOf(5, 15), event.remindTime)
        assertEquals(1, event.isNotification)

        // The member accepts in their app; the server tells the organiser, whose screen counts it.
        runBlocking { member.api(ScheduleApi::class.java).updateScheduleStatus(event.scheduleId, UpdateScheduleParam(1)) }
        Launcher.waitFor { feedback.text == "2人接受" }
        assertEquals("2人接受", feedback.text)

        // The organiser edits the title from the event's screen; the member reads the new one.
        Launcher.tap(host.findViewById(R.id.iv_edit))
        Launcher.idle()
        val form = host.supportFragmentManager.fragments.last().requireView()
        Launcher.type(form.findViewById(R.id.tv_title), "Staff meeting, moved")
        Launcher.tap(form.findViewById(R.id.layout_notify_type))
        Launcher.tap(host.window.decorView.findViewById(R.id.panelTitleText))
        Launcher.tap(form.findViewById(R.id.btn_save))
        Launcher.waitFor { host.supportFragmentManager.fragments.size == 4 }
        val memberSide = ScheduleRepository(member.api(ScheduleApi::class.java))
        val edited = runBlocking { (memberSide.getScheduleDetail(event.scheduleId) as NetworkResult.Success).data }
        assertEquals(listOf("Staff meeting, moved", 2, listOf(5, 15), 1), listOf(edited.title, edited.userList?.size, edited.remindTime, edited.isNotification))

        Launcher.tap(host.findViewById(R.id.iv_delete))
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.option0))
        Launcher.waitFor { host.isFinishing }
        assertEquals(404, runBlocking { (memberSide.getScheduleDetail(event.scheduleId) as NetworkResult.Error).code })
    }

    /**
     * From the program's start, with no schedule screen opened, an invitation pops up over the
     * main screen and is accepted from its card, its cancellation acknowledged; the server's reminder for another event pops up;
     * tapping its card opens the event, which the user declines there.
     */
    @Test
    @Config(application = TheyChatApp::class)
    fun reminderPopsUpOnTheMainScreen() {
        val (main, organiser) = mainScreenWithOrganiser()
        val me = UserInfo.uid
        val card = { notifyCard(main.window.decorView) }
        // An invitation pops as a card with 接受 and 拒绝; the user accepts it there, the organiser reads it, and it leaves.
        val invited = runBlocking {
            organiser.api(ScheduleApi::class.java).createSchedule(ScheduleParam(calendarId = "", description = "",
                endTime = System.currentTimeMillis() + 7_200_000, place = "Lab", remindTime = listOf(-1),
                startTime = System.currentTimeMillis() + 3_600_000, title = "Lab tour", userList = listOf(me))).body()!!.data!!.scheduleId
        }
        Launcher.waitFor { card()?.findViewById<TextView>(R.id.notifyTitle)?.text == "Zhao Lei 日程邀请" }
        assertEquals("接受", card()!!.findViewById<TextView>(R.id.actionButton).text)
        Launcher.tap(card()!!.findViewById(R.id.actionButton))
        Launcher.waitFor { card() == null }
        val replies = runBlocking { organiser.api(ScheduleApi::class.java).getAttendees(invited).body()!!.data!! }
        assertEquals(listOf(null, 1), listOf(card(), replies.first { it.uid == me }.status))
        // The organiser cancels it; its card offers only 我知道了, which takes it away.
        runBlocking { organiser.api(ScheduleApi::class.java).deleteSchedule(invited, DeleteParam(0)) }
        Launcher.waitFor { card()?.findViewById<TextView>(R.id.notifyTitle)?.text == "Zhao Lei 取消了日程" }
        Launcher.tap(card()!!.findViewById<TextView>(R.id.actionButton).also { assertEquals("我知道了", it.text) })
        Launcher.waitFor { card() == null }
        assertEquals(null, card())

        val start = System.currentTimeMillis() + 62_000
        val id = runBlocking {
            organiser.api(ScheduleApi::class.java).createSchedule(ScheduleParam(calendarId = "", description = "",
                endTime = start + 3_600_000, place = "Hall", remindTime = listOf(1), startTime = start,
                title = "Staff meeting", userList = listOf(me))).body()!!.data!!.scheduleId
        }
        Launcher.waitFor { card()?.findViewById<TextView>(R.id.notifyTitle)?.text == "日程邀请" }
        assertEquals(" Staff meeting", card()!!.findViewById<TextView>(R.id.scheduleTitle).text.toString())

        Launcher.tap(card()!!)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(id, opened.getStringExtra("schedule_id"))

        // The member's side: the opened event is declined, and the organiser reads the reply.
        val event = Launcher.start(opened)
        Launcher.waitFor { event.findViewById<TextView>(R.id.bt_refuse)?.text == "拒绝" }
        Launcher.tap(event.findViewById(R.id.bt_refuse))
        Launcher.waitFor { event.findViewById<TextView>(R.id.bt_accept).text == "已拒绝" }
        val attendees = runBlocking { organiser.api(ScheduleApi::class.java).getAttendees(id).body()!!.data!! }
        assertEquals(2, attendees.first { it.uid == me }.status)
    }

    /**
     * Two invitations pop up as cards and the user accepts the top one; when a third
     * arrives, the cards are the other two, without the accepted one.
     */
    @Test
    @Config(application = TheyChatApp::class)
    fun acceptedInvitationStaysAwayWhenAnotherArrives() {
        val (main, organiser) = mainScreenWithOrganiser()
        val me = UserInfo.uid
        val invite = { title: String ->
            runBlocking {
                organiser.api(ScheduleApi::class.java).createSchedule(ScheduleParam(calendarId = "", description = "",
                    endTime = System.currentTimeMillis() + 7_200_000, place = "Lab", remindTime = listOf(-1),
                    startTime = System.currentTimeMillis() + 3_600_000, title = title, userList = listOf(me))).body()!!.data!!.scheduleId
            }
        }
        // The events of the cards shown, top first.
        val cards = {
            (notifyGroup(main.window.decorView)?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as BaseQuickAdapter<*, *>?)
                ?.data?.map { (it as BaseScheduleEvent).scheduleId }
        }
        val first = invite("Lab tour")
        Launcher.waitFor { cards() == listOf(first) }
        val second = invite("Staff meeting")
        Launcher.waitFor { cards() == listOf(first, second) }
        Launcher.tap(notifyCard(main.window.decorView)!!.findViewById(R.id.actionButton))
        Launcher.waitFor { cards() == listOf(second) }
        val third = invite("Hall visit")
        Launcher.waitFor { cards()?.contains(third) == true }
        assertEquals(listOf(second, third), cards())
    }

    /** From the program's start, 13800000005 logs in; the main screen, and the organiser 13800000006 signed in beside it. */
    private fun mainScreenWithOrganiser(): Pair<MainActivity, StandInClient.User> {
        val server = startStandIn(app)
        // Android creates the manifest's providers as the app starts (Longan's watches the activities).
        Robolectric.buildContentProvider(LonganInitializer::class.java).create()
        val login = Launcher.start(Launcher.next(Launcher.open())!!)
        val code = Launcher.requestCode(login, "13800000005")
        Launcher.type(login.findViewById(R.id.et_code), code)
        return Launcher.start(Launcher.next(login)!!) as MainActivity to StandInClient(server).signIn("13800000006")
    }

    /** The reminder group that pops over [root]. */
    private fun notifyGroup(root: View): ScheduleNotifyGroup? = when (root) {
        is ScheduleNotifyGroup -> root
        is ViewGroup -> root.children.firstNotNullOfOrNull { notifyGroup(it) }
        else -> null
    }

    /** The first reminder card of the group that pops over [root]. */
    private fun notifyCard(root: View): View? =
        notifyGroup(root)?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0)?.itemView
}
