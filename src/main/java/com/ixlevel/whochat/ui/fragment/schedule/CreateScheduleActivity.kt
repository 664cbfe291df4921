/*
 * Hosts the schedule screens in one fragment container and decides at startup which one to show.
 * If it was launched through start with a non-empty schedule id, it shows that schedule's watch
 * view. Otherwise it shows the create form. Other schedule fragments then call its public methods
 * to add the edit, members or watch fragments into the same container.
 */
package com.ixlevel.whochat.ui.fragment.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.helper.ActivityHelper
import app.helper.FragmentHelper
import com.ixlevel.whochat.data.network.response.ScheduleDetailReponse
import com.ixlevel.whochat.data.network.response.ScheduleUser
import com.ixlevel.whochat.databinding.ScheduleCreateHostBinding
import ui.base.BindingActivity

class CreateScheduleActivity : BindingActivity<ScheduleCreateHostBinding>({ ScheduleCreateHostBinding.inflate(it) }) {

    // Reuses the create root fragment, with the detail passed through newInstance, so editing and
    // creating share one form.
    fun openEditSchedule(scheduleDetail: ScheduleDetailReponse) {
        FragmentHelper.add(
            supportFragmentManager,
            ScheduleCreateRootFragment.newInstance(scheduleDetail),
            app.res2.ResourceIds.fragmentContainer
        )
    }

    override fun setupListeners() {
    }

    override fun setupViews() {
        ActivityHelper.setup(this, 0)

        // A missing extra becomes empty, so an activity launched without start falls through to
        // the create form.
        val scheduleId = intent.getStringExtra(EXTRA_SCHEDULE_ID).orEmpty()
        if (scheduleId.isNotEmpty()) {
            openWatchScheduleById(scheduleId)
            // The early return keeps the create fragment from also being added under the watch
            // fragment.
            return
        }

        showCreateFragment()
    }

    fun clearFragments() {
        FragmentHelper.clear(supportFragmentManager)
    }

    fun showCreateFragment() {
        FragmentHelper.add(
            supportFragmentManager,
            ScheduleCreateRootFragment(),
            app.res2.ResourceIds.fragmentContainer
        )
    }

    // A null list is sent as an empty array, so the members fragment always finds an array under
    // "user_list".
    fun showMembersFragment(list: List<ScheduleUser>?, ownerId: String) {
        FragmentHelper.show(supportFragmentManager, ScheduleMembersFragment().apply {
            arguments = Bundle().apply {
                val members = ArrayList(list.orEmpty()).toTypedArray()
                putParcelableArray("user_list", members)
                putString("owner_id", ownerId)
            }
        }, app.res2.ResourceIds.fragmentContainer, false, true)
    }

    fun openWatchSchedule(schedule: ScheduleDetailReponse) {
        // Hides the floating schedule notification, if it is showing, before the watch fragment is
        // added.
        ScheduleManager.dismissPopup()
        FragmentHelper.add(
            supportFragmentManager,
            ScheduleWatchFragment.newInstance(schedule),
            app.res2.ResourceIds.fragmentContainer
        )
    }

    // Unlike openWatchSchedule, this leaves the floating view alone and hands the fragment only
    // the id.
    fun openWatchScheduleById(scheduleId: String) {
        FragmentHelper.add(supportFragmentManager, ScheduleWatchFragment.newInstanceById(scheduleId), app.res2.ResourceIds.fragmentContainer)
    }

    companion object {

        private const val EXTRA_SCHEDULE_ID = "schedule_id"

        /**
         * The id passed here is what setupViews checks; an empty id opens the create form instead.
         */
        fun start(context: Context, scheduleId: String) {
            val intent = Intent(context, CreateScheduleActivity::class.java)
            intent.putExtra(EXTRA_SCHEDULE_ID, scheduleId)
            context.startActivity(intent)
        }
    }
}
