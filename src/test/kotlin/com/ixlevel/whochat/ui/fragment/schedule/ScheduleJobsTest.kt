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
import com.dylanc.longan.activityList
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.ScheduleParam
import com.ixlevel.whochat.data.network.dto.UpdateScheduleParam
import com.ixlevel.whochat.data.network.response.ScheduleDetailReponse
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.ScheduleApi
import com.ixlevel.whochat.repository.ScheduleRepository
import com.ixlevel.whochat.start.Launcher
import kotlinx.coroutines.runBlocking
import org.junit.After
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

    @After
    fun tearDown() {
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
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Launcher.idle(1)
    }

    /**
     * J62/J63: the organiser creates an event with a member picked from contacts, a reminder and
     * a notify type, and sees it; the member accepts, and the organiser's event screen counts the
     * reply; the organiser edits it and deletes it, and the member can no longer open it.
     */
    @Test
    fun createdEventIsAnsweredByItsMemberAndDeleted() {
        val organiser = signIn("13800000005")
        val member = client.signIn("13800000007")
        val host = Robolectric.buildActivity(CreateScheduleActivity::class.java).setup().get()
        Launcher.idle()
        host.findViewById<EditText>(R.id.tv_title).setText("Staff meeting")
        host.findViewById<EditText>(R.id.et_place).setText("Hall")
        host.findViewById<SwitchCompat>(R.id.switch_notify).isChecked = true

        // The last cell adds members through the contact picker, which answers with the chosen ids.
        val members = host.findViewById<RecyclerView>(R.id.rv_members)
        Launcher.waitFor { members.adapter!!.itemCount == 2 }
        members.clickItem(1)
        val picker = shadowOf(host).nextStartedActivityForResult
        assertEquals(listOf(organiser.uid), picker.intent.getStringArrayListExtra("selected_ids"))
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("selected_ids", arrayListOf(organiser.uid, member.uid)))
        Launcher.waitFor { host.findViewById<TextView>(R.id.tv_member_count).text == "2人" }

        host.findViewById<View>(R.id.layout_notify_type).performClick()
        Launcher.idle(1)
        host.findViewById<RecyclerView>(R.id.panelRecyclerView).clickItem(3)
        host.findViewById<View>(R.id.panelTitleText).performClick()
        assertEquals("开始前15分钟，提醒参与者", host.findViewById<TextView>(R.id.tv_notify_type).text)

        host.findViewById<View>(R.id.btn_save).performClick()
        Launcher.waitFor { host.supportFragmentManager.fragments.any { it is ScheduleWatchFragment } }
        Launcher.idle()
        val feedback = host.findViewById<TextView>(R.id.feedback_text)
        assertEquals("1人接受, 1人未响应", feedback.text)
        val event = host.supportFragmentManager.fragments.first { it is ScheduleWatchFragment }
            .requireArguments().getParcelable<ScheduleDetailReponse>("schedule")!!
        assertEquals(listOf(15), event.remindTime)
        assertEquals(1, event.isNotification)

        // The member accepts in their app; the server tells the organiser, whose screen counts it.
        runBlocking { member.api(ScheduleApi::class.java).updateScheduleStatus(event.scheduleId, UpdateScheduleParam(1)) }
        Launcher.waitFor { feedback.text == "2人接受" }
        assertEquals("2人接受", feedback.text)

        // The organiser edits the title from the event's screen; the member reads the new one.
        host.findViewById<View>(R.id.iv_edit).performClick()
        Launcher.idle()
        val form = host.supportFragmentManager.fragments.last().requireView()
        form.findViewById<EditText>(R.id.tv_title).setText("Staff meeting, moved")
        form.findViewById<View>(R.id.btn_save).performClick()
        Launcher.waitFor { host.supportFragmentManager.fragments.size == 4 }
        val memberSide = ScheduleRepository(member.api(ScheduleApi::class.java))
        val edited = runBlocking { (memberSide.getScheduleDetail(event.scheduleId) as NetworkResult.Success).data }
        assertEquals(listOf("Staff meeting, moved", 2), listOf(edited.title, edited.userList?.size))

        host.findViewById<View>(R.id.iv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.option0).performClick()
        Launcher.waitFor { host.isFinishing }
        assertEquals(404, runBlocking { (memberSide.getScheduleDetail(event.scheduleId) as NetworkResult.Error).code })
    }

    /**
     * J65: while a schedule screen is open, the server's reminder for an event the user is invited
     * to pops up over it; tapping the card opens the event, which the user declines there.
     */
    @Test
    fun reminderPopsUpWhileTheAppIsOpen() {
        val me = signIn("13800000005")
        activityList // the app's start registers the activity watch (LonganInitializer), which the test host skips
        val host = Robolectric.buildActivity(CreateScheduleActivity::class.java).setup().get()
        Launcher.idle()
        val organiser = client.signIn("13800000006")
        val start = System.currentTimeMillis() + 62_000
        val id = runBlocking {
            organiser.api(ScheduleApi::class.java).createSchedule(ScheduleParam(calendarId = "", description = "",
                endTime = start + 3_600_000, place = "Hall", remindTime = listOf(1), startTime = start,
                title = "Staff meeting", userList = listOf(me.uid))).body()!!.data!!.scheduleId
        }
        val cards = { host.window.decorView.findViewById<RecyclerView>(R.id.recyclerView) }
        Launcher.waitFor { cards()?.findViewHolderForAdapterPosition(0)?.itemView
            ?.findViewById<TextView>(R.id.notifyTitle)?.text == "日程邀请" }
        val card = cards()!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("日程邀请", card.findViewById<TextView>(R.id.notifyTitle).text)
        assertEquals(" Staff meeting", card.findViewById<TextView>(R.id.scheduleTitle).text.toString())

        card.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(id, opened.getStringExtra("schedule_id"))

        // J63, the member's side: the opened event is declined, and the organiser reads the reply.
        val event = Robolectric.buildActivity(CreateScheduleActivity::class.java, opened).setup().get()
        Launcher.waitFor { event.findViewById<TextView>(R.id.bt_refuse)?.text == "拒绝" }
        event.findViewById<View>(R.id.bt_refuse).performClick()
        Launcher.waitFor { event.findViewById<TextView>(R.id.bt_accept).text == "已拒绝" }
        val attendees = runBlocking { organiser.api(ScheduleApi::class.java).getAttendees(id).body()!!.data!! }
        assertEquals(2, attendees.first { it.uid == me.uid }.status)
    }
}
